/*
 * Shows the progress and outcome of a case's upload, driven by upload-state events received over
 * EventBus while the fragment is started. onCreate reads the case id and retry flag from the
 * navigation arguments and passes the id to UploadStatusViewModel. onViewCreated checks
 * connectivity and wires the skip button. Each event rewrites the header, icon, progress ring and
 * buttons of the current view, switching among success, progress, retry and offline layouts. Retry
 * sends an event to the view model, while continue and skip both navigate home and drop this
 * screen from the back stack.
 */
package com.belvito.inspection.ui.uploadstatus

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.belvito.fileuploadlibrary.model.UploadState
import com.belvito.fileuploadlibrary.model.UploadStatus
import com.belvito.inspection.R
import com.belvito.inspection.ViewIds
import com.belvito.inspection.ViewModelFactory
import com.belvito.inspection.base.BaseFragment
import com.belvito.inspection.ui.home.HomeActivity
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class UploadStatusFragment : BaseFragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Obtained in onCreate, before any view callback or event handler reads it.
     */
    lateinit var uploadViewModel: UploadStatusViewModel

    /**
     * Set only from the navigation argument and never cleared, so payment failures are shown only
     * on a screen opened for retry.
     */
    private var isRetryMode: Boolean = false

    /**
     * Both are refreshed on each isNetworkConnected call, and nothing else in the fragment reads
     * them.
     */
    private var networkInfo: NetworkInfo? = null

    private var connectivityManager: ConnectivityManager? = null

    /**
     * Looks up the connectivity service on every call and returns true only when an active network
     * exists and reports itself connected; no active network gives false.
     */
    fun isNetworkConnected(): Boolean {
        connectivityManager = context
            ?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        networkInfo = connectivityManager?.activeNetworkInfo

        return networkInfo != null && networkInfo!!.isConnected
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uploadViewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(UploadStatusViewModel::class.java)
        // Without arguments the retry flag stays false and the view model keeps no case id.
        arguments?.let {
            val isRetry = UploadStatusFragmentArgs.fromBundle(it).isRetry
            val caseId = UploadStatusFragmentArgs.fromBundle(it).caseId

            if (isRetry) {
                isRetryMode = true
            }
            // The view model ignores a null id, so a later retry then has no case to resync.
            uploadViewModel.setCaseId(caseId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_upload_status, container, false)
    }

    /**
     * Registering here and unregistering in onStop limits event delivery to the started period,
     * when the fragment's view exists for the view!! lookups in the handler.
     */
    override fun onStart() {
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it changes views, and branches on the kind of UploadState;
     * Idle changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnauthorizedEvent(event: UploadState) {
        when (event) {
            is UploadState.Idle -> {
            }

            is UploadState.UploadImageCount -> {
                // Every image-count event first resets skip to grey regular text, undoing the bold
                // highlight that the offline layout applies.
                view!!.findViewById<AppCompatButton>(ViewIds.status_skip)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.grey_box))
                view!!.findViewById<AppCompatButton>(ViewIds.status_skip).typeface =
                    Typeface.DEFAULT
                when (event.uploadState) {
                    UploadStatus.SUCCESS -> {
                        // Equal counts mean every image is done; if imagesDone ever exceeded
                        // totalImages, neither branch would run and only the skip styling would
                        // change.
                        if (event.imagesDone == event.totalImages) {
                            view!!.findViewById<TextView>(ViewIds.status_header).text =
                                "Upload process has now completed successfully!"
                            view!!.findViewById<MaterialButton>(ViewIds.status_button).text =
                                "Continue"
                            // Shows the continue button, and setProgressVisible(true) swaps the
                            // ring and percent for the check icon.
                            setActionButtonVisible(true)
                            setProgressVisible(true)
                            view!!.findViewById<AppCompatImageView>(ViewIds.status_icon)
                                .setImageDrawable(
                                    ContextCompat.getDrawable(
                                        requireContext(),
                                        R.drawable.ic_outline_check_circle
                                    )
                                )
                            view!!.findViewById<AppCompatButton>(ViewIds.status_skip).visibility =
                                View.GONE

                            // Continue navigates home, popping up to and including the existing
                            // home entry, so back does not return here.
                            view!!.findViewById<MaterialButton>(ViewIds.status_button)
                                .setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        findNavController().navigate(
                                            R.id.home, null,
                                            NavOptions.Builder().setPopUpTo(R.id.home, true)
                                                .build()
                                        )
                                    }
                                })
                        } else if (event.imagesDone < event.totalImages) {

                            view!!.findViewById<TextView>(ViewIds.status_header).text =
                                "Please wait while the upload process is ongoing!"

                            // Dividing as doubles keeps partial progress from truncating to zero;
                            // for example, 3 of 8 gives 0.375 × 100 = 37.5, which toInt makes 37
                            // and the label shows as 37%.
                            val progress =
                                (((event.imagesDone.toDouble() / event.totalImages.toDouble())) * 100).toInt()
                            view!!.findViewById<CircularProgressIndicator>(ViewIds.status_loader).progress =
                                (progress)

                            view!!.findViewById<TextView>(ViewIds.status_percent).text =
                                progress.toString() + "%"
                            view!!.findViewById<AppCompatButton>(ViewIds.status_skip).visibility =
                                View.VISIBLE

                            // Hides the action button while keeping its space, shows the ring and
                            // percent, and removes the icon.
                            setActionButtonVisible(false)
                            setProgressVisible(false)
                        }
                    }

                    else -> {
                        // Any upload status other than SUCCESS counts as a failure: the retry
                        // layout when online, the offline layout otherwise.
                        if (isNetworkConnected()) {
                            showRetryState()
                        } else {
                            showOfflineState()
                        }
                    }
                }
                Timber.d("Image upload ${event.imagesDone}  ${event.totalImages}")
            }

            is UploadState.PaymentSuccess -> {

                // Payment failures are surfaced only on a screen opened in retry mode; all other
                // payment cases only log.
                if(isRetryMode) {
                    if (event.paymentState == UploadStatus.FAILED) {

                        view!!.findViewById<AppCompatButton>(ViewIds.status_skip)
                            .setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.grey_box
                                )
                            )
                        view!!.findViewById<AppCompatButton>(ViewIds.status_skip).typeface =
                            Typeface.DEFAULT
                        if (isNetworkConnected()) {
                            showRetryState()
                        } else {
                            showOfflineState()
                        }
                    }
                }
                Timber.d("Image upload ${event.paymentState}")
            }

            is UploadState.InspectionSuccess -> {

                // Unlike payment failures, inspection failures show retry or offline regardless of
                // retry mode.
                if (event.inspectionState == UploadStatus.FAILED) {
                    view!!.findViewById<AppCompatButton>(ViewIds.status_skip).setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.grey_box
                        )
                    )
                    view!!.findViewById<AppCompatButton>(ViewIds.status_skip).typeface =
                        Typeface.DEFAULT
                    if (isNetworkConnected()) {
                        showRetryState()
                    } else {
                        showOfflineState()
                    }
                }
                Timber.d("Image upload ${event.inspectionState}")
            }
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assumes the host is HomeActivity, so the cast throws for any other host; onDestroyView
        // shows the hidden bar again.
        val activity = (this.activity as HomeActivity)
        activity.supportActionBar?.hide()
        // Observing with viewLifecycleOwner ties both streams to the view, so they stop when the
        // view is destroyed.
        uploadViewModel.getUploadState().observe(viewLifecycleOwner, ::renderState)
        uploadViewModel.getUploadEffects().observe(viewLifecycleOwner, ::showEffect)

        // With no connection the offline layout appears before any upload event arrives; when
        // online, the inflated layout stays until an event changes it.
        if (!isNetworkConnected()) {
            showOfflineState()
        }
        // Skip goes home the same way as continue and drops this screen from the back stack.
        view.findViewById<AppCompatButton>(ViewIds.status_skip)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    findNavController().navigate(
                        R.id.home, null,
                        NavOptions.Builder().setPopUpTo(R.id.home, true).build()
                    )
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Shows again the bar hidden in onViewCreated, so home keeps its toolbar.
        (activity as HomeActivity).supportActionBar?.show()
    }

    override fun handlePermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
    }

    private fun renderState(state: UploadViewState) {}

    private fun showEffect(effect: UploadViewEffect) {
        // Only effects that carry a message raise a toast, so the view model's initial effect
        // shows nothing.
        effect.errorMsg?.let { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
    }

    /**
     * Leaves the action button's visibility unchanged, relabels it to open the system wireless
     * settings, and makes skip bold in btn_start_color.
     */
    private fun showOfflineState() {
        view!!.findViewById<MaterialButton>(ViewIds.status_button).text = "Go to Settings"
        view!!.findViewById<TextView>(ViewIds.status_header).text =
            "Oops! You seem to be offline. Upload process will start once your device is connected to the internet."

        view!!.findViewById<AppCompatImageView>(ViewIds.status_icon).setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_outline_report_problem
            )
        )

        setProgressVisible(true)

        view!!.findViewById<MaterialButton>(ViewIds.status_button)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            })

        view!!.findViewById<AppCompatButton>(ViewIds.status_skip).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.btn_start_color
            )
        )
        view!!.findViewById<AppCompatButton>(ViewIds.status_skip).typeface = Typeface.DEFAULT_BOLD

    }

    /**
     * Used by every failure path while online; the Retry click asks the view model to resync the
     * case id taken from the arguments.
     */
    private fun showRetryState() {
        view!!.findViewById<TextView>(ViewIds.status_header).text =
            "Oops! The upload process has stopped due to some issue"
        setActionButtonVisible(true)
        setProgressVisible(true)
        view!!.findViewById<MaterialButton>(ViewIds.status_button).text = "Retry"

        view!!.findViewById<AppCompatImageView>(ViewIds.status_icon).setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_outline_report_problem
            )
        )

        view!!.findViewById<MaterialButton>(ViewIds.status_button)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    uploadViewModel.onViewEvent(UploadViewEvent.RetryEvent)
                }
            })
    }

    /**
     * True makes the button VISIBLE; false makes it INVISIBLE, so the layout keeps its space.
     */
    private fun setActionButtonVisible(status: Boolean) {
        if (status) {
            view!!.findViewById<MaterialButton>(ViewIds.status_button).visibility = View.VISIBLE
        } else {
            view!!.findViewById<MaterialButton>(ViewIds.status_button).visibility = View.INVISIBLE
        }
    }

    /**
     * True shows the status icon and hides the ring and percent; false shows the ring and percent
     * and removes the icon with GONE.
     */
    private fun setProgressVisible(status: Boolean) {
        if (status) {
            view!!.findViewById<TextView>(ViewIds.status_percent).visibility = View.INVISIBLE
            view!!.findViewById<CircularProgressIndicator>(ViewIds.status_loader).visibility =
                View.INVISIBLE
            view!!.findViewById<AppCompatImageView>(ViewIds.status_icon).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(ViewIds.status_percent).visibility = View.VISIBLE
            view!!.findViewById<CircularProgressIndicator>(ViewIds.status_loader).visibility =
                View.VISIBLE
            view!!.findViewById<AppCompatImageView>(ViewIds.status_icon).visibility = View.GONE
        }
    }
}
