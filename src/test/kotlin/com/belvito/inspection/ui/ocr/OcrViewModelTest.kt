package com.belvito.inspection.ui.ocr

import android.content.Context
import android.os.Looper
import androidx.room.Room
import com.belvito.inspection.MainApplication
import com.belvito.inspection.api.CaseAPI
import com.belvito.inspection.di.module.NetworkModule
import com.belvito.inspection.model.CaseModel
import com.belvito.inspection.model.OCRModel
import com.belvito.inspection.model.WorkManagerModel
import com.belvito.inspection.repo.api.WorkManagerAPI
import com.belvito.inspection.repo.room.AppDatabase
import com.belvito.inspection.utils.ConnectivityHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** A photographed registration certificate: black text on white, large enough for Tesseract. */
fun documentImage(): File {
    val lines = listOf("REGISTRATION CERTIFICATE", "Maker: Maruti Suzuki", "Model: Swift", "State: Maharashtra")
    val image = BufferedImage(1400, 120 * lines.size + 80, BufferedImage.TYPE_INT_RGB)
    image.createGraphics().apply {
        color = Color.WHITE; fillRect(0, 0, image.width, image.height)
        color = Color.BLACK; font = Font(Font.SANS_SERIF, Font.PLAIN, 64)
        lines.forEachIndexed { i, line -> drawString(line, 40, 110 + 120 * i) }
        dispose()
    }
    return File.createTempFile("document", ".png").also { ImageIO.write(image, "png", it) }
}

/** The OCR screen's view model (J33) as the component builds it, against the OCR stand-in. */
@RunWith(RobolectricTestRunner::class)
class OcrViewModelTest {
    private val server = StubServer.start("stubs")
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val prefs = app.getSharedPreferences("via_belvito", Context.MODE_PRIVATE)
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun stop() {
        db.close()
        server.stop()
    }

    @Test
    fun capturedDocumentShowsItsFieldsReadOnDeviceAndByUpload() {
        val network = NetworkModule()
        val retrofit = network.provideRetrofit(network.provideOkHttpClient(ConnectivityHelper(app, prefs)))
        val vm = OcrViewModel(CaseAPI(CaseModel(retrofit, db, app, prefs), OCRModel(retrofit, app),
            WorkManagerAPI(WorkManagerModel(db, app, prefs))))
        val image = documentImage()
        val looper = shadowOf(Looper.getMainLooper())
        fun read(): List<String?> {
            repeat(600) {
                looper.idleFor(Duration.ofMillis(100))
                vm.ocrResult.value!!.let { if (it.type != "NA") return listOf(it.type, it.make, it.model, it.state) }
                Thread.sleep(20)
            }
            throw AssertionError("timed out")
        }
        vm.runTextRecognition(image.path, app)
        assertEquals(listOf("RC", "Maruti Suzuki", "Swift", "Maharashtra"), read())

        vm.ocrResult.value = com.belvito.inspection.pojo.ocrPojo.OcrPojo()
        vm.getOCRInfo(image.path)
        assertEquals(listOf("RC", "Maruti Suzuki", "Swift", "Maharashtra"), read())
    }
}
