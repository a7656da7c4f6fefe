/*
 * Builds ready-to-insert form widgets for the survey and case-creation screens by wrapping
 * ViewFactory primitives in LinearLayout rows with fixed pixel margins and weights. Most survey
 * rows start from buildLabeledRowHalf, which adds the question's primary_text label, and then
 * append an input sized by buildWeightedParams, so the label and input weights add up to the row's
 * weight sum. Click and selection handlers hand the SurveyViewModel plus the enclosing row's id,
 * or a spinner index, to setUpClickEvent or setUpSelectionListener. The param helpers at the end
 * construct new LayoutParams on every call, so a caller can change weight or gravity on one
 * without touching another view.
 */
package com.belvito.inspection.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.belvito.inspection.R
import com.belvito.inspection.repo.pojo.createcasequestions.QuestionX
import com.belvito.inspection.repo.pojo.survey.Question
import com.belvito.inspection.ui.createcase.setUpClickEvent_CaseCreation
import com.belvito.inspection.ui.createcase.CreateCaseViewModel
import com.belvito.inspection.ui.customviews.ConnectionState
import com.belvito.inspection.ui.customviews.CustomAutoComplete
import com.belvito.inspection.ui.customviews.CustomSpinner
import com.belvito.inspection.ui.customviews.FloatingEditText
import com.belvito.inspection.ui.survey.SurveyViewModel
import com.belvito.inspection.ui.survey.setUpClickEvent
import com.belvito.inspection.ui.survey.setUpSelectionListener

// Composed builders that combine multiple ViewFactory primitives into a
// single, complete widget ready to insert into a container.

// ── Layout helpers ──────────────────────────────────────────────────────────

fun buildVerticalLayout(context: Context, l: Int = 0, t: Int = 0, r: Int = 0, b: Int = 0) =
    ViewFactory.createLinearLayout(context, LinearLayout.VERTICAL, buildMarginParams(l, t, r, b))


/**
 * Same as buildVerticalLayout but lays children out left to right. The four margins are pixel
 * values that go straight to setMargins.
 */
fun buildHorizontalLayout(context: Context, l: Int = 0, t: Int = 0, r: Int = 0, b: Int = 0) =
    ViewFactory.createLinearLayout(context, LinearLayout.HORIZONTAL, buildMarginParams(l, t, r, b))

// Horizontal row (weight sum 3) holding the question's label
fun buildLabeledRow(context: Context, questionData: Question): LinearLayout {
    // Weight sum 3 is sized for buildDropdownWithImage: label 1.4 + spinner 1.4 + image 0.2 = 3.0,
    // so those three children share the full width.
    return buildHorizontalLayout(context).apply {
        weightSum = 3f
        addView(
            ViewFactory.createTextView(
                context,
                buildSizedMarginParams(16, 0, 0, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    // Width 0 with a weight means the label's width comes only from its 1.4 share
                    // of the weight sum.
                    weight = 1.4f
                },
                questionData.primary_text
            )
        )
    }
}

// Horizontal row (weight sum 2) holding the question's label
fun buildLabeledRowHalf(context: Context, questionData: Question): LinearLayout {
    return buildHorizontalLayout(context).apply {
        // Label weight 1.25 plus the 0.75 from buildWeightedParams totals 2, the weight sum, for
        // every row that appends one weighted input.
        weightSum = 2f
        addView(
            ViewFactory.createTextView(
                context,
                buildSizedMarginParams(
                    16, 0, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    weight = 1.25f
                },
                questionData.primary_text
            )
        )
    }
}

