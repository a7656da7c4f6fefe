/*
 * Builds Android widgets in code for survey and search screens. Each function creates one view,
 * applies the caller's layout params and sets its text, hint, colors and accessibility
 * description. Every view except the radio group and radio button also gets a random id from
 * generateId. The spinner and autocomplete builders first map their hint or title string to a
 * category enum, then configure the custom view with it. createSurveySpinner combines pieces: it
 * fills a Spinner from a Question's options and wraps it in a horizontal container made by
 * createLinearLayout.
 */
package com.belvito.inspection.views

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import com.belvito.inspection.R
import com.belvito.inspection.repo.pojo.survey.Question
import com.belvito.inspection.ui.customviews.CustomAutoComplete
import com.belvito.inspection.ui.customviews.CustomSpinner
import com.belvito.inspection.ui.customviews.FloatingEditText
import com.belvito.inspection.ui.customviews.SearchType
import com.belvito.inspection.ui.customviews.ConnectionState
import com.belvito.inspection.ui.survey.SurveyViewModel
import kotlin.random.Random

/**
 * Has no fields, so calls share nothing except the random source behind generateId.
 */
object ViewFactory {

// ─── Layout ──────────────────────────────────────────────────────────────

fun createLinearLayout(context: Context, orientation: Int, layoutParams: LinearLayout.LayoutParams): LinearLayout {
    return LinearLayout(context).apply {
        id = generateId()
        this.orientation = orientation
        this.layoutParams = layoutParams
    }
}

// ─── Text ────────────────────────────────────────────────────────────────

fun createFloatingEditText(
    context: Context,
    layoutParams: LinearLayout.LayoutParams,
    hint: String,
    showIcon: Boolean
): FloatingEditText {
    return FloatingEditText(context).apply {
        id = generateId()
        this.layoutParams = layoutParams
        // The hint also serves as the content description, so screen readers announce the field by
        // its visible label.
        setContainerHint(hint)
        contentDescription = hint
        setIconVisible(showIcon)
    }
}

fun createTextView(context: Context, layoutParams: LinearLayout.LayoutParams, hint: String): TextView {
    return TextView(context).apply {
        id = generateId()
        this.layoutParams = layoutParams
        gravity = Gravity.CENTER_VERTICAL
        this.text = hint
        // setTextAppearance(int) exists only from API 23, so older devices keep the default text
        // style; the color set below applies on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTextAppearance(R.style.SurveyTextStyle)
        }
        setTextColor(context.resources.getColor(R.color.grey_signin))
    }
}

fun createCheckBox(
    context: Context,
    layoutParams: LinearLayout.LayoutParams,
    title: String,
    questionData: Question
): CheckBox {
    return CheckBox(context).apply {
        id = generateId()
        // The accessibility description comes from the question's primary text, while the visible
        // label is title, so the two can differ.
        contentDescription = questionData.primary_text
        this.layoutParams = layoutParams
        buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.btn_start_color))
        this.text = title
        setTextColor(ContextCompat.getColor(context, R.color.grey_signin))
    }
}

fun createRadioGroup(
    context: Context,
    layoutParams: LinearLayout.LayoutParams
) = RadioGroup(context).apply {
    // Unlike most builders in this object, no id is assigned here or to the radio buttons.
    this.layoutParams = layoutParams
}

fun createRadioButton(
    context: Context,
    layoutParams: LinearLayout.LayoutParams,
    hint: String,
    isChecked: Boolean = false
) = RadioButton(context).apply {
    this.text = hint
    contentDescription = hint
    setTextColor(ContextCompat.getColor(context, R.color.grey_signin))
    buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey_signin))
    // This only ever sets true. With the default false the button keeps its initial unchecked
    // state, so this call never clears a check.
    if (isChecked) {
        this.isChecked = true
    }
}

fun createEditText(
    context: Context,
    layoutParams: LinearLayout.LayoutParams,
    hint: String
): EditText {
    return EditText(context).apply {
        id = generateId()
        this.layoutParams = layoutParams
        // The float overload of setTextSize takes scaled pixels, so this is 15sp.
        textSize = 15f
        this.hint = hint
        // Forces uppercase entry; see onlyUppercase below.
        onlyUppercase()
        background = ContextCompat.getDrawable(context, R.drawable.survey_edittext_background)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        }
        setTextColor(ContextCompat.getColor(context, R.color.grey_signin))
    }
}

// ─── Buttons ─────────────────────────────────────────────────────────────

fun createButton(context: Context, layoutParams: LinearLayout.LayoutParams, title: String): Button {
    return Button(context).apply {
        id = generateId()
        contentDescription = title
        this.layoutParams = layoutParams
        this.text = title
    }
}


// ─── Images ──────────────────────────────────────────────────────────────

fun createImageView(context: Context, layoutParams: LinearLayout.LayoutParams): ImageView {
    return ImageView(context).apply {
        id = generateId()
        this.layoutParams = layoutParams
    }
}

// ─── Lists ───────────────────────────────────────────────────────────────

fun createRecyclerView(context: Context, layoutParams: LinearLayout.LayoutParams): RecyclerView {
    return RecyclerView(context).apply {
        id = generateId()
        this.layoutParams = layoutParams
    }
}

