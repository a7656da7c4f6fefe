/*
 * Tests SurveyViewModel on its own, without SurveyFrag. An in-memory Room database holds one case,
 * "17", with a four-section survey, and the view model is wired by hand to APIs built over that
 * database, the "via_belvito" preferences and a Retrofit instance. `openSection` sends
 * FetchSurveyData and then InitialiseSurveyScreen and returns the built layout. `next` sends
 * ChangeFragment toward the next fragment with an elapsed time of 42000.0. Results are read from
 * the view model's `surveyStateLiveData` and `viewEvents`, and from the database.
 */
package com.belvito.inspection.ui.survey

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.belvito.inspection.R
import com.belvito.inspection.settle
import com.belvito.inspection.repo.pojo.survey.Question
import com.belvito.inspection.repo.pojo.survey.QuestionInfo
import io.belvito.rzcameraandroid.model.BelreVelResponse
import java.io.File
import org.junit.Assert.assertTrue
import android.widget.LinearLayout
import androidx.room.Room
import com.belvito.inspection.MainApplication
import com.belvito.inspection.api.CaseAPI
import com.belvito.inspection.api.SurveyApi
import com.belvito.inspection.api.SurveyNavigationHelper
import com.belvito.inspection.api.UserAPI
import com.belvito.inspection.model.CaseModel
import com.belvito.inspection.model.DynamicScreenNavigator
import com.belvito.inspection.model.OCRModel
import com.belvito.inspection.model.SurveyModel
import com.belvito.inspection.model.UserRepository
import com.belvito.inspection.model.WorkManagerModel
import com.belvito.inspection.repo.api.WorkManagerAPI
import com.belvito.inspection.repo.pojo.cases.Case
import com.belvito.inspection.repo.pojo.survey.Survey
import com.belvito.inspection.repo.room.AppDatabase
import com.belvito.inspection.repo.room.entity.CaseEntity
import com.belvito.inspection.ui.payment.PaymentFragment
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.gson.Gson
import androidx.navigation.fragment.FragmentNavigator
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/** A survey section as SurveyFrag drives it: loaded from the case, answered, and moved on with Next. */
@RunWith(RobolectricTestRunner::class)
class SurveySectionTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Main-thread queries are allowed because the tests call the DAO directly from the test
     * thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    private lateinit var vm: SurveyViewModel
    /**
     * The same parameters go to both fetching a section and changing fragment.
     */
    private val params = hashMapOf("company_id" to "c-201", "company_name" to "Northwind",
        "vehicle_category" to "4W", "case_type" to "preinspection")
    /**
     * Sections by index: 0 has one required numeric answer; 1 has an image with a required guide,
     * a dropdown image and a signature; 2 is a grid of two guided images; 3 has one required text
     * answer.
     */
    private val survey = """{"questions":[
        {"auto_qc_applicable":false,"display_type":"list","subject":"Vehicle details","subject_code":"vehicle_details",
         "questions":[{"is_mandatory":true,"primary_text":"Odometer reading","prompt":"odometer_reading","type":"textNumeric"}]},
        {"auto_qc_applicable":false,"display_type":"list","subject":"Exterior","subject_code":"exterior","questions":[
         {"primary_text":"Front","prompt":"front_image","type":"image","is_guide_mandatory":true,"guide_screen":{"header":"Front"}},
         {"primary_text":"Bumper","prompt":"bumper","type":"dropdown_image","options":["Intact","Damaged"]},
         {"primary_text":"Sign here","prompt":"signature","type":"signature"}]},
        {"auto_qc_applicable":false,"display_type":"grid","subject":"Walk around","subject_code":"walk_around","questions":[
         {"primary_text":"Front","prompt":"front_image","type":"guidedImage"},{"primary_text":"Rear","prompt":"rear_image","type":"guidedImage"}]},
        {"auto_qc_applicable":false,"display_type":"list","subject":"Declaration","subject_code":"declaration",
         "questions":[{"is_mandatory":true,"primary_text":"Remarks","prompt":"remarks","type":"text"}]}]}"""

    @Before
    fun setUp() {
        // SurveyModel reads Remote Config, which needs the default FirebaseApp; its eager components
        // (Crashlytics) fail without a build id after the app is registered.
        if (FirebaseApp.getApps(app).isEmpty()) runCatching {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:123456789012:android:0123456789abcdef")
                .setProjectId("p").setApiKey("AIzaSy" + "A".repeat(33)).build())
        }
        val prefs = app.getSharedPreferences("via_belvito", Context.MODE_PRIVATE)
        val retrofit = Retrofit.Builder().baseUrl("https://api.service.example/api/v1.0/").build()
        val caseApi = CaseAPI(CaseModel(retrofit, db, MainApplication(), prefs), OCRModel(retrofit, MainApplication()),
            WorkManagerAPI(WorkManagerModel(db, MainApplication(), prefs)))
        val surveyApi = SurveyApi(SurveyModel(retrofit, db, prefs, app), WorkManagerAPI(WorkManagerModel(db, MainApplication(), prefs)))
        vm = SurveyViewModel(surveyApi, SurveyNavigationHelper(DynamicScreenNavigator()), caseApi,
            UserAPI(UserRepository(retrofit, prefs), caseApi, surveyApi, prefs))
        // The customer payment type and the amount 500.0 are what the last-section test expects to
        // lead to payment for 500.
        val case = Gson().fromJson("""{"case_id":"srv-1","payment_type":"customer","payment":{"payment_amount":500.0}}""", Case::class.java)
        // The timer starts at 0.0, so reading 42000.0 later shows that `next` saved the elapsed
        // time.
        db.getCaseDao().insert(CaseEntity(id = "17", data = case, survey = Gson().fromJson(survey, Survey::class.java), timer = 0.0))
    }

    @After
    fun close() = db.close()

    private fun openSection(index: Int): LinearLayout {
        vm.handleEvent(SurveyAction.FetchSurveyData(index, "17", params))
        // InitialiseSurveyScreen needs the `surveyData` fetched by the first event, so the two
        // steps must run in this order.
        settle { vm.surveyStateLiveData.value?.surveyData != null }
        vm.handleEvent(SurveyAction.InitialiseSurveyScreen(index, vm.surveyStateLiveData.value!!.surveyData!!))
        settle { vm.surveyStateLiveData.value?.parentLayout != null }
        return vm.surveyStateLiveData.value!!.parentLayout as LinearLayout
    }

    private fun next() {
        // A fresh activity only supplies a fragment manager for the FragmentNavigator, whose
        // container id is 1.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        vm.handleEvent(SurveyAction.ChangeFragment(FragmentNavigator(activity, activity.supportFragmentManager, 1),
            params, hashMapOf(), 42000.0, SurveyDestination.NEXT_FRAGMENT))
    }

    private fun question(index: Int) = vm.surveyStateLiveData.value!!.surveyData!!.questions[index]

    /**
     * Finds the question's row by its `view_id`; `single` fails if the row has no child of the
     * requested type or more than one.
     */
    private fun <T : View> LinearLayout.part(question: Question, type: Class<T>): T {
        val row = findViewById<LinearLayout>(question.view_id!!)
        return (0 until row.childCount).map { row.getChildAt(it) }.filterIsInstance(type).single()
    }

    /**
     * Always answers question 0 of the section opened last.
     */
    private fun answer(layout: LinearLayout, text: String) {
        layout.part(question(0), EditText::class.java).setText(text)
    }

    @Test
    fun requiredAnswerLeftEmptyIsRefusedOnNext() {
        openSection(0)
        next()
        settle { vm.viewEvents.value?.popToast != null }
        assertEquals("Invalid input for Odometer reading", vm.viewEvents.value!!.popToast)
        // A refused Next shows a toast naming the question and produces no navigation.
        assertNull(vm.viewEvents.value!!.navigateTo)
    }

    @Test
    fun answerAndTimeAreSavedAndNextOpensTheNextSection() {
        answer(openSection(0), "12345")
        next()
        // Waits for navigation and for both the timer and the typed answer to be saved to the
        // database.
        settle { vm.viewEvents.value?.navigateTo != null && db.getCaseDao().getTimer("17") == 42000.0 &&
            db.getCaseDao().getSurvey("17")!!.questions[0].questions[0].response?.text == "12345" }
        // Next from an inner section leads to another SurveyFrag.
        assertEquals(SurveyFrag::class.java.name, vm.viewEvents.value!!.navigateTo!!.destination!!.className)
    }

    @Test
    fun lastSectionGoesToPaymentWhenTheCustomerPays() {
        answer(openSection(3), "FINE")
        next()
        settle { vm.viewEvents.value?.navigateTo != null && db.getCaseDao().getSurvey("17")!!.questions[3].questions[0].response?.text == "FINE" }
        assertEquals(PaymentFragment::class.java.name, vm.viewEvents.value!!.navigateTo!!.destination!!.className)
        // The case's payment amount of 500.0 is passed to the payment screen as the float
        // "amount".
        assertEquals(500f, vm.viewEvents.value!!.navigateTo!!.bundle!!.getFloat("amount"))
    }

    @Test
    fun gridSectionWithAnOddCountShowsItsLastQuestionToo() {
        // Three questions give the grid an odd count; each must still get a view with its
        // `view_id` in the layout.
        val tyres = Gson().fromJson("""{"auto_qc_applicable":false,"display_type":"grid","subject":"Tyres","subject_code":"tyres",
            "questions":[{"primary_text":"Front left","prompt":"tyre_fl","type":"image"},
            {"primary_text":"Front right","prompt":"tyre_fr","type":"image"},{"primary_text":"Spare","prompt":"tyre_spare","type":"image"}]}""",
            QuestionInfo::class.java)
        val stored = db.getCaseDao().getSurvey("17")!!
        // Section 2 is replaced in the stored survey before the section is opened, so the view
        // model builds the new grid.
        db.getCaseDao().updateSurvey(stored.copy(questions = stored.questions.toMutableList().apply { set(2, tyres) }), "17")
        val layout = openSection(2)
        assertEquals(listOf(true, true, true), (0..2).map { layout.findViewById<View>(question(it).view_id!!) != null })
    }

    @Test
    fun captureQuestionOpensTheGuideThenTheCameraAndItsTileShowsTheCapture() {
        val layout = openSection(1)
        // A click on the image question, which requires its guide, is expected to open the guide
        // dialog first.
        vm.handleEvent(SurveyAction.ClickEvent(question(0).view_id!!))
        settle { vm.viewEvents.value?.isGuideDialog == true }
        vm.openImageCamera(vm.viewEvents.value!!.guideQuestion!!)
        settle { vm.viewEvents.value!!.startCamera.isStartingCamera }
        assertEquals("front_image", vm.viewEvents.value!!.startCamera.question!!.prompt)
        // Captures are keyed by the question's prompt; after this the tile must show the
        // captured-image icon.
        vm.handleEvent(SurveyAction.ImageCaptureComplete(mapOf("front_image" to listOf(BelreVelResponse("/f.jpg", 1.0, 2.0, 0L))), question(0)))
        assertEquals(R.drawable.icon_img_captured_v2, shadowOf(layout.part(question(0), ImageView::class.java).drawable).createdFromResId)
    }

    @Test
    fun drawnSignatureIsSavedAndShownInPlaceOfItsButton() {
        val layout = openSection(1)
        // A 20 × 10 bitmap is saved for the signature question; the file at the path the view
        // model reports must be non-empty.
        vm.handleEvent(SurveyAction.SaveSignatureToDevice(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), question(2).view_id!!, "17", "signature"))
        val path = vm.getImagePath("signature")
        assertTrue(File(path).length() > 0)
        vm.handleEvent(SurveyAction.ShowSignature("signature", path, "17", question(2).view_id))
        // Once the signature is shown, its image takes the place of the button, which is set to
        // GONE.
        assertEquals(View.VISIBLE, layout.part(question(2), ImageView::class.java).visibility)
        assertEquals(View.GONE, layout.part(question(2), Button::class.java).visibility)
    }
}