// ── Composed form widgets ───────────────────────────────────────────────────
@SuppressLint("WrongConstant")
fun buildHtmlCheckbox(context: Context, questionData: Question): LinearLayout {
    // A 24-pixel margin on each side separates this block from neighbouring questions.
    val layout = buildVerticalLayout(context, 24, 24, 24, 24)
    layout.addView(
        ViewFactory.createTextView(context, buildMarginParams(2, 2, 2, 2), questionData.primary_text).apply {
            // The header style and drawer text colour are applied only on API 23 and above; older
            // devices keep the TextView's default look.
            if (SDK_INT >= Build.VERSION_CODES.M) {
                setTextAppearance(R.style.SurveyHeaderTextStyle)
                setTextColor(ContextCompat.getColor(context, R.color.drawer_text_color))
            }
        }
    )
    // secondary_text is a precondition: the !! throws if it is null. The plain string passed in is
    // then replaced by its HTML-parsed form using legacy mode.
    layout.addView(
        ViewFactory.createTextView(
            context,
            buildMarginParams(2, 2, 2, 2),
            questionData.secondary_text!!
        ).apply {
            text = HtmlCompat.fromHtml(
                questionData.secondary_text, HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
    )
    // Adds one checkbox per option, in list order. A null options list adds no checkboxes and
    // leaves just the two texts.
    questionData.options?.forEach { option ->
        layout.addView(
            ViewFactory.createCheckBox(
                context, buildMarginParams(2, 4, 2, 2), option, questionData
            )
        )
    }
    return layout
}

fun buildCenteredText(context: Context, text: String): TextView {
    // Uses a 32-pixel top margin, centred gravity and 20sp text, so the message sits apart from
    // the content above it.
    return ViewFactory.createTextView(context, buildMarginParams(2, 32, 2, 2), text).apply {
        gravity = Gravity.CENTER
        textSize = 20f
    }
}

fun buildCheckBox(context: Context, questionData: Question): LinearLayout {
    return buildLabeledRowHalf(context, questionData).apply {
        // The checkbox gets an empty label because the question text is already the row's label on
        // the left.
        addView(ViewFactory.createCheckBox(context, buildWeightedParams(), "", questionData))
    }
}

fun buildTextInput(context: Context, hint: String): FloatingEditText {
    return ViewFactory.createFloatingEditText(
        context, buildMarginParams(80, 56,  80, 5), hint, false
    )
}

fun buildEditView(
    context: Context, questionData: Question, inputType: String
): LinearLayout {
    return buildLabeledRowHalf(context, questionData).apply {
        addView(
            ViewFactory.createEditText(context, buildWeightedParams(), "").apply {
                // The prompt is set as the content description, so accessibility services read the
                // prompt for a field that has no visible hint.
                contentDescription = questionData.prompt
                // Only "textNumeric" selects number input. "text" and any other string, including
                // unknown ones, fall back to plain text.
                setInputType(
                    when (inputType) {
                        "text" -> InputType.TYPE_CLASS_TEXT
                        "textNumeric" -> InputType.TYPE_CLASS_NUMBER
                        else -> InputType.TYPE_CLASS_TEXT
                    }
                )
            })
    }
}


fun buildSurveyDropdown(
    context: Context,
    vm: SurveyViewModel,
    questionData: Question
): LinearLayout {
     // The spinner takes the 0.75 weighted slot beside the 1.25 label, so the row fills its weight
     // sum of 2.
     return buildLabeledRowHalf(context, questionData).apply {
        addView(
            ViewFactory.createSurveySpinner(
                context,
                vm,
                buildWeightedParams(),
                questionData
            )
        )
    }
}


fun buildCaseSpinner(
    context: Context,
    question: QuestionX
): CustomSpinner =
    if (question.json_key == "branch_id") {
        ViewFactory.createSpinner(
            context,
            question.hint,
            question.options!!,
            ConnectionState.ONLINE,
            buildMarginParams(80, 0, 80, 0)
        )
    } else {
        ViewFactory.createSpinner(
            context, question.hint, question.options!!, viewParams = buildMarginParams(80, 0, 80, 0)
        )
    }

fun buildAutoComplete(
    context: Context, hint: String
): CustomAutoComplete {
    return ViewFactory.createAutoComplete(
        context,
        buildMarginParams(80, 0, 80, 0),
        hint
    )
}

fun buildRadioGroup(context: Context, question: QuestionX): RadioGroup {
    // The group gets its own generated id, and its buttons are laid out horizontally.
    return ViewFactory.createRadioGroup(context, buildMarginParams(80, 60, 80, 5)).apply {
        id = ViewFactory.generateId()
        orientation = LinearLayout.HORIZONTAL
        // Adds one radio button per entry, labelled with its prompt. A null radioButtons list
        // yields an empty group.
        question.radioButtons?.forEach { button ->
            addView(
                ViewFactory.createRadioButton(
                    context,
                    buildMarginParams(0, 0, 0, 0),
                    button.prompt
                )
            )
        }
    }
}

fun buildSignatureView(
    context: Context,
    vm: SurveyViewModel,
    questionData: Question
): LinearLayout {
    return buildVerticalLayout(context, 0, 0, 0, 0).apply layout@{
        addView(
            ViewFactory.createButton(
                context,
                buildMarginParams(2, 2, 2, 2),
                questionData.primary_text
            ).apply {
                if (SDK_INT >= Build.VERSION_CODES.M) {
                    setTextAppearance(R.style.SurveyBottonTextStyle)
                }
                setOnClickListener {
                    it.setUpClickEvent(vm, this@layout.id)
                }
            }
        )
        // The image has weight 1, full width and a fixed 200-pixel height.
        addView(
            ViewFactory.createImageView(
                context,
                buildWeightedMarginParams(
                    2, 2, 2, 2,
                    1f,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    200
                )
            ).apply {
                // The image starts hidden. Nothing in this function makes it visible.
                visibility = View.GONE
                setOnClickListener {
                    it.setUpClickEvent(vm, this@layout.id)
                }
            }
        )
    }
}


fun buildImageView(context: Context, vm: SurveyViewModel, questionData: Question): LinearLayout {
    // The row@ label makes the click report the row's id, read when the click happens.
    return buildLabeledRowHalf(context, questionData).apply row@{
        addView(
            ViewFactory.createImageView(
                context,
                buildWeightedParams().apply {
                    // The weight is set to 0.75 again here, which is the same value
                    // buildWeightedParams already applies.
                    weight = 0.75f
                }
            ).apply {
                background = context.getDrawable(R.drawable.survey_image_background)
                // A response with a non-empty url shows the captured icon. A null response, or a
                // null or empty url, shows the placeholder icon.
                if (questionData.response != null &&
                    !questionData.response!!.url.isNullOrEmpty()
                ) {
                    setImageResource(R.drawable.icon_img_captured_v2)
                } else {
                    setImageResource(R.drawable.icon_img_v2)
                }
                contentDescription = questionData.primary_text
                setOnClickListener {
                    it.setUpClickEvent(vm, this@row.id)
                }
            }
        )
    }
}


@SuppressLint("NewApi")
fun buildHeaderWithCollapse(
    context: Context, vm: CreateCaseViewModel, text: String, level: Int, addCollapseButton: Boolean
): LinearLayout {
    // Level 0 headers get a 10-pixel top margin. Every other level gets 50, which spaces nested
    // sections further from the content above them.
    return (if (level == 0) buildHorizontalLayout(
        context, 0, 10, 0, 10
    ) else buildHorizontalLayout(
        context, 0, 50, 0, 10
    )).apply {
        id = ViewFactory.generateId()
        setBackgroundColor(ContextCompat.getColor(context, R.color.header_background_createcase))
        addView(
            ViewFactory.createTextView(
                context, buildSizedMarginParams(80, 14, 0, 14, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT), text
            ).apply {
                if (SDK_INT >= Build.VERSION_CODES.M) {
                    setTextAppearance(R.style.CreateCaseHeaderTextStyle)
                } else {
                    // Before API 23 only the deprecated overload that takes a Context exists, so
                    // it is suppressed and used instead.
                    @Suppress("DEPRECATION")
                    setTextAppearance(context, R.style.CreateCaseHeaderTextStyle)
                }
                setTextColor(ContextCompat.getColor(context, R.color.header_createcase))
            })
        addView(
            buildVerticalLayout(
                context, 0, 0, 0, 0
            ).apply {
                addView(
                    ViewFactory.createImageView(
                        context,
                        buildSizedMarginParams(
                            0, 0, 80, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
                        ).apply {
                            gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                            setMargins(0, 0, 80, 0)
                        }).apply {
                        setPadding(8, 8, 8, 8)
                        // Without addCollapseButton, the image view is still added with its
                        // padding but has no drawable and no click listener.
                        if (addCollapseButton) {
                            setImageResource(R.drawable.ic_cross_blue_20dp)
                            setOnClickListener {
                                // The click passes only the case-creation view model to the
                                // handler, with no row id.
                                setUpClickEvent_CaseCreation(vm)
                            }
                        }
                    })
            })
    }
}


fun buildRecyclerView(context: Context): RecyclerView {
    return ViewFactory.createRecyclerView(
        context, buildMarginParams(0, 0, 0, 0)
    )
}


fun buildDropdownWithImage(
    context: Context, vm: SurveyViewModel, questionData: Question
): LinearLayout {
    return buildLabeledRow(context, questionData).apply row@{
        // The spinner receives the row's id as its last argument. Unlike the image's click lambda,
        // this id is read once, while the row is being built.
        addView(
            ViewFactory.createSurveySpinner(
                context,
                vm,
                buildSizedMarginParams(
                    16, 0, 4, 16, 0, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // The spinner's 1.4 matches the label's 1.4. Together with the image's 0.2
                    // they fill the row's weight sum of 3.
                    weight = 1.4f
                },
                questionData,
                id
            )
        )

        addView(
            ViewFactory.createImageView(
                context,
                buildSizedMarginParams(
                    6, 0, 0, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    // The image takes only a 0.2 share and is vertically centred beside the
                    // spinner.
                    weight = 0.2f
                }).apply {
                setImageResource(R.drawable.icon_image_clicked)
                // The image starts hidden. Nothing here shows it.
                visibility = View.GONE
                setOnClickListener {
                    it.setUpClickEvent(vm, this@row.id)
                }
            })
    }
}

// Forwards every spinner selection, with the selected item's text, to the survey view model
fun Spinner.bindSpinnerSelection(
    surveyViewModel: SurveyViewModel, index: Int, isInitial: Boolean = true
) {
    setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
        // Fires on every selection the spinner reports. If parent is null, the safe call yields
        // null, and toString turns it into the string "null", which is then forwarded.
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            this@bindSpinnerSelection.setUpSelectionListener(
                surveyViewModel,
                index,
                position,
                parent?.getItemAtPosition(position).toString()
            )
        }

        // A cleared selection is ignored and nothing reaches the view model.
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    })
}

