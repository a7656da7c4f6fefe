/*
 * Shows the inspection history list and lets the user retry a case or get its PDF report. The view
 * model is built in onCreate, then onViewCreated attaches a HistoryAdapter to the RecyclerView and
 * observes two streams: view state goes to render and one-off effects go to showMessage.
 * Pull-to-refresh, resume and retry all send HistoryEvent.EmptyEvent to the view model. A download
 * tap first tries to open Downloads/<title>.pdf and falls back to a DownloadManager download only
 * when that returns false, so both methods must build the same file name.
 */
package com.belvito.inspection.ui.history

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.belvito.inspection.R
import com.belvito.inspection.ViewModelFactory
import com.belvito.inspection.base.BaseFragment
import com.belvito.inspection.repo.pojo.InspectionHistory
import com.belvito.inspection.ui.home.HomeActivity
import com.belvito.inspection.utils.Logger
import java.io.File
import javax.inject.Inject

/**
 * Receives item callbacks from HistoryAdapter, which gets this fragment as its listener when the
 * adapter is built.
 */
class HistoryFragment : BaseFragment(), HistoryAdapter.ItemActionListener {
    /**
     * Must be injected before onCreate runs, because onCreate reads it to build the view model.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    lateinit var historyViewModel: HistoryViewModel
    private var historyAdapter: HistoryAdapter? = null

    /**
     * Queues a system-managed download of the case's PDF report and saves it as
     * Downloads/<title>.pdf. The request is authorised with the access token kept in shared
     * preferences. For the title "Case 12", the file is "Case 12.pdf".
     */
    fun downloadReport(caseId: String, title: String) {
        // Resolved only when the Authorization header below first reads it; null when the fragment
        // has no context.
        val sharedPreferences: SharedPreferences? by lazy {
            context?.getSharedPreferences(
                "via_belvito",
                Context.MODE_PRIVATE
            )
        }

        val url: String =
            "https://reports.example/api/v1.0/cases/" + caseId + "/reports/images/pdf"
        val request = DownloadManager.Request(Uri.parse(url))
        request.setDescription("Downloading Report")
        request.setTitle(title)
        // Sends the stored token as it is, with no scheme prefix added here.
        request.addRequestHeader("Authorization", sharedPreferences?.getString("access_token", "")!!)
        request.addRequestHeader("Accept", "application/pdf")
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

        // This name must match the one openDownloadedReport rebuilds, or a finished download is
        // not found and gets fetched again.
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS, title + ".pdf"
        )
        // When the fragment is detached the expression yields null and enqueue is skipped, so
        // nothing downloads.
        val manager = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
        manager?.enqueue(request)

    }

    /**
     * Returns the same view model instance, and the refresh listener reaches the view model
     * through it.
     */
    fun resetProgressBar() : HistoryViewModel {

        return  historyViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this fragment, so the same instance survives configuration changes.
        historyViewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(HistoryViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        inflater.inflate(R.layout.fragment_history, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.d(HistoryFragment::class.java.name)

        (activity as HomeActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.icon_toolbar_back_v2)
        // Without a context the adapter stays null and the list shows no items.
        context?.let {
            historyAdapter =
                HistoryAdapter(
                    it,
                    Glide.with(it),
                    this
                )
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewHistory).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = historyAdapter
        }

        // Bound to the view lifecycle, so observers are removed when the view is destroyed and are
        // not duplicated when it is recreated.
        historyViewModel.historyStateData.observe(viewLifecycleOwner, this::render)
        historyViewModel.reportStateData.observe(viewLifecycleOwner, this::showMessage)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener {
                resetProgressBar().handleEvent(HistoryEvent.EmptyEvent)
            }

    }

    private fun render(historyViewState : HistoryViewState){

        // A state flagged for PDF download only toggles the download overlay and leaves the list
        // and the refresh spinner untouched.
        if(historyViewState.downloadPDF){

            if(historyViewState.loading) {
                requireView().findViewById<RelativeLayout>(R.id.downloadLoader).visibility = View.VISIBLE
            }else {
                requireView().findViewById<RelativeLayout>(R.id.downloadLoader).visibility = View.GONE
            }

        }else {
            // A null or empty list keeps the current items instead of clearing them.
            historyViewState.historyList?.takeIf { it.isNotEmpty() }
                ?.let { historyAdapter?.replaceItems(it) }

            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                historyViewState.loading

        }

    }

    private fun showMessage(historyViewEffect : HistoryViewEffect){

        // Effects whose error is null, empty or whitespace show nothing.
        if(!historyViewEffect.error.isNullOrBlank()){
            Toast.makeText(context, historyViewEffect.error, Toast.LENGTH_LONG).show()
        }
    }

    override fun handlePermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

    }

    /**
     * Rebuilds the exact path that downloadReport writes, Downloads/<title>.pdf. Returns false
     * when the file is missing or anything other than a missing viewer app throws, which makes
     * the caller start a download.
     */
    fun openDownloadedReport(title: String) : Boolean {
        return try {
            val file =
                File(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS
                    ), title + ".pdf"
                )
            // A missing file returns false, so onDownloadClicked starts a download.
            if (file.exists()) {
                val intent = Intent(Intent.ACTION_VIEW)
                val uri = getFileUri(file)
                // The read grant lets the viewer app open the content URI, and NO_HISTORY keeps
                // the viewer off the back stack.
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NO_HISTORY;
                intent.setDataAndType(uri, "application/pdf")
                startActivity(intent)

               return  true
            } else {
               return  false
            }
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No app found to open PDF files", Toast.LENGTH_LONG).show()
            // Returns true here so the caller does not download a file that already exists.
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Builds a content URI through the FileProvider registered under the given authority; returns
     * null when the fragment has no context.
     */
    fun getFileUri(file: File): Uri? {
        return context?.let {
            FileProvider.getUriForFile(
                it,
                "com.belvito.inspection",
                file
            )
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRetryClicked(data: InspectionHistory) {
        // The EmptyEvent that follows is the same event the refresh and resume paths send.
        historyViewModel.handleEvent(HistoryEvent.RetryButtonClickEvent(data.internalCaseId
            ,data.serverCaseId))

        historyViewModel.handleEvent(HistoryEvent.EmptyEvent)
    }

    override fun onDownloadClicked(caseId: String, title: String) {
        if(!openDownloadedReport(title)){
            Toast.makeText(context, "Initiating Download", Toast.LENGTH_LONG).show()
            downloadReport(caseId, title)
        }
    }

    /**
     * Sends EmptyEvent before the superclass call each time the fragment resumes, including the
     * first time.
     */
    override fun onResume() {
        historyViewModel.handleEvent(HistoryEvent.EmptyEvent)
        super.onResume()
    }

}
