/*
 * Tests the OCR screen inside HomeActivity. It opens the screen from the navigation drawer, starts
 * a capture and overwrites the captured file with a generated document image. It then checks the
 * four field views after the upload button is clicked, and again after `getOCRInfo` is called
 * directly on the view model. `documentImage` draws black text on white with java.awt and saves it
 * as a temporary PNG. `shown()` waits until the first field no longer reads "NA" and then returns
 * the fields.
 */
package com.belvito.inspection.ui.ocr

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.belvito.inspection.FreshApp
import com.belvito.inspection.MainApplication
import com.belvito.inspection.R
import com.belvito.inspection.settle
import com.belvito.inspection.takePhoto
import com.belvito.inspection.ui.home.HomeActivity
import com.google.android.material.navigation.NavigationView
import com.google.firebase.FirebaseApp
import com.jakewharton.threetenabp.AndroidThreeTen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** A photographed registration certificate: black text on white, large enough for Tesseract. */
fun documentImage(): File {
    // Four lines give an image height of 120 × 4 + 80 = 560 px; baselines fall at 110, 230, 350
    // and 470 px, which leaves room below the last line.
    val lines = listOf("REGISTRATION CERTIFICATE", "Maker: Maruti Suzuki", "Model: Swift", "State: Maharashtra")
    val image = BufferedImage(1400, 120 * lines.size + 80, BufferedImage.TYPE_INT_RGB)
    image.createGraphics().apply {
        // The white background is filled before drawing, so the text sits on white rather than on
        // the image's default black.
        color = Color.WHITE; fillRect(0, 0, image.width, image.height)
        color = Color.BLACK; font = Font(Font.SANS_SERIF, Font.PLAIN, 64)
        lines.forEachIndexed { i, line -> drawString(line, 40, 110 + 120 * i) }
        dispose()
    }
    // The image is written as PNG to a new temporary file, and that file is returned.
    return File.createTempFile("document", ".png").also { ImageIO.write(image, "png", it) }
}

/** The OCR screen (J33), reached from the home drawer, against the OCR stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class OcrFragTest {
    @get:Rule val fresh = FreshApp()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun capturedDocumentShowsItsFieldsReadOnDeviceAndByUpload() {
        // ThreeTen's time zone data is loaded before HomeActivity is built.
        AndroidThreeTen.init(app)
        // Initialising the default FirebaseApp a second time throws, so this only runs when no app
        // exists yet.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Triggering the drawer item with the `ocrFrag` id navigates the home nav host to the OCR
        // screen.
        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.ocrFrag, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val host = home.supportFragmentManager.findFragmentById(R.id.home_nav_host) as NavHostFragment
        val frag = host.childFragmentManager.primaryNavigationFragment as OcrFrag
        // The order type, make, model, state matches the order of the expected lists below.
        fun fields() = listOf(R.id.type_text, R.id.make_text, R.id.model_text, R.id.state_text)
            .map { home.findViewById<TextView>(it).text.toString() }
        fun shown(): List<String> {
            settle { fields()[0] != "NA" }
            return fields()
        }
        home.findViewById<View>(R.id.click_image).performClick()
        takePhoto(home)
        // The stand-in camera photographs grey; the document is what this capture saw.
        val image = documentImage().copyTo(File(frag.ocrText), overwrite = true)
        home.findViewById<TextView>(R.id.upload_image).performClick()
        // The type field shows the short form "RC" rather than the document's heading.
        assertEquals(listOf("RC", "Maruti Suzuki", "Swift", "Maharashtra"), shown())

        // The result LiveData is reset to an empty OcrPojo before the direct call, so the second
        // check waits on a fresh result.
        frag.ocrViewModel.ocrResult.value = com.belvito.inspection.pojo.ocrPojo.OcrPojo()
        frag.ocrViewModel.getOCRInfo(image.path)
        assertEquals(listOf("RC", "Maruti Suzuki", "Swift", "Maharashtra"), shown())
    }
}
