/*
 * A fragment that shows a two-column grid of images whose file paths arrive in the fragment
 * arguments under the key from ImageViewerKeys. onViewCreated builds an ImageAdapter around a
 * Glide request manager bound to this fragment, attaches it to the RecyclerView, and only then
 * hands it the path list. The caller has to supply that string list, or the screen crashes.
 */
package com.belvito.inspection.ui.imageviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belvito.inspection.R
import com.belvito.inspection.adapter.ImageAdapter
import com.belvito.inspection.base.BaseFragment
import timber.log.Timber

class ImageViewerFrag : BaseFragment() {

    /**
     * Assigned only in onViewCreated, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerViewAdapter: ImageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frag_imageviewer, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("Entered Image Viewer")
        // Null when the arguments bundle is absent or lacks the key; the !! below then throws
        // NullPointerException.
        val imagePaths = arguments?.getStringArrayList(ImageViewerKeys.getImagePathsKey())
        recyclerViewAdapter = ImageAdapter(Glide.with(this), requireContext())
        val rv = view.findViewById<RecyclerView>(R.id.imageviewer_rv)
        rv.layoutManager = GridLayoutManager(view.context, 2)
        rv.setHasFixedSize(true)
        rv.adapter = recyclerViewAdapter
        recyclerViewAdapter.setFilePaths(imagePaths!!.toList())
    }

    override fun handlePermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
