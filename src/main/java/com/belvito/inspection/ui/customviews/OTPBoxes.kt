/*
 * Turns six single-character boxes from otp_layout into one code entry: typing advances focus to
 * the next box, and pressing delete in an empty box moves it back. Text changes and delete key-ups
 * both go through onTextEntered, which finds the box in editTexts and reads or sets its flag in
 * valueMap, a flag the focus listener also updates. Every call ends in modifyLiveData, which
 * publishes whether all boxes are filled.
 */
package com.belvito.inspection.ui.customviews

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import com.belvito.inspection.R

class OTPBoxes(context: Context, attributeSet: AttributeSet)
    : LinearLayout(context, attributeSet) {

   /**
    * liveData carries 0 while any box is empty and 1 once every box holds text.
    */
   private var incompleteValue =0
   private val completeValue =1
    private val tag = OTPBoxes::class.java.simpleName

    /**
     * Registration order, box 1 to box 6, sets the focus order and the character order of getOTP.
     */
    private val editTexts: MutableList<EditText> = ArrayList()
    /**
     * Flag per box id: 1 means the next delete key in that box moves focus back, and 0 means that
     * delete only sets the flag to 1.
     */
    private val valueMap : MutableMap<Int, Int> = mutableMapOf()

    var liveData = MutableLiveData<Int>()

    init {
        inflate(context, R.layout.otp_layout, this)
        val editText1 =findViewById<EditText>(R.id.editext_1)
        val editText2 =findViewById<EditText>(R.id.editext_2)
        val editText3 =findViewById<EditText>(R.id.editext_3)
        val editText4 =findViewById<EditText>(R.id.editext_4)
        val editText5 =findViewById<EditText>(R.id.editext_5)
        val editText6 =findViewById<EditText>(R.id.editext_6)

       registerBox(editTexts, editText1)
       registerBox(editTexts, editText2)
       registerBox(editTexts, editText3)
       registerBox(editTexts, editText4)
       registerBox(editTexts, editText5)
       registerBox(editTexts, editText6)


        // Text changes pass isDelete false; only the delete-key path in setupBox passes true.
        setupBox(editText1) { value, editText ->
            onTextEntered(value, editText, false)
        }

        setupBox(editText2) { value, editText ->
            onTextEntered(value, editText, false)
        }

        setupBox(editText3) { value, editText ->
            onTextEntered(value, editText, false)
        }

        setupBox(editText4) { value, editText ->
            onTextEntered(value, editText, false)
        }

        setupBox(editText5) { value, editText ->
            onTextEntered(value, editText, false)
        }

        setupBox(editText6) { value, editText ->
            tag
            onTextEntered(value, editText, false)
        }

    }


    /**
     * Empty boxes add nothing, so the result can be shorter than six: boxes holding 1, 2, empty,
     * 4, empty, empty give "124".
     */
    fun getOTP() : String {
        var otp = ""
        editTexts.forEach {
            otp += it.text
        }

        return otp
    }

    /**
     * Any length other than six is ignored. Each setText fires that box's TextWatcher, so
     * non-blank characters step focus forward box by box, and liveData becomes 1 after the sixth
     * box is set.
     */
    fun setOtp(otp : String) {
        val chars = otp.toCharArray()
        if (chars.size == 6 && editTexts.size == 6) {
            for (i in 0 .. 5) {
                editTexts[i].setText(chars[i].toString())
            }
        }
    }

    private fun registerBox(editTexts: MutableList<EditText>, editText1: EditText) {
        valueMap[editText1.id] = 0
        "Size of the map ${valueMap.size}"
        editTexts.add(editText1)
    }

    /**
     * Moves the focus between the boxes when text is entered or deleted and updates the completion state.
     * @param chars text value
     * @param editText instance of EditText
     * @param isDelete whether the call comes from the delete key
     */
    private fun onTextEntered(chars : String, editText: EditText, isDelete : Boolean) {
        // Exactly one non-blank character: focus moves to the box after the matched one, with no
        // move after the last box, and the box's flag resets to 0.
        if (chars.trim().length == 1) {

                var index = 0
                editTexts.forEach {

                    if (it.id == editText.id) {
                        "Looping to get index -> ${index}"
                        // Set next focus.
                        if (editTexts.size != (index + 1)) {
                            val nextBox = editTexts[index + 1]
                            nextBox.isFocusableInTouchMode = true
                            nextBox.requestFocus()
                            invalidate()
                            requestLayout()
                        }

                        //Update the value to 0
                        "Updating value to 0 of id ${id}"
                        valueMap[editText.id] = 0
                    }
                    "Index -> ${index} and value ${valueMap[editText.id]}"
                    index++
                }

        } else if (chars.trim().length == 0 && isDelete) {
            "Value ${valueMap[editText.id]} for id -> ${editText.id}"
            // Example: box 3 holds 7 with flag 0 from typing. The first delete lets the EditText
            // clear the 7, and on key-up the flag becomes 1. The second delete, now on an empty
            // box with flag 1, moves focus to box 2.
            if (valueMap[editText.id] != null && valueMap[editText.id] == 1) {
                var index = 0
                editTexts.forEach {
                    if (it.id == editText.id) {
                        // index equals the matched position here, so this selects the previous
                        // box; for box 1 it becomes -1 and focus stays.
                        index--
                        if (index >= 0) {
                            val nextBox = editTexts[index]
                            nextBox.isFocusableInTouchMode = true
                            nextBox.requestFocus()

                            invalidate()
                            requestLayout()
                        }
                    }
                    index++
                }
            } else {
                "Incrementing value by 1 for id ${editText.id}"
                valueMap[editText.id] = 1
            }


        }

        modifyLiveData()
    }

    /**
     * Publishes completeValue when every box holds text, otherwise incompleteValue.
     */
    private fun modifyLiveData() {
        // Any empty box makes the state incomplete, and so does an empty list; whitespace counts
        // as filled because the text is not trimmed.
        var state: Int = completeValue
        if (editTexts.size > 0) {
            editTexts.forEach {
                val value = it.text.toString()
                if (value.isEmpty()) {
                    state = incompleteValue
                    return@forEach
                }
            }
        } else {
            state = incompleteValue
        }

        liveData.value = state
    }

    private fun setupBox(editText: EditText, callback: (value: String, editText : EditText) -> Unit) {
        // Returning false below leaves the key to the EditText, so delete still removes text after
        // this listener runs.
        editText.setOnKeyListener { view, keycode, keyEvent ->
            when (keycode) {
                0 -> {

                        tag
                }

                1 -> {

                    tag
                }

                KeyEvent.KEYCODE_DEL -> {
                    // On key-up the EditText has already handled the delete from key-down. The
                    // blank string has trimmed length 0, so together with isDelete true it selects
                    // the delete branch.
                    if (keyEvent.action == KeyEvent.ACTION_UP) {
                        onTextEntered(" ", view as EditText, true)
                        tag
                    }
                }
            }

            false
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                "${tag} Before text change -> Chars -> ${charSequence} with count -> ${count}, after -> ${after}"

            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(chars: Editable?) {
                "${tag} After text change -> Chars -> ${chars}"
                callback(chars.toString(), editText)
            }
        })

        // Entering an empty box sets its flag to 1, so a single delete steps back from it; leaving
        // a filled box resets the flag to 0.
        editText.setOnFocusChangeListener { view, hasFocus ->
                view as EditText
            if (hasFocus) {
                if (view.text.length == 0) {
                    "${tag} Updating Focus for empty boxes ${view.id}"
                    valueMap[view.id] = 1
                }
            } else {
                if (view.text.length == 1) {
                    "${tag} Updating Focus for filled boxes ${view.id}"
                    valueMap.put(view.id, 0)
                }
            }
        }


    }

}
