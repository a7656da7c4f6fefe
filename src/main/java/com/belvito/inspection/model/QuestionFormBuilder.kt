/*
 * Builds a dynamic case-creation form from a JSON question set bundled in the app's assets.
 * getSurveyFromAssets picks an asset by company type, reads it on the IO dispatcher and parses it
 * with Gson into a CreateCasePojo. getParentLayout turns a list of Question groups into one
 * vertical layout, giving each group a header and one input view per QuestionX whose type string
 * is recognised. It returns that layout with a map from a view id inside each header to the
 * group's QuestionX entries, each copied with the id of its generated view.
 */
package com.belvito.inspection.model

import android.animation.LayoutTransition
import android.content.Context
import android.text.InputType
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.LinearLayout
import com.google.gson.Gson
import com.belvito.inspection.R
import com.belvito.inspection.repo.pojo.createcasequestions.CreateCasePojo
import com.belvito.inspection.repo.pojo.createcasequestions.Question
import com.belvito.inspection.repo.pojo.createcasequestions.QuestionX
import com.belvito.inspection.ui.createcase.CompanyType
import com.belvito.inspection.ui.createcase.CreateCaseViewModel
import com.belvito.inspection.ui.createcase.LayoutWithViewIdHashMap
import com.belvito.inspection.views.buildAutoComplete
import com.belvito.inspection.views.buildCaseSpinner
import com.belvito.inspection.views.buildHeaderWithCollapse
import com.belvito.inspection.views.buildRadioGroup
import com.belvito.inspection.views.buildTextInput
import com.belvito.inspection.views.buildVerticalLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.InputStream
import java.nio.charset.Charset
import java.util.LinkedList

/**
 * Every view is created from the themed wrapper made once in the constructor, so one builder
 * instance can be reused for both reading and building.
 */
class QuestionFormBuilder(context: Context) {

    // The application context carries the platform's default theme, not the app's; the material
    // fields the form inflates need the app's theme.
    private val appContext: Context = ContextThemeWrapper(context, R.style.AppTheme)

    suspend fun getSurveyFromAssets(companyType: CompanyType): CreateCasePojo =
        withContext(Dispatchers.IO) {
            val charset: Charset = Charset.forName("UTF-8")
            Timber.d("Creating case for $companyType")

            // The when has no else branch, so it compiles only while it covers every CompanyType;
            // a new value needs its own asset name here.
            val fileName = when (companyType) {
                CompanyType.OICL -> "questions_oicl_v1.json"

                CompanyType.NON_OICL -> "questions_nonoicl_v2.json"
            }

            val inputStream: InputStream = appContext.assets.open(fileName)
            val size: Int = inputStream.available()
            val buffer = ByteArray(size)

            inputStream.read(buffer)
            inputStream.close()

            val json = String(buffer, charset)

            lateinit var createCasePojo: CreateCasePojo

            try {
                createCasePojo = Gson().fromJson(json, CreateCasePojo::class.java)
            } catch (ex: Exception) {
                Timber.d("Exception while parsing Questions JSON $ex")
            }
            createCasePojo
        }


