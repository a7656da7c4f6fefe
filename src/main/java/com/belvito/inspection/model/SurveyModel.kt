/*
 * Turns survey definitions into Android view trees and reads the answers back out of them. A
 * survey comes from one of three places: the server through a lazily created Retrofit service, the
 * Room database, or JSON stored under a Firebase Remote Config key. The Remote Config key is
 * chosen by survey type, vehicle category and company, and the JSON is parsed with Gson.
 * getSurveyLayout builds one view per question, sometimes paired into two-column rows, restores
 * saved responses and writes each view's id into question.view_id. collectAnswers later finds the
 * view by that id and validates what it holds, together with media paths from a prompt-keyed map,
 * so layouts must be built before answers are collected. Signature bitmaps are saved to uniquely
 * named files that createImageFile makes in an Inspection folder on external storage.
 */
package com.belvito.inspection.model

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.belvito.inspection.R
import com.belvito.inspection.api2.SurveyApi
import com.belvito.inspection.repo.pojo.APIResponse
import com.belvito.inspection.repo.pojo.survey.Question
import com.belvito.inspection.repo.pojo.survey.QuestionInfo
import com.belvito.inspection.repo.pojo.survey.Survey
import com.belvito.inspection.repo.pojo.survey.SurveyChecks
import com.belvito.inspection.repo.pojo.survey.SurveyData
import com.belvito.inspection.repo.room.AppDatabase
import com.belvito.inspection.repo.room.dao.SurveyDao
import com.belvito.inspection.ui.survey.SurveyViewModel
import com.belvito.inspection.ui.survey.UserInput
import com.belvito.inspection.views.bindSpinnerSelection
import com.belvito.inspection.views.buildCenteredText
import com.belvito.inspection.views.buildCheckBox
import com.belvito.inspection.views.buildDropdownWithImage
import com.belvito.inspection.views.buildEditView
import com.belvito.inspection.views.buildHorizontalLayout
import com.belvito.inspection.views.buildHtmlCheckbox
import com.belvito.inspection.views.buildImageView
import com.belvito.inspection.views.buildMarginParams
import com.belvito.inspection.views.buildRecyclerView
import com.belvito.inspection.views.buildSignatureView
import com.belvito.inspection.views.buildSurveyDropdown
import com.belvito.inspection.views.buildVerticalLayout
import com.belvito.inspection.views.buildWeightedMarginParams
import com.belvito.inspection.views.ViewFactory.createButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import retrofit2.Retrofit
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream

/**
 * Holds no per-survey state of its own; question objects carry the link between layout building
 * and answer collection through their view_id field.
 */