// ─── Inputs ──────────────────────────────────────────────────────────────

fun createSpinner(
    context: Context,
    hint: String,
    options: List<String> = emptyList(),
    spinType: ConnectionState = ConnectionState.OFFLINE,
    viewParams: LinearLayout.LayoutParams
): CustomSpinner {
    return CustomSpinner(context).apply {
        id = generateId()
        this.layoutParams = viewParams

        // The match is exact. "Year of Manufacture" selects YEAR, while "year of manufacture" or
        // any other hint falls to NOTHING.
        val selectionCategory = when (hint) {
            "Year of Manufacture" -> {
                CustomSpinner.SelectionCategory.YEAR
            }
            else -> CustomSpinner.SelectionCategory.NOTHING
        }

        setSelectionCategory(selectionCategory)

        // The same base address is set for every spinner, whatever spinType is.
        setBaseURLForBrachSearch("https://service.example/api/v1.0/")
        setSpinnerHint(hint)
        setDescription(hint)
        setSpinnerType(spinType)

        // options defaults to an empty list, so a spinner built without options gets an adapter
        // with no items.
        setAdapter(options)
    }
}

// ─── Autocomplete ────────────────────────────────────────────────────────

fun createAutoComplete(
    context: Context,
    layoutParams: LinearLayout.LayoutParams,
    title: String
) = CustomAutoComplete(context).apply {
    id = generateId()
    this.layoutParams = layoutParams

    // Titles are matched exactly, and any unmatched title falls back to COMPANY. For example,
    // "Search vehicle" with a lowercase v yields COMPANY, not VEHICLE.
    val searchCategory = when (title) {
        "Search Vehicle" -> SearchType.VEHICLE
        "Search Company" -> SearchType.COMPANY
        "Search Requester" -> SearchType.REQUESTER
        "Search RO/BO/DO" -> SearchType.RO_BO_DO
        else -> { SearchType.COMPANY }
    }
    this.searchCategory = searchCategory

    val icSearch = ContextCompat.getDrawable(
        context,
        R.drawable.ic_search_20dp
    )
    // The !! throws NullPointerException if the drawable cannot be loaded, so the resource must
    // exist.
    setStartDrawable(icSearch!!)

    val sic_cross = ContextCompat.getDrawable(
        context,
        R.drawable.ic_cross_green_20dp
    )
    // The title goes to both the end-drawable setter and the hint below.
    setEndDrawable(title, sic_cross!!)
    setHint(title)
}

// ─── Survey-Specific Builders ────────────────────────────────────────────

/**
 * Creates a styled Spinner wrapped inside a horizontal LinearLayout with the spinner background.
 *
 * @param context       context used to create the views
 * @param vm            ViewModel passed to the spinner listener
 * @param layoutParams  LayoutParams applied to the returned LinearLayout container
 * @param questionData  Question model containing the options
 * @param position      spinner question position; the listener is set only when it is not -1
 */
fun createSurveySpinner(
    context: Context,
    vm: SurveyViewModel,
    layoutParams: LinearLayout.LayoutParams,
    questionData: Question,
    position: Int = -1
): LinearLayout {
    // -1 and -2 are the values of LayoutParams MATCH_PARENT and WRAP_CONTENT. The spinner
    // therefore spans the container's width and wraps its own height.
    val spinnerParams = buildSizedMarginParams(width = -1, height = -2)

    val spinner = Spinner(context).apply {
        id = generateId()
        contentDescription = questionData.primary_text
        this.layoutParams = spinnerParams

        if (position != -1) {
            bindSpinnerSelection(vm, position)
        }

        // This tints the spinner's own background drawable grey. It relies on that background
        // being non-null.
        background.setColorFilter(
            ContextCompat.getColor(context, R.color.grey_signin),
            PorterDuff.Mode.SRC_ATOP
        )

        // options must not be null, or this throws before any adapter exists. An empty list yields
        // a spinner with no choices.
        val spinnerOptions = questionData.options!!
        // The closed spinner shows each item with spinner_item, and the open list uses
        // spinner_dropdown_item.
        val arrayAdapter = ArrayAdapter(context, R.layout.spinner_item, spinnerOptions).apply {
            setDropDownViewResource(R.layout.spinner_dropdown_item)
        }
        adapter = arrayAdapter
    }

    // The caller's layoutParams size the container rather than the spinner. The container also
    // carries the spinner background drawable.
    val layout = createLinearLayout(context, LinearLayout.HORIZONTAL, layoutParams).apply {
        background = ContextCompat.getDrawable(context, R.drawable.survey_spinner_background)
    }

    layout.addView(spinner)
    return layout
}

// ─── Helpers ─────────────────────────────────────────────────────────────

fun generateId(): Int = Random.nextInt(0, 1000000000)

/**
 * The cap-characters input type only asks the keyboard for capitals. The AllCaps filter converts
 * whatever is inserted, so pasted "abc" becomes "ABC". Assigning a new filters array replaces any
 * filters set earlier on the field.
 */
fun EditText.onlyUppercase() {
    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
    filters = arrayOf<InputFilter>(InputFilter.AllCaps())
}
}
