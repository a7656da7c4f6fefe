package com.belvito.inspection

/**
 * The attribute sets of R.styleable that the custom views read from their XML attributes.
 */
object StyleableAttributes {
    val CustomSpinner = R.styleable.CustomSpinner
    val FloatingEditText = R.styleable.FloatingEditText
    val RzSpinnerField = R.styleable.RzSpinnerField
    val RzTextInputField = R.styleable.RzTextInputField
}