class SurveyModel(
    val retrofit: Retrofit,
    appDatabase: AppDatabase,
    sharedPreferences: SharedPreferences,
    val context: Context,
) {

    val database = appDatabase
    /**
     * Retrofit builds the service implementation on first access only, so constructing this model
     * costs nothing until a server call is made.
     */
    val surveyRetro: SurveyApi by lazy {
        retrofit.create(SurveyApi::class.java)
    }
    /**
     * Obtained from the database on first use and reused for all later DAO calls.
     */
    val surveyDAO: SurveyDao by lazy {
        database.getSurveyDao()
    }
    /**
     * Survey JSON is read from here by parseSurvey, keyed by the names that getSurveyFromAssets
     * picks.
     */
    private val remoteConfig = Firebase.remoteConfig
    /**
     * Suspends and clears every stored survey through the DAO; getSurveyFromDb returns null
     * afterwards until surveys are saved again.
     */
    suspend fun deleteAllSurveys() = surveyDAO.deleteAllSurveys()

    /**
     * Puts a question's saved response back into the view that getSurveyLayout just built for it.
     * The caller must pass the LinearLayout built for that question, because the cast below fails
     * on any other view. For the dropdown and text types, question.response must be non-null,
     * because it is read with !!.
     */
    private fun restoreResponses(
        viewModel: SurveyViewModel,
        question: Question,
        view: View,
    ) {
        // Each index from 0 up to childCount is visited; getChildAt returns null for the last one,
        // so the type checks below simply skip it.
        val surveyLayout = view as LinearLayout
        for (count in 0..surveyLayout.childCount) {
            // Image, video, selfie and signature answers are not restored here; their previews are
            // driven by updateMediaPreview instead.
            when (question.type) {
                "selfie", "image", "video" -> {
                }

                "signature" -> {
                }

                "dropdown" -> {
                    // Dropdown views put the Spinner one level down, inside a LinearLayout child,
                    // so the nested loop searches that inner row.
                    val child = surveyLayout.getChildAt(count)
                    when (child) {
                        is LinearLayout -> for (count in 0..(child.childCount)) {
                            Timber.d("Inserting response for ${question.prompt} with value ${question.response!!.text}")
                            val spinnerView = child.getChildAt(count)
                            if(spinnerView is Spinner){
                                // The Spinner position is the index of the saved text in the
                                // question's options; with options ["Intact", "Damaged"] and
                                // response "Damaged" the selection becomes 1.
                                val indexOfResponse =
                                    question.options!!.indexOf(question.response!!.text)
                                spinnerView.setSelection(indexOfResponse)
                            }
                        }

                        else -> {}
                    }
                }

                "dropdown_image" -> {
                    val child = surveyLayout.getChildAt(count)
                    when (child) {
                        is LinearLayout -> for (count in 0..(child.childCount)) {
                            Timber.d("Inserting response for ${question.prompt} with value ${question.response!!.text}")
                            val spinnerView = child.getChildAt(count)
                            if(spinnerView is Spinner){
                                val indexOfResponse =
                                    question.options!!.indexOf(question.response!!.text)
                                // The selection listener is bound again before the selection is
                                // set, with the outer layout id so the view model can relate
                                // selection changes to this question.
                                spinnerView.bindSpinnerSelection(viewModel,surveyLayout.id, false)
                                spinnerView.setSelection(indexOfResponse)
                                // A stored url means media was captured for this answer, so the
                                // image preview in the same layout is updated as well.
                                question.response!!.url?.let {
                                    updateMediaPreview(
                                        question.type,
                                        surveyLayout,
                                        question.response!!.url!!
                                    )
                                }
                            }
                        }

                        else -> {}
                    }
                }

                "text", "textNumeric" -> {
                    val child = surveyLayout.getChildAt(count)
                    when (child) {
                        is EditText -> {
                            // Text answers sit directly in the question layout as an EditText,
                            // with no inner row.
                            child.setText(question.response!!.text)
                        }

                        else -> {}
                    }
                }

                "boolean" -> {
                    val child = surveyLayout.getChildAt(count)
                    when (child) {
                        is CheckBox -> {
                            // The saved text is matched without regard to case, so both "TRUE" and
                            // "true" count as checked.
                            if (question.response!!.text.equals("true", ignoreCase = true)) {
                                child.isChecked
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Shows or hides a question's preview views according to whether mediaObject holds any
     * captured media. Every direct child of containerLayout is examined, and what happens to it
     * depends on the question type and the child's view class. Children that are neither an
     * ImageView nor a Button are left alone.
     */
    fun updateMediaPreview(
        type: String,
        containerLayout: LinearLayout,
        mediaObject: List<Any>,
    ) {
        var targetView: View? = null
        for (count in 0..(containerLayout.childCount)) {
            when (type) {
                "selfie", "image", "video" -> {
                    // For camera questions, the ImageView is hidden when nothing is captured;
                    // otherwise it shows a fixed captured icon, not the captured image itself.
                    targetView = containerLayout.getChildAt(count)
                    if (targetView is ImageView) {
                        if (mediaObject.isEmpty() == true)
                            targetView.visibility = View.GONE
                        else
                            targetView.setImageResource(R.drawable.icon_img_captured_v2)
                    }
                }
                "dropdown_image" -> {
                    // For dropdown_image, the ImageView is only hidden or shown; its content is
                    // not changed here.
                    targetView = containerLayout.getChildAt(count)
                    if (targetView is ImageView) {
                        if (mediaObject.isEmpty() == true)
                            targetView.visibility = View.GONE
                        else
                            targetView.visibility = View.VISIBLE

                    }
                }
                "signature" -> {
                    targetView = containerLayout.getChildAt(count)
                    if (targetView is ImageView) {
                        if (mediaObject.isEmpty() == true) {
                            targetView.visibility = View.GONE
                        } else {
                            // The first element of mediaObject is read as a file path; if no file
                            // exists there, the ImageView is left exactly as it was.
                            val file = File(mediaObject[0].toString())
                            if (file.exists()) {
                                Timber.d("File exists for Signature")
                                targetView.visibility = View.VISIBLE
                                Timber.d("Signature file Path ${file.path}")
                                // Glide loads the saved signature from its path into the preview,
                                // off the main thread, and posts the result to the view.
                                Glide.with(context)
                                    .load(file.path)
                                    .into(targetView)
                            }
                        }
                    } else if (targetView is Button) {
                        if (mediaObject.isEmpty() == true) {
                            targetView.visibility = View.VISIBLE
                        } else {
                            targetView.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the bitmap as PNG into a new file from createImageFile and returns that file's
     * absolute path. The finally block returns the path even when writing failed, so a caller may
     * get a path to an empty file. The bitmap is recycled only after a successful write and must
     * not be drawn again afterwards.
     */
    fun saveSignature(bitmap: Bitmap): String {
        val file = createImageFile()
        try {
            // PNG is lossless, so the quality value of 100 has no effect on the output; the file
            // keeps the .jpg name that createImageFile gives it.
            FileOutputStream(file).use { fileOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                fileOutputStream.flush()
                fileOutputStream.close()
            }
            bitmap.recycle()
            Timber.d("User Signature Saved")
        } catch (exception: Exception) {
            Timber.d("User Signature Failed to Save with error ${exception.localizedMessage}")
            exception.printStackTrace()
        } finally {
            return file.absolutePath
        }
    }

    /**
     * Maps a photo prompt key to the reference drawable shown for that shot, using one table per
     * vehicle category. A prompt that is not in the table gets the generic add-a-photo icon. Some
     * tables borrow drawables from another category; for example, CV "chassis_no_image" uses the
     * 4W picture.
     */
    fun drawableForPrompt(prompt: String, vehicleCategory: String): Int {
        val defaultDrawable = R.drawable.ic_add_a_photo
        // Only the exact strings "CV", "4W" and "2W" have their own table; any other category
        // falls through to the copy of the 4W table below. For example, ("rear_image", "3W") gives
        // the 4W rear image.
        when (vehicleCategory) {
            "CV" -> {
                return when (prompt) {
                    "right_front_45_degree_image" -> R.drawable.right_front_45_degree_image_cv_min
                    "windscreen_inside_left_part_image" -> R.drawable.windscreen_inside_left_part_image_cv_min
                    "odometer_reading_with_rpm_image" -> R.drawable.odometer_reading_image_cv_min
                    "dashboard_image" -> R.drawable.dashboard_image_cv_min
                    "front_undercarriage_image" -> R.drawable.front_undercarriage_image_cv_min
                    "front_image" -> R.drawable.front_image_cv_min
                    "right_rear_45_degree_image" -> R.drawable.right_rear_45_degree_image_cv_min
                    "windscreen_outside_image" -> R.drawable.windscreen_outside_image_cv_min
                    "rear_image" -> R.drawable.rear_image_cv_min
                    "left_rear_45_degree_image" -> R.drawable.left_rear_45_degree_image_cv_min
                    "left_90_degree_image" -> R.drawable.left_front_45_degree_image_cv_min
                    "seats_image" -> R.drawable.seats_cv_min
                    "chassis_no_image" -> R.drawable.chassis_no_image_4w_min
                    "left_front_45_degree_image" -> R.drawable.left_front_45_degree_image_cv_min
                    "engine_no_vin_plate_image" -> R.drawable.engine_no_image_vin_plate_4w_min
                    "rear_undercarriage_image" -> R.drawable.rear_undercarriage_image_cv_min
                    "right_image_90_degree_image" -> R.drawable.right_image_90_degree_image_4w_min
                    "windscreen_inside_right_part_image" -> R.drawable.windscreen_inside_right_part_image_cv_min
                    "driver_door_open_image" -> R.drawable.driver_door_open_image_cv_min
                    "dicky_open_with_no_plate_image" -> R.drawable.dicky_open_image_with_no_plate_4w_min
                    else -> defaultDrawable
                }
            }

            "4W" -> {
                return when (prompt) {
                    "right_front_45_degree_image" -> R.drawable.right_front_45_degree_image_4w_min
                    "windscreen_inside_left_part_image" -> R.drawable.windscreen_inside_left_part_image_4w_min
                    "odometer_reading_with_rpm_image" -> R.drawable.odometer_reading_with_rpm_image_4w_min
                    "dashboard_image" -> R.drawable.dashboard_image_4w_min
                    "front_undercarriage_image" -> R.drawable.front_undercarriage_image_4w_min
                    "front_image" -> R.drawable.front_image_4w_min
                    "right_rear_45_degree_image" -> R.drawable.right_rear_45_degree_image_4w_min
                    "windscreen_outside_image" -> R.drawable.windscreen_outside_image_4w_min
                    "rear_image" -> R.drawable.rear_image_4w_min
                    "left_rear_45_degree_image" -> R.drawable.left_rear_45_degree_image_4w_min
                    "left_90_degree_image" -> R.drawable.left_90_degree_image_4w_min
                    "seats_image" -> R.drawable.seats_image_4w_min
                    "chassis_no_image" -> R.drawable.chassis_no_image_4w_min
                    "left_front_45_degree_image" -> R.drawable.left_front_image_45_degree_image_4w_min
                    "engine_no_vin_plate_image" -> R.drawable.engine_no_image_vin_plate_4w_min
                    "rear_undercarriage_image" -> R.drawable.rear_undercarriage_image_4w_min
                    "right_image_90_degree_image" -> R.drawable.right_image_90_degree_image_4w_min
                    "windscreen_inside_right_part_image" -> R.drawable.windscreen_inside_left_part_image_4w_min
                    "driver_door_open_image" -> R.drawable.driver_door_open_image_4w_min
                    "engine_room_with_no_plate_image" -> R.drawable.engine_room_with_no_plate_image_4w_min
                    "dicky_open_with_no_plate_image" -> R.drawable.dicky_open_image_with_no_plate_4w_min
                    else -> defaultDrawable
                }
            }

            "2W" -> {
                // The 2W table uses its own prompt keys. For example, "right_image" and
                // "right_image_90_degree_image" both map to the same right-side picture, and
                // "right_rear_45_degree_image" reuses the rear picture.
                return when (prompt) {
                    "left_image" -> R.drawable.left_image_2w_min
                    "front_image" -> R.drawable.front_image_2w_min
                    "odometer_reading_image" -> R.drawable.odometer_reading_image_2w_min
                    "right_rear_45_degree_image" -> R.drawable.rear_image_2w_min
                    "rear_image" -> R.drawable.rear_image_2w_min
                    "fuel_tank_image" -> R.drawable.fuel_tank_image_2w_min
                    "seats_image" -> R.drawable.seats_image_2w_min
                    "chassis_no_image" -> R.drawable.chassis_no_image_2w_min
                    "right_image" -> R.drawable.right_image_2w_min
                    "right_image_90_degree_image" -> R.drawable.right_image_2w_min
                    "engine_no_image" -> R.drawable.engine_no_image_2w_min
                    "dicky_open_with_no_plate_image" -> R.drawable.dicky_open_image_with_no_plate_4w_min
                    else -> defaultDrawable
                }
            }
        }
        // Any other vehicle category uses the 4W drawables
        return when (prompt) {
            "right_front_45_degree_image" -> R.drawable.right_front_45_degree_image_4w_min
            "windscreen_inside_left_part_image" -> R.drawable.windscreen_inside_left_part_image_4w_min
            "odometer_reading_with_rpm_image" -> R.drawable.odometer_reading_with_rpm_image_4w_min
            "dashboard_image" -> R.drawable.dashboard_image_4w_min
            "front_undercarriage_image" -> R.drawable.front_undercarriage_image_4w_min
            "front_image" -> R.drawable.front_image_4w_min
            "right_rear_45_degree_image" -> R.drawable.right_rear_45_degree_image_4w_min
            "windscreen_outside_image" -> R.drawable.windscreen_outside_image_4w_min
            "rear_image" -> R.drawable.rear_image_4w_min
            "left_rear_45_degree_image" -> R.drawable.left_rear_45_degree_image_4w_min
            "left_90_degree_image" -> R.drawable.left_90_degree_image_4w_min
            "seats_image" -> R.drawable.seats_image_4w_min
            "chassis_no_image" -> R.drawable.chassis_no_image_4w_min
            "left_front_45_degree_image" -> R.drawable.left_front_image_45_degree_image_4w_min
            "engine_no_vin_plate_image" -> R.drawable.engine_no_image_vin_plate_4w_min
            "rear_undercarriage_image" -> R.drawable.rear_undercarriage_image_4w_min
            "right_image_90_degree_image" -> R.drawable.right_image_90_degree_image_4w_min
            "windscreen_inside_right_part_image" -> R.drawable.windscreen_inside_left_part_image_4w_min
            "driver_door_open_image" -> R.drawable.driver_door_open_image_4w_min
            "engine_room_with_no_plate_image" -> R.drawable.engine_room_with_no_plate_image_4w_min
            "dicky_open_with_no_plate_image" -> R.drawable.dicky_open_image_with_no_plate_4w_min
            else -> defaultDrawable
        }
    }

    /**
     * Reads the answer to one question from its view and judges whether it is acceptable.
     * question.view_id must have been set by getSurveyLayout or buildInterruptedLayout first;
     * otherwise surveyLayout below is never initialised and reading it throws. Media answers come
     * from promptToFilePathHM, keyed by question.prompt, not from the views.
     */
    fun collectAnswers(
        question: Question,
        parentLayout: View,
        promptToFilePathHM: HashMap<String, List<Any>?>,
    ): UserInput {
        // This starts as a valid, empty answer. If no child of the expected type is found, for
        // example when a dropdown layout has no inner Spinner row, this valid empty answer is what
        // gets returned.
        var result = UserInput(true, "", "", mutableListOf<Any>())
        lateinit var surveyLayout: LinearLayout
        if (question.view_id != null) {
            // findViewById searches the whole parent tree; when the id is not found, an empty
            // LinearLayout is used, so the loop runs once and finds no children.
            surveyLayout = (parentLayout as LinearLayout).findViewById(question.view_id!!) ?: LinearLayout(context)
        }
        // The loop runs childCount + 1 times, and the result of the last matching child wins.
        // Media types ignore the children and give the same answer on every pass, so even a layout
        // with zero children yields a media result.
        for (count in 0..(surveyLayout.childCount)) {
            when (question.type) {
                "selfie", "image", "video" -> {
                    // A non-empty path list makes a selfie, image or video answer valid whether or
                    // not it is mandatory. An empty list fails only when is_mandatory is true.
                    val fileAbsolutePaths = promptToFilePathHM[question.prompt]
                    result = if (!fileAbsolutePaths.isNullOrEmpty()) {
                        result.copy(isResponseValid = true, errorMsg = "", inputText = "", mediaObject = fileAbsolutePaths)
                    } else {
                        if (question.is_mandatory) {
                            result.copy(
                                isResponseValid = false,
                                errorMsg = invalidInputMessage(
                                    question.type,
                                    question.primary_text
                                ),
                                inputText = "",
                                mediaObject = mutableListOf()
                            )
                        } else {
                            result.copy(isResponseValid = true, errorMsg = "", inputText = "", mediaObject = mutableListOf())
                        }
                    }
                }

                "dropdown" -> {
                    val child = surveyLayout.getChildAt(count)
                    if (child is LinearLayout) {
                        for (count in 0..(child.childCount)) {
                            val spinnerView = child.getChildAt(count)
                            if (spinnerView is Spinner) {
                                // selectedItem is null only when the Spinner has no adapter items,
                                // so any populated dropdown counts as answered.
                                val selectedValue =
                                    spinnerView.selectedItem
                                result = if (selectedValue != null) {
                                    result.copy(
                                        isResponseValid = true,
                                        errorMsg = "",
                                        inputText = selectedValue.toString(),
                                        mediaObject = mutableListOf()
                                    )
                                } else {
                                    result.copy(
                                        isResponseValid = false,
                                        errorMsg = invalidInputMessage(
                                            question.type,
                                            question.primary_text
                                        ),
                                        inputText = "",
                                        mediaObject = mutableListOf()
                                    )
                                }
                            }
                        }
                    }
                }

                "text", "textNumeric" -> {
                    val child = surveyLayout.getChildAt(count)
                    if (child is EditText) {
                        val editTextValue = child.text.toString()
                        // Optional text fields always come back valid, but they keep the typed
                        // text even when it fails the checks; mandatory ones become invalid and
                        // still carry the text.
                        result = if (isValidInput(editTextValue, question.type, question.checks)) {
                            result.copy(isResponseValid = true, errorMsg = "", inputText = editTextValue, mediaObject = mutableListOf())
                        } else {
                            if (question.is_mandatory) {
                                result.copy(
                                    isResponseValid = false,
                                    errorMsg = invalidInputMessage(
                                        question.type,
                                        question.primary_text
                                    ),
                                    inputText = editTextValue,
                                    mediaObject = mutableListOf()
                                )
                            } else {
                                result.copy(isResponseValid = true, errorMsg = "", inputText = editTextValue, mediaObject = mutableListOf())
                            }
                        }
                    }
                }

                "boolean" -> {
                    val child = surveyLayout.getChildAt(count)
                    if (child is CheckBox) {
                        // A boolean answer is always valid and is reported as the text "true" or
                        // "false".
                        result = result.copy(
                            isResponseValid = true,
                            errorMsg = "",
                            inputText = child.isChecked.toString(),
                            mediaObject = mutableListOf()
                        )
                    }
                }

                "html_checkbox" -> {
                    val child = surveyLayout.getChildAt(count)
                    if (child is CheckBox) {
                        // The answer is valid only when the box is ticked, and then the input text
                        // is the checkbox label. In both branches errorMsg holds the invalid-input
                        // text, so callers should judge the answer by isResponseValid.
                        result = if (child.isChecked) {
                            result.copy(
                                isResponseValid = true,
                                errorMsg = invalidInputMessage(question.type, question.primary_text),
                                inputText = child.text.toString(),
                                mediaObject = mutableListOf()
                            )
                        } else {
                            result.copy(
                                isResponseValid = false,
                                errorMsg = invalidInputMessage(question.type, question.primary_text),
                                inputText = "",
                                mediaObject = mutableListOf()
                            )
                        }
                    }
                }

                "signature", "guidedImage" -> {
                    // Signature and guided-image answers are required whatever is_mandatory says:
                    // an empty or missing path list is always invalid.
                    val fileAbsolutePaths = promptToFilePathHM[question.prompt]
                    if (!fileAbsolutePaths.isNullOrEmpty()) {
                        result = result.copy(isResponseValid = true, errorMsg = "", inputText = "", mediaObject = fileAbsolutePaths)
                    } else {
                        result = result.copy(
                            isResponseValid = false,
                            errorMsg = invalidInputMessage(question.type, question.primary_text),
                            inputText = "",
                            mediaObject = mutableListOf()
                        )
                    }
                }

                "dropdown_image" -> {
                    val child = surveyLayout.getChildAt(count)
                    if (child is LinearLayout) {
                        for (count in 0..(child.childCount)) {
                            val spinnerView = child.getChildAt(count)
                            if (spinnerView is Spinner) {
                                val fileAbsolutePaths = promptToFilePathHM[question.prompt]

                                val selectedValue =
                                    spinnerView.selectedItem
                                // A dropdown_image answer is valid when an option is selected and
                                // media is present, or when the selection is exactly "Intact"
                                // (case-sensitive) with no media. Any other selection without
                                // media asks the user to switch to Intact/N.A.; for example,
                                // "Damaged" with no photo is invalid.
                                result =
                                    if ((selectedValue != null && !fileAbsolutePaths.isNullOrEmpty())) {
                                        result.copy(
                                            isResponseValid = true,
                                            errorMsg = "",
                                            inputText = selectedValue.toString(),
                                            mediaObject = fileAbsolutePaths
                                        )
                                    } else {
                                        if (selectedValue != null && (selectedValue == "Intact")) {
                                            result.copy(
                                                isResponseValid = true,
                                                errorMsg = "",
                                                inputText = selectedValue.toString(),
                                                mediaObject = mutableListOf()
                                            )
                                        } else {
                                            result.copy(
                                                isResponseValid = false,
                                                errorMsg = if (fileAbsolutePaths.isNullOrEmpty()) {
                                                    "Please change state of ${question.primary_text} to Intact/N.A."
                                                } else {
                                                    invalidInputMessage(
                                                        question.type,
                                                        question.primary_text
                                                    )
                                                },
                                                inputText = "",
                                                mediaObject = mutableListOf()
                                            )
                                        }
                                    }
                            }
                        }
                    }
                }

                else -> {
                    // An unknown question type is always reported as invalid, so it blocks
                    // submission rather than passing silently.
                    result = result.copy(
                        isResponseValid = false,
                        errorMsg = "No such Question Type exist",
                        inputText = "",
                        mediaObject = mutableListOf()
                    )
                }
            }
        }
        return result
    }

    /**
     * Returns false for empty input and for input shorter than checks.size when checks exist. For
     * example, with size 10, "12345" fails and "1234567890" passes; with null checks, any
     * non-empty text passes. The question type is not consulted.
     */
    fun isValidInput(
        input: String,
        questionType: String,
        checks: SurveyChecks?,
    ): Boolean {
        if (input.isEmpty()) {
            return false
        }
        checks?.let {
            if (input.length < it.size) {
                return false
            }
        }

        return true
    }

    /**
     * The message depends only on the prompt text; for "Odometer" it is "Invalid input for
     * Odometer".
     */
    fun invalidInputMessage(questionType: String, prompt: String): String {
        return "Invalid input for $prompt"
    }

    /**
     * Runs the request on the IO dispatcher, suspends until the call finishes, and returns the raw
     * Retrofit Response so the caller can check the HTTP status.
     */
    suspend fun getSurveyFromServer(params: Map<String, String?>): Response<APIResponse<SurveyData>> =
        withContext(Dispatchers.IO) {
            surveyRetro.getSurveys(params).await()
        }

    /**
     * Looks up the stored survey matching category, company and case type on the IO dispatcher,
     * and returns null when no row matches.
     */
    suspend fun getSurveyFromDb(
        companyName: String,
        vehicleCategory: String,
        surveyType: String,
    ): Survey? =
        withContext(Dispatchers.IO) {
            surveyDAO.getSurveyInfo(vehicleCategory = vehicleCategory, companyName = companyName, caseType = surveyType)?.survey
        }

    /**
     * Picks a Remote Config key from survey type, vehicle category and company name, then parses
     * the JSON stored under that key. Survey types other than "preinspection" and "valuation", and
     * unknown categories, all use the generic 4W key. Within a known category, companies without a
     * dedicated entry use that category's generic key.
     */
    suspend fun getSurveyFromAssets(
        companyName: String,
        vehicleCategory: String,
        surveyType: String,
    ): Survey {
        return withContext(Dispatchers.IO) {
            val surveyFile = when (surveyType) {
                "preinspection", "valuation" ->
                    when (vehicleCategory) {
                        "4W" ->
                            when (companyName) {
                                "Liberty Videocon General Insurance Co Ltd" -> "Survey_4W_liberty"
                                "Oriental Insurance Company Ltd" -> "Survey_4W_OICL"
                                "CARS24 Services Private Limited" -> "Survey_4W_cars24_v1"
                                else -> "Survey_4W_v10"
                            }
                        "CV" ->
                            when (companyName) {
                                "Liberty Videocon General Insurance Co Ltd" -> "Survey_CV_liberty"
                                "Oriental Insurance Company Ltd" -> "Survey_CV_OICL"
                                else -> "Survey_CV_v10"
                            }
                        "2W" ->
                            when (companyName) {
                                "Liberty Videocon General Insurance Co Ltd" -> "Survey_2W_liberty"
                                "Oriental Insurance Company Ltd" -> "Survey_2W_OICL"
                                else -> "Survey_2W_v10"
                            }
                        else -> "Survey_4W_v10"
                    }
                else ->
                    "Survey_4W_v10"
            }
            Timber.d("Survey File selected $surveyFile for CompanyName $companyName and Vehicle Category $vehicleCategory")
            // Parsing runs inside the IO context too, so the Remote Config read and the Gson work
            // stay off the caller's thread.
            parseSurvey(surveyFile)
        }
    }

    /**
     * Reads the string stored under fileName in Remote Config and maps it onto Survey with Gson.
     * Only IllegalStateException is caught, and it is rethrown unchanged, so every parsing or
     * lookup failure reaches the caller.
     */
    fun parseSurvey(fileName: String): Survey {
        lateinit var survey: Survey
        try {
            survey = Gson().fromJson(remoteConfig[fileName].asString(), Survey::class.java)
        } catch (e: IllegalStateException) {
            // the lookup error is passed on to the caller
            throw e
        }
        return survey
    }

    /**
     * Builds the screen shown when guided capture stops partway: a centered message, a Retake
     * button and a two-column grid RecyclerView, stacked vertically. Every question in
     * questionList is pointed at this layout's id, so a later collectAnswers call for them
     * searches this layout.
     */
    fun buildInterruptedLayout(
        questionList: QuestionInfo,
    ): LinearLayout {
        val layoutVariant = buildVerticalLayout(context)
        val tv = buildCenteredText(context, "Guided image capture interrupted")
        layoutVariant.addView(tv)

        val buttonMarg = buildMarginParams(2, 2, 2, 2)
        val button: Button = createButton(context, buttonMarg, "Retake")
        // setTextAppearance(int) exists only from API 23, so older devices keep the button's
        // default text style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            button.setTextAppearance(R.style.ButtonThemeVersion2)
        }
        val parms = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // LayoutParams.setMargins takes raw pixels, so these insets change size in dp terms from
        // one screen density to another.
        parms.setMargins(156, 126, 156, 0)
        button.layoutParams = parms
        button.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.btn_start_color
            )
        )
        button.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.white
            )
        )
        layoutVariant.addView(button)
        val recyclerView = buildRecyclerView(context)

        recyclerView.layoutManager =
            GridLayoutManager(context, 2)
        // Fixed size lets the RecyclerView skip re-measuring itself when adapter contents change.
        recyclerView.setHasFixedSize(true)
        layoutVariant.addView(recyclerView)
        for (item in questionList.questions) {
            item.view_id = layoutVariant.id
        }
        return layoutVariant
    }

    /**
     * Builds one view per question and stacks them in a padded vertical layout, or in two-per-row
     * horizontal rows when display_type equals "grid" exactly. Each question's view_id is set to
     * its view's id for collectAnswers. The two dropdown builders run on the main dispatcher; the
     * other builders and restoreResponses run on whatever dispatcher the caller uses.
     */
    suspend fun getSurveyLayout(
        viewModel: SurveyViewModel,
        questionList: QuestionInfo,
    ): LinearLayout {
        val isGridView: Boolean = questionList.display_type.equals("grid")
        var counter = 0
        var currentHorizontalRow: LinearLayout? = null
        val surveyLayout = buildVerticalLayout(
            context,
            40,
            8,
            40,
            0
        )
        for (question in questionList.questions) {
            val newView = when (question.type) {
                "selfie" -> buildImageView(context, viewModel, question)

                "dropdown_image" -> {
                    withContext(Dispatchers.Main) {
                        buildDropdownWithImage(
                            context,
                            viewModel,
                            question
                        )
                    }.apply {
                        // A saved response is restored unless its text is "Intact" in any case;
                        // for such answers the dropdown keeps its default selection.
                        if (question.response != null) {
                            if (!question.response!!.text.equals(
                                    "Intact",
                                    ignoreCase = true
                                )
                            ) { // Restore response if exists
                                restoreResponses(viewModel, question, this)
                            }
                        }
                    }
                }

                "dropdown" -> {
                    withContext(Dispatchers.Main) {
                        buildSurveyDropdown(
                            context,
                            viewModel,
                            question
                        )
                    }.apply {
                        if (question.response != null) {
                            if (!question.response!!.text.equals(
                                    "Intact",
                                    ignoreCase = true
                                )
                            ) { // Restore response if exists
                                restoreResponses(viewModel, question, this)
                            }
                        }
                    }
                }

                "text", "textNumeric" -> {
                    buildEditView(
                        context,
                        question,
                        question.type
                    ).apply {
                        if (question.response != null) {
                            // Text is restored only when the saved text is non-empty. Boolean
                            // checkboxes are built without restoring any saved state.
                            if (!question.response!!.text.isNullOrEmpty()) {
                                // Restore response if exists
                                restoreResponses(viewModel, question, this)
                            }
                        }
                    }
                }

                "boolean" -> {
                    buildCheckBox(context, question)
                }

                "image", "video" -> buildImageView(context, viewModel, question)
                "html_checkbox" -> buildHtmlCheckbox(context, question)
                "signature" -> {
                    buildSignatureView(
                        context,
                        viewModel,
                        question
                    )
                }

                "guidedImage" -> {
                    // Guided-image questions get an empty vertical layout here; their answers come
                    // only from the path map in collectAnswers.
                    buildVerticalLayout(context)
                }

                else -> {
                    // Any unrecognised question type is shown as an edit field built with that
                    // type string.
                    buildEditView(
                        context,
                        question,
                        question.type
                    )
                }
            }
            Timber.d("Index -> $counter")
            if (isGridView) {

                // Pairing trace for three questions: index 0 opens a row and adds view 0; index 1
                // adds view 1, attaches the full row and opens a new one; index 2 adds to that new
                // row. Only the row opened at index 0 gets weightSum 2; rows opened later come
                // from buildHorizontalLayout unchanged.
                if (counter.isOddIndex()) {
                    // Create a new horizontal layout for every odd index
                    // then add older layout to surveyLayout
                    Timber.d("Is ODD")
                    // A non-null row always exists here, because index 0 is even and opens the
                    // first row before any odd index is reached.
                    currentHorizontalRow!!.addView(newView, buildWeightedMarginParams(2, 2, 2, 2, 1f, -1, -2))
                    surveyLayout.addView(currentHorizontalRow)
                    currentHorizontalRow = buildHorizontalLayout(context)
                } else {
                    // Add views to the current horizontal layout for every even index
                    Timber.d("Is EVEN")
                    if (counter == 0) {
                        Timber.d("Is Zero")

                        currentHorizontalRow = buildHorizontalLayout(context)
                        currentHorizontalRow.weightSum = 2f
                    }
                    currentHorizontalRow!!.addView(
                        newView,
                        buildWeightedMarginParams(2, 2, 2, 2, 1f, -1, -2)
                    )
                }
            } else {
                surveyLayout.addView(
                    newView
                )
            }
            // The view's id is recorded after it is placed, so in grid mode it is the question's
            // own view id and not the row's id, and collectAnswers finds it with findViewById.
            question.view_id = newView.id
            counter++
        }
        // After an odd number of questions the last row holds one view and has not been attached
        // yet; with 3 questions counter ends at 3, so that row is added. After an even count the
        // trailing row is empty and is dropped.
        if (isGridView && counter % 2 != 0) {
            surveyLayout.addView(currentHorizontalRow)
        }
        val horizontalLayout = buildVerticalLayout(context)
        return surveyLayout
    }

    /**
     * True only for positive odd values: 0 and 2 give false, 1 and 3 give true, and negative
     * numbers give false.
     */
    fun Int.isOddIndex(): Boolean {
        return this > 0 && this % 2 != 0
    }

    /**
     * Creates and returns a new empty file under an Inspection folder at the root of external
     * storage. The name is built from the current time in seconds.
     */
    fun createImageFile(): File {
        val storageDir = File(Environment.getExternalStorageDirectory(), "/Inspection")

        // mkdir creates only this last folder level, and its result is not checked; if the folder
        // is still missing, createNewFile below throws an IOException.
        if (!storageDir.exists()) {
            storageDir.mkdir()
        }
        // The name has one-second resolution: 1234567890123 ms becomes IMG_1234567890.jpg. Later
        // calls within the same second get a numbered suffix, so each call returns a new file.
        val timestamp = System.currentTimeMillis() / 1000
        val imageFileName = "_$timestamp"
        var image: File = File("${storageDir}/IMG${imageFileName}.jpg")
        var suffix = 1
        // createNewFile returns false when the name is already taken, so the loop tries
        // IMG_<seconds>_1.jpg, then _2, until one can be created.
        while (!image.createNewFile())
            image = File("${storageDir}/IMG${imageFileName}_${suffix++}.jpg")
        return image
    }
}
