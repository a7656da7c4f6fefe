/*
 * Shows images from a list of file paths, one card per path, and Glide loads each image into the
 * card's ImageView.
 */
package com.belvito.inspection.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.belvito.inspection.R
import com.bumptech.glide.RequestManager

class ImageAdapter(private val glide: RequestManager, private val context: Context) :
    RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

    private val filePaths = mutableListOf<String>()

    /**
     * Replaces the whole list with a copy of the given paths and redraws every row.
     */
    fun setFilePaths(filePaths: List<String>) {
        this.filePaths.clear()
        this.filePaths.addAll(filePaths)
        notifyDataSetChanged()
    }

    override fun getItemCount() = filePaths.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_image_cards, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // Glide loads asynchronously and ties the request to the ImageView, so a recycled holder
        // shows the new path and not an earlier load.
        glide.load(filePaths[position]).into(holder.imageView)
    }

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.image_view)
    }
}
