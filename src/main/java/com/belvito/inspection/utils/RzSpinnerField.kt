/*
 * A form field that inflates a layout holding a Spinner inside a TextInputLayout, reads a field
 * name from styled attributes, and shows it as the hint and as a single "Select …" placeholder
 * entry. The adapter is backed directly by mItemList, so entries change through updateItems, which
 * mutates that list and then notifies the adapter. Selection can be set by position or by text and
 * read back as text, id or position.
 */
package com.belvito.inspection.utils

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

class RzSpinnerField(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {
    /**
     * Shared by reference with mAdapter; assigning a new list here instead of mutating this one
     * would leave the adapter showing the old entries.
     */
    var mItemList: MutableList<String> = mutableListOf()
    var mSpinner: Spinner
    var mAdapter: ArrayAdapter<String>
    var mTextView: TextInputEditText
    var mSpinnerContaier: TextInputLayout

    init {
        inflate(context, R.layout.rzui_spinner_field, this)
        mSpinner = findViewById(R.id.rz_input_spinner)
        mTextView = findViewById(R.id.rz_spinner_editfield)
        mSpinnerContaier = findViewById(R.id.rz_spinner_container)
        mAdapter = ArrayAdapter(
            context,
            android.R.layout.simple_spinner_dropdown_item,
            mItemList
        )
        mSpinner.adapter = mAdapter
        val attr = context.obtainStyledAttributes(
            attributeSet,
            StyleableAttributes.RzSpinnerField,
            0,
            0
        )
        // The field name serves as hint and as the placeholder entry
        val fieldName = attr.getString(0)
        // The name is read before recycle, because the TypedArray may not be used after it is
        // recycled.
        attr.recycle()
        mSpinnerContaier.hint = fieldName
        updateItems(listOf("Select $fieldName"))
    }

    fun updateItems(items: List<String>) {
        mItemList.clear()
        mItemList.addAll(items)
        mAdapter.notifyDataSetChanged()
    }

    fun getSelectedItem(): String {
        // Returns an empty string when nothing is selected, such as when the list is empty.
        return if (mSpinner.selectedItem != null) mSpinner.selectedItem as String else ""
    }

    fun getSelectedItemId(): Long {
        return mSpinner.selectedItemId
    }

    fun getSelectedItemPosition(): Int {
        return mSpinner.selectedItemPosition
    }

    fun setItemSelectedListener(itemSelectedListener: AdapterView.OnItemSelectedListener) {
        mSpinner.onItemSelectedListener = itemSelectedListener
    }

    fun setSelectionItem(value: String) {

        // A value not in the list gives index -1, which the position overload ignores, so the
        // current selection stays.
        setSelectionItem(mItemList.indexOf(value))
    }

    fun setValue(value: String) {
        val items = listOf(value)
        // Replaces every entry, the placeholder included, with this single value.
        updateItems(items)
    }

    fun setSelectionItem(position: Int) {

        // Negative positions and positions at or past the end are ignored.
        if (position >= 0 && position < mItemList.size) {
            mSpinner.setSelection(position)
        }
    }


}
