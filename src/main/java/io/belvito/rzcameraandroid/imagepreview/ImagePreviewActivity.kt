/*
 * Shows the captured images for review, with a large preview, a thumbnail strip, and add, delete
 * and done buttons. Each click and each thumbnail tap becomes a CaptureEvent sent to the view
 * model. The view model answers through two LiveData streams: the view state, which is rendered
 * into the views, and one-shot ActivityEvents that finish the screen, restart capture or hide the
 * system bars again. onCreate binds the views and creates the adapter before it starts observing,
 * because renderViewState uses both. The screen runs in immersive mode and asks the view model to
 * hide the bars again whenever they come back.
 */
package io.belvito.rzcameraandroid.imagepreview

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.belvito.rzcameraandroid.util.getOrientation
import io.belvito.rzcameraandroid.util.GlideUtil
import io.belvito.rzcameraandroid.util.ScreenOrientation
import io.belvito.rzcameraandroid.util.ViewModelFactory
import belrevel.sdk.core.R
import belrevel.flow.FlowEnd
import belrevel.flow.BelreVel

class ImagePreviewActivity : AppCompatActivity() {

    /**
     * Created on the first use of viewModel, which happens in onCreate once the activity exists.
     */
    private val viewModelLazy = lazy {
        ViewModelProviders.of(this, ViewModelFactory(ImagePreviewViewModelFactory))
            .get(ImagePreviewViewModel::class.java)
    }

    private val viewModel by viewModelLazy

    private lateinit var listAdapter: ImageListAdapter

    private lateinit var addImageButton: View
    private lateinit var deleteButton: View
    private lateinit var doneButton: View
    private lateinit var previewImage: ImageView
    private lateinit var deleteProgressbar: ProgressBar
    private lateinit var previewRecyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_preview)
        addImageButton = findViewById(R.id.addImageButton)
        deleteButton = findViewById(R.id.deleteButton)
        doneButton = findViewById(R.id.doneButton)
        previewImage = findViewById(R.id.previewImage)
        deleteProgressbar = findViewById(R.id.deleteProgressbar)
        previewRecyclerView = findViewById(R.id.previewRecyclerView)
        hideSystemUi()
        setupRecyclerView()
        viewModel.viewStateLiveData.observe(this, Observer {
            renderViewState(it)
        })
        viewModel.eventLiveData.observe(this, Observer(::handleActivityEvent))
        addImageButton?.setOnClickListener {
            viewModel.handleCaptureEvent(CaptureEvent.AddEvent)
        }
        deleteButton?.setOnClickListener {
            viewModel.handleCaptureEvent(CaptureEvent.DeleteEvent)
        }
        doneButton?.setOnClickListener {
            // Disabled first, so repeated taps can't send DoneEvent more than once.
            doneButton.isEnabled=false
            viewModel.handleCaptureEvent(CaptureEvent.DoneEvent)
        }
        window.decorView.setOnSystemUiVisibilityChangeListener {
            // The status bar came back: hide the system UI again after a delay.
            if (it and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                // Bars are hidden again only while this window has focus, and the view model waits
                // before it emits HideSystemUiEvent.
                if (hasWindowFocus()) {
                    viewModel.handleCaptureEvent(CaptureEvent.HideUiEvent)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Reloads the list from the image cache each time the screen becomes visible.
        viewModel.handleCaptureEvent(CaptureEvent.LoadEvent)
    }

    private fun handleActivityEvent(event:ActivityEvent?) {
        when(event){
            is ActivityEvent.FinishEvent ->{
               finish()
            }
            is ActivityEvent.RestartEvent -> {
                // Ends the flow with RESTART before closing this screen.
                BelreVel.endFlow(FlowEnd.RESTART)
                finish()
            }
            is ActivityEvent.HideSystemUiEvent -> hideSystemUi()
            null -> {}
        }
    }

    private fun renderViewState(viewState: ImagePreviewViewState?) {
        viewState?:return
        GlideUtil.with(this)
            .load(viewState.imagePreviewUri)
            .into(previewImage)
        // A null list clears the adapter, and only each response's imageUri is passed to it.
        listAdapter.submitList(viewState.imageUriList?.run { map { it.imageUri } } ?: emptyList())
        // While a delete is running, the progress bar takes the delete button's place, so delete
        // can't be tapped again until isDeleting clears.
        if(viewState.isDeleting){
            deleteProgressbar?.visibility = View.VISIBLE
            deleteButton?.visibility = View.GONE
        }else{
            deleteProgressbar?.visibility = View.GONE
            deleteButton?.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    private fun hideSystemUi() {
        // Enter immersive mode, hiding the status and navigation bars.
        val decorView = window.decorView
        // Plain IMMERSIVE, not sticky, lets a swipe bring the bars back and clear FULLSCREEN,
        // which the listener in onCreate catches.
        val uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
    }

    private fun setupRecyclerView(){
         val layoutManager = when(getOrientation(this)){
             // Both landscape orientations get a vertical strip, and all others get a horizontal
             // one.
             ScreenOrientation.LANDSCAPE,ScreenOrientation.LANDSCAPE_REVERSE -> LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
             else  -> LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
         }
        previewRecyclerView?.layoutManager = layoutManager
        // A thumbnail tap sends that image's URI to the view model as the new preview.
        listAdapter = ImageListAdapter {
            viewModel.handleCaptureEvent(CaptureEvent.ImageTappedEvent(it))
        }
        previewRecyclerView?.adapter = listAdapter
    }
}
