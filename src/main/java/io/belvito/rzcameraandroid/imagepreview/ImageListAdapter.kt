/*
 * Binds a list of uri strings to thumbnail ImageViews. Each row loads its image through GlideUtil
 * and gets a click listener that passes that row's uri to onClick. ListAdapter compares submitted
 * lists with UriDiffCallback.
 */
package io.belvito.rzcameraandroid.imagepreview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import belrevel.sdk.core.R
import io.belvito.rzcameraandroid.util.GlideUtil

/**
 * Thumbnail strip of the captured uris; a tap hands the item's uri to onClick.
 */
class ImageListAdapter(
    private val onClick: (String) -> Unit
) : ListAdapter<String, ImageListAdapter.ThumbnailViewHolder>(UriDiffCallback()) {

    class ThumbnailViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    /**
     * The item layout's root must itself be an ImageView; any other root fails the cast.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder =
        ThumbnailViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_preview_thumbnail, parent, false) as ImageView
        )

    /**
     * The listener is set again on each bind, so a recycled row reports the uri it currently
     * shows.
     */
    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        val uri = getItem(position)
        GlideUtil.with(holder.imageView).load(uri).into(holder.imageView)
        holder.imageView.setOnClickListener { onClick(uri) }
    }
}
