/*
 * Combines a TextInputLayout and its TextInputEditText from rzui_text_inputfield into one field
 * whose hint and input type come from XML attributes. Callers write and read the text through
 * setValue and getValue, or reach the edit view directly through getEditView.
 */
package com.belvito.inspection.ui.customviews

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.belvito.inspection.R
import com.belvito.inspection.StyleableAttributes

class RzTextInputField @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {

    /**
     * lateinit: reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var textWatcherInterface: TextWatcherCallback
    var editFiled: TextInputEditText
    var containerField: TextInputLayout

    init {
        inflate(context, R.layout.rzui_text_inputfield, this)

        val typedArray = context.obtainStyledAttributes(attributeSet, StyleableAttributes.RzTextInputField, 0, 0)
        // Attribute indexes follow the order of StyleableAttributes.RzTextInputField. An unset
        // input type falls back to plain text.
        val hint = typedArray.getString(6)
        val inputType = typedArray.getInt(1, InputType.TYPE_CLASS_TEXT)
        typedArray.recycle()

        editFiled = findViewById(R.id.rz_input_editfield)
        containerField = findViewById(R.id.rz_input_container)
        containerField.hint = hint
        editFiled.inputType = inputType


    }

    fun getEditView() : View = editFiled

    fun setValue(value : String) {
        editFiled.setText(value)
    }

    /**
     * Leading and trailing whitespace is dropped, so a blank entry returns an empty string.
     */
    fun getValue() = editFiled.text.toString().trim()

    interface TextWatcherCallback

}
