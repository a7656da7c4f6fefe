/*
 * A compound input field that inflates a layout with an icon, a Material TextInputLayout and its
 * edit text, and then applies XML attributes to them. The public setters forward directly to the
 * inner views, and enabling or disabling the container is also passed on to the text layout.
 */
package com.belvito.inspection.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.belvito.inspection.R
import com.belvito.inspection.StyleableAttributes

class FloatingEditText  (context: Context, attributeSet: AttributeSet?) : LinearLayout(
    context, attributeSet
) {

    var attributeSet: AttributeSet? = null

    constructor(context: Context) : this(context, null) {
        this.attributeSet = attributeSet
    }

    private lateinit var icon: AppCompatImageView
    private lateinit var textInput: TextInputEditText
    private lateinit var textInputLayout: TextInputLayout

    init {
        View.inflate(context, R.layout.floatingedittext_layout, this)
        icon = this.findViewById<AppCompatImageView>(R.id.imageView)
        textInput = this.findViewById<TextInputEditText>(R.id.textInputEditText)
        textInputLayout = this.findViewById<TextInputLayout>(R.id.textInputLayout_container)

        attributeSet?.apply {
            // Attributes are read by index: 3 icon, 5 hint, 0 enabled (default true), 4 password
            // toggle (default false), 2 input type (default 1).
            val  typeArray = context.obtainStyledAttributes( attributeSet, StyleableAttributes.FloatingEditText)
            var iconID = typeArray.getResourceId(3, 0)
            // A resource id of 0 means no icon, so a null drawable clears the image.
            val iconDrawable = if (iconID != 0) AppCompatResources.getDrawable(context, iconID) else null
            icon.setImageDrawable(iconDrawable)
            textInputLayout.setHint(typeArray.getText(5))
            textInputLayout.isEnabled = typeArray.getBoolean(0, true)
            textInputLayout.isPasswordVisibilityToggleEnabled = typeArray.getBoolean(4, false)
            textInputLayout.passwordVisibilityToggleDrawable = context.resources.getDrawable(R.drawable.ic_visibility_grey_24dp)
            textInput.setInputType(typeArray.getInt(2, 1))

            typeArray.recycle()
        }

    }

    /**
     * Propagates the state so that the inner field follows the outer view, not just the
     * LinearLayout.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        textInputLayout.isEnabled = enabled
    }

    fun setIconVisible(visible:Boolean){
        // GONE, rather than INVISIBLE, also removes the icon's space from the row.
        icon.visibility = if(visible) View.VISIBLE else GONE
    }


    fun getText(): String {
        return textInput.text.toString()
    }

    fun setContainerHint(hint:String){
        textInputLayout.hint = hint
    }

    fun setError(error:String){
        textInputLayout.error = error
    }

    fun setInputType( inputType: Int){
        textInput.inputType = inputType
    }

    fun setText(value:String) {
        textInput.setText(value)
    }

    fun setTextSize(size:Float){
        textInput.textSize = size
    }

}