// ── Weight/margin param helpers ─────────────────────────────────────────────

fun buildMarginParams(
    left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0
) = LinearLayout.LayoutParams(
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.WRAP_CONTENT
).apply {
    // The width fills the parent and the height wraps the content. Margins are applied as given,
    // in pixels.
    setMargins(left, top, right, bottom)
}

/**
 * Unlike buildSizedMarginParams, this helper also takes the weight as an argument and sets it in
 * the same call.
 */
fun buildWeightedMarginParams(
    left: Int, top: Int, right: Int, bottom: Int, weight: Float, width: Int, height: Int
) = LinearLayout.LayoutParams(width, height).apply {
    setMargins(left, top, right, bottom)
    this.weight = weight
}

/**
 * This is the standard input slot for label rows: margins of 16 left, 4 right and 16 bottom, with
 * weight 0.75 paired against a 1.25 label.
 */
fun buildWeightedParams() = buildSizedMarginParams(
    16, 0, 4, 16,
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.WRAP_CONTENT
).apply { weight = 0.75f }

/**
 * Width and height are required, which lets callers pass 0 for a weight-driven width, as
 * buildLabeledRow does.
 */
fun buildSizedMarginParams(
    left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0, width: Int, height: Int
) = LinearLayout.LayoutParams(width, height).apply {
    setMargins(left, top, right, bottom)
}
