/*
 * Keeps a full list of strings and shows only those that contain a typed term, ignoring case.
 * setAllItems stores the source list. The inner filter scans that list off the UI thread into
 * filteredItems, and publishResults copies the matches into the ArrayAdapter's own list, which
 * getItem and getCount read. Rows on screen change only after a filter run, not when setAllItems
 * is called.
 */
package com.belvito.inspection.adapter

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import java.util.ArrayList
import java.util.Locale

class FilterArrayAdapter(context: Context, resource: Int) : ArrayAdapter<String>(context, resource)
{

    /**
     * Source list that every filter run scans; it is never shown directly.
     */
    val allItems = mutableListOf<String>()
    /**
     * Scratch list that each performFiltering call clears and refills with the current matches.
     */
    val filteredItems = mutableListOf<String>()
    private val searchFilter = SearchFilter()
    val logTag = "CustomAdapter"

    fun setAllItems(freshList: List<String>)
    {
        allItems.clear()
        allItems.addAll(freshList)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): String?
    {
        return super.getItem(position)
    }

    override fun getCount(): Int
    {
        return super.getCount()
    }

    override fun getFilter(): Filter
    {
        return searchFilter
    }

    override fun getItemId(position: Int): Long
    {
        return super.getItemId(position)
    }

    private inner class SearchFilter : Filter()
    {
        override fun convertResultToString(resultValue: Any): CharSequence
        {
            return "$resultValue"
        }

        override fun performFiltering(constraint: CharSequence?): FilterResults
        {
            val filterResults = FilterResults()
            // A trimmed length is never negative, so every non-null constraint takes this branch.
            // That includes an empty one, which matches every item because any string contains the
            // empty term.
            if (constraint != null && constraint.trim().length >= 0)
            {
                val term = constraint.trim()
                filteredItems.clear()

                for (item in allItems.toList())
                {
                    // Both sides are uppercased, so the term "ab" matches "Cable", since "CABLE"
                    // contains "AB".
                    if (item.uppercase(Locale.getDefault()).contains(term.toString().uppercase(Locale.getDefault())))
                    {
                        filteredItems.add(item)
                    }
                }
                filterResults.count = filteredItems.size
                // Results hold a copy of filteredItems, so the next filter call cannot change
                // it.
                filterResults.values = ArrayList(filteredItems)
            } else
            {
                timber.log.Timber.d(logTag, "Null check for constraint passed")
                // A count of zero makes publishResults leave the adapter empty and invalidate it.
                filterResults.count = 0
                filterResults.values = allItems
            }
            return filterResults
        }


        override fun publishResults(constraint: CharSequence?, results: FilterResults?)
        {
            // Clearing comes first, so a run with no matches leaves nothing shown.
            this@FilterArrayAdapter.clear()
            if (results != null && results.count > 0)
            {
                // The results are an ArrayList copy of filteredItems, so this cast holds.
                this@FilterArrayAdapter.addAll(results.values as ArrayList<String>)
                this@FilterArrayAdapter.notifyDataSetChanged()
            }
            else{
                notifyDataSetInvalidated()
            }

        }
    }
}