    suspend fun getParentLayout(
        createCaseViewModel: CreateCaseViewModel, questionsList: LinkedList<Question>
    ): LayoutWithViewIdHashMap {


        /**
         * This is the vertical linear layout which contains the layouts of all questions
         */
        val parentLayout = buildVerticalLayout(appContext)
        // A LayoutTransition animates children being added or changing visibility, as happens when
        // a group is collapsed.
        parentLayout.layoutTransition = LayoutTransition()

        // A LinkedHashMap keeps insertion order, so the map's entries follow the order of
        // questionsList.
        val viewIdHashMap: LinkedHashMap<Int, List<QuestionX>> = LinkedHashMap()

        questionsList.forEachIndexed { index, question ->

            val questionParentLayout = when (index) {
                // Only the group at index 1 is built without the t = 30 argument; index 0 and
                // every later index pass it.
                1 -> buildVerticalLayout(appContext)
                else -> buildVerticalLayout(appContext, t = 30)
            }
            questionParentLayout.layoutTransition = LayoutTransition()


            /*
                Adding header layout wrt to question
             */
            val headerWithCollapseLayout = buildHeaderWithCollapse(
                context = appContext,
                vm = createCaseViewModel,
                text = question.header,
                level = index,
                addCollapseButton = question.hasRequiredField
            )

            // The header is the group's first child, before any question views.
            questionParentLayout.addView(headerWithCollapseLayout)

            val questionXList: MutableList<QuestionX> = ArrayList()
            question.questions.forEachIndexed { _, questionX ->

                val view = when (questionX.type) {

                    // Build and return spinner
                    "spinner", "spinner_reference" -> {
                        // both spinner type are same

                        val caseSpinner = withContext(Dispatchers.Main) {
                            buildCaseSpinner(context = appContext, question = questionX)
                        }

                        Timber.d("Id of the generated spinner ${caseSpinner.id}")

                        caseSpinner
                    }

                    // Build and return auto complete
                    "text_auto", "text_auto_reference" -> {
                        // both auto complete are same


                        val autoCompleteTextView = withContext(Dispatchers.Main) {
                            buildAutoComplete(context = appContext, hint = questionX.hint)
                        }

                        autoCompleteTextView
                    }

                    "text" -> {


                        val editText = buildTextInput(context = appContext, hint = questionX.hint)
                        // Within this branch the type is always "text", so the inner when takes
                        // its else branch, giving plain text with word capitalisation.
                        editText.setInputType(when (questionX.type) {
                            "textCaps" -> {
                                InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                            }

                            "textNumeric" -> {
                                InputType.TYPE_CLASS_NUMBER
                            }

                            "email" -> {
                                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                            }

                            else -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
                        })
                        editText

                    }


                    "textCaps" -> {
                        val editText = buildTextInput(context = appContext, hint = questionX.hint)
                        // Capitalises every character, unlike the word capitalisation used for
                        // "text".
                        editText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS)
                        editText

                    }

                    "radio_group" -> {
                        buildRadioGroup(context = appContext, questionX)
                    }

                    "textNumeric" -> {
                        val editText = buildTextInput(context = appContext, hint = questionX.hint)
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER)
                        editText

                    }

                    "email" -> {
                        val editText = buildTextInput(context = appContext, hint = questionX.hint)
                        editText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                        editText
                    }

                    else -> {
                        // An unrecognised type yields no view, so that question is left out of
                        // both the layout and the returned map.
                        null
                    }
                }

                Timber.d("Rendering question ${questionX.hint}")
                view?.let {

                    // The copy records the generated view's id in viewID, so each map entry points
                    // at the view added to the layout below.
                    val updatedQuestionX = questionX.copy(
                        _isRequired = questionX.isRequired, viewID = it.id
                    )
                    questionXList.add(updatedQuestionX)
                    // A hidden question is still added and mapped, but as GONE it takes no space
                    // until something makes it visible.
                    if (!updatedQuestionX.isVisible) {
                        it.visibility = View.GONE
                    }
                    questionParentLayout.addView(it)
                }


            }

            // Relies on the structure built by buildHeaderWithCollapse: if its child at index 1 is
            // not a LinearLayout, this cast throws.
            val linear_layout_collapsable =
                headerWithCollapseLayout.getChildAt(1) as LinearLayout
            val question_layout_parent = linear_layout_collapsable.getChildAt(0 /* Image View*/)
            // If two headers produce the same id, the later group's list replaces the earlier one.
            viewIdHashMap[question_layout_parent.id] = questionXList.toList()
            parentLayout.addView(questionParentLayout)
        }

        // The map holds only the groups that were built, in the order of questionsList, each with
        // the views that were actually created.
        return LayoutWithViewIdHashMap(parentLayout, viewIdHashMap)
    }
}
