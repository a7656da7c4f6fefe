/*
 * Lets DiffUtil compare thumbnail URI strings, treating equal strings as the same item with
 * unchanged contents.
 */
package io.belvito.rzcameraandroid.imagepreview

import androidx.recyclerview.widget.DiffUtil

class UriDiffCallback : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
        return oldItem == newItem
    }
    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
        return oldItem == newItem
    }
}
