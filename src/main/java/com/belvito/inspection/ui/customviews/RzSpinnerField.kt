/*
 * Wraps a Spinner and a TextInputLayout from rzui_spinner_field into one labelled picker whose
 * options live in mItemList. The adapter is built over that same list object, so updateItems
 * changes the options by editing the list in place and then notifying the adapter; assigning a new
 * list to mItemList would leave the adapter showing the old one. The label comes from the first
 * RzSpinnerField attribute and is used both as the container hint and in the starting single
 * option, "Select " followed by the label.
 */
package com.belvito.inspection.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.belvito.inspection.R
import com.belvito.inspection.StyleableAttributes

class RzSpinnerField @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {




    var mSpinnerContaier: TextInputLayout
    var mSpinner: Spinner
    var mTextView: TextInputEditText
    var mAdapter : ArrayAdapter<String>

    var mItemList : MutableList<String> = ArrayList()

    init {
        inflate(context, R.layout.rzui_spinner_field, this)
        mSpinner = findViewById(R.id.rz_input_spinner)
        mTextView = findViewById(R.id.rz_spinner_editfield)
        mSpinnerContaier = findViewById(R.id.rz_spinner_container)

        mAdapter = ArrayAdapter(context, R.layout.support_simple_spinner_dropdown_item, mItemList)
        mSpinner.adapter = mAdapter

        val typedArray = context.obtainStyledAttributes(attributeSet, StyleableAttributes.RzSpinnerField, 0, 0)
        val text = typedArray.getString(0)
        typedArray.recycle()
        mSpinnerContaier.hint = text
        updateItems(listOf("Select ${text}"))
    }

    fun updateItems(itemList : List<String>) {
        mItemList.clear()
        mItemList.addAll(itemList)
        mAdapter.notifyDataSetChanged()

    }

    /**
     * Needs a selection: with an empty list selectedItem is null, and the cast to String throws.
     */
    fun getSelectedItem() : String = mSpinner.selectedItem as String

    fun getSelectedItemId() = mSpinner.selectedItemId

    fun getSelectedItemPosition() = mSpinner.selectedItemPosition

    fun setItemSelectedListener(itemSelectedListener: AdapterView.OnItemSelectedListener) {
        mSpinner.onItemSelectedListener = itemSelectedListener
    }

    /**
     * A value not in the list gives index -1, which the position overload ignores, so the
     * selection stays as it was.
     */
    fun setSelectionItem(value : String) {
        val indexValue = mItemList.indexOf(value)
        setSelectionItem(indexValue)

    }

    /**
     * Replaces all options with this single value.
     */
    fun setValue(value : String) {
        updateItems(listOf(value))
    }

    fun setSelectionItem(position : Int) {
        if (position >= 0 && position < mItemList.size)
        mSpinner.setSelection(position)
    }

}
