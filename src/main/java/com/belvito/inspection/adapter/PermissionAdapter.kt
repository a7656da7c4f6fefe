/*
 * Lists app permissions as rows that show a category name, a category icon and a granted or
 * problem status. setPermissions supplies the items. The adapter keeps the RecyclerView's context
 * only while attached, and onBindViewHolder uses that context to load every drawable, so binding
 * must happen between onAttachedToRecyclerView and onDetachedFromRecyclerView. Each row's category
 * comes from words found in the item's permissionName.
 */
package com.belvito.inspection.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belvito.inspection.R
import com.belvito.inspection.ui.preference.PermissionItem
import java.util.ArrayList

class PermissionAdapter : RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder>() {

    private var permissions: ArrayList<PermissionItem> = ArrayList()
    /**
     * Non-null only while attached to a RecyclerView; the context!! calls in onBindViewHolder
     * depend on that.
     */
    private var context: Context? = null


    fun setPermissions(permissions: ArrayList<PermissionItem>) {
        // Stores the caller's list itself, not a copy, so later changes the caller makes to it
        // appear at the next bind.
        this.permissions = permissions
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = permissions.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        context = recyclerView.context
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Cleared on detach, so the adapter holds no reference to the RecyclerView's context once
        // removed.
        context = null
        super.onDetachedFromRecyclerView(recyclerView)
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionViewHolder {
        val viewHolder = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_preferences_permission, parent, false)
        return PermissionViewHolder(viewHolder)
    }

    override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {

        // The first matching word wins, checked in this order and ignoring case. For example,
        // "android.permission.ACCESS_FINE_LOCATION" shows Location, and a name holding both
        // "Phone" and "Storage" shows Phone.
        when {
            permissions[position].permissionName.contains("Location", ignoreCase = true) -> {
                holder.permissionName.text = "Location"
                holder.permissionIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        context!!, R.drawable.ic_location
                    )
                )
            }
            permissions[position].permissionName.contains("Phone", ignoreCase = true) -> {
                holder.permissionName.text = "Phone"
                holder.permissionIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        context!!, R.drawable.ic_call
                    )
                )
            }

            permissions[position].permissionName.contains("Storage", ignoreCase = true) -> {
                holder.permissionName.text = "Storage"
                holder.permissionIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        context!!, R.drawable.ic_folder
                    )
                )
            }

            permissions[position].permissionName.contains("Camera", ignoreCase = true) -> {
                holder.permissionName.text = "Camera"
                holder.permissionIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        context!!, R.drawable.ic_photo_camera
                    )
                )
            }

            else -> {
                // Any name that matches none of the four words above is shown as Microphone.
                holder.permissionName.text = "Microphone"
                holder.permissionIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        context!!, R.drawable.ic_mic
                    )
                )
            }
        }

        // The status text is hidden with INVISIBLE rather than GONE, so it keeps its space in the
        // row whether or not the permission is granted.
        if (permissions[position].isGranted) {
            holder.permissionStatusIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context!!, R.drawable.ic_check_circle_green
                )
            )
            holder.permissionStatus.visibility = View.INVISIBLE
        } else {
            holder.permissionStatusIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context!!, R.drawable.ic_report_problem
                )
            )
            holder.permissionStatus.visibility = View.VISIBLE
        }


    }

    /**
     * Looks up the four row views once, when the row is inflated, so each bind reuses them without
     * searching the layout again.
     */
    class PermissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val permissionIcon: ImageView = itemView.findViewById(R.id.permission_icon)
        val permissionName: TextView = itemView.findViewById(R.id.permission_name)
        val permissionStatus: TextView = itemView.findViewById(R.id.permission_status)
        val permissionStatusIcon: ImageView = itemView.findViewById(R.id.permission_status_icon)
    }
}
