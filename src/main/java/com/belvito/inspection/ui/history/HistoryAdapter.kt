/*
 * Binds inspection history records into list cards, each with a date header, case details, a
 * coloured status badge and a popup menu that depends on the status. replaceItems copies a new
 * list into mList and asks for a full rebind. onBindViewHolder passes only the position, and the
 * holder reads mList itself. bind fills the logo and text fields, then updateDate compares the
 * row's date with the previous item to show or hide the header, and bindStatus resets the status
 * views before choosing text, colours and a menu from cardType and caseStatus. Retry and download
 * requests go to the optional ItemActionListener, report-an-issue opens Freshchat conversations,
 * and menu taps are logged through AnalyticsLogger.
 */
package com.belvito.inspection.ui.history

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.freshchat.consumer.sdk.Freshchat
import com.belvito.inspection.R
import com.belvito.inspection.analytics.AnalyticsLogger
import com.belvito.inspection.databinding.ItemHistory2Binding
import com.belvito.inspection.repo.pojo.InspectionHistory
import com.belvito.inspection.utils.Logger
import com.bumptech.glide.RequestManager

/**
 * context is used to build popup menus, resolve colours and open Freshchat, and glide loads
 * company logos. listener may be null; retry and download taps are then still logged but reach no
 * handler.
 */
class HistoryAdapter(
    private val context: Context,
    private val glide: RequestManager,
    private val listener: ItemActionListener?
) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {
    /**
     * Callbacks for actions the adapter hands to its owner. onRetryClicked gets the whole record.
     * onDownloadClicked is only called when the record has a serverCaseId.
     */
    interface ItemActionListener {
        fun onRetryClicked(inspectionHistory: InspectionHistory)
        fun onDownloadClicked(serverCaseId: String, caseCode: String)
    }

    /**
     * Backing list owned by the adapter. replaceItems copies the caller's elements into it, so
     * later adds or removes on the caller's list are not seen until replaceItems is called again.
     */
    private val mList = ArrayList<InspectionHistory>()
    /**
     * Holds the date text of the item before the row being bound and is shared by all holders.
     * updateDate compares each row against it.
     */
    private var lastDate: String? = null

    override fun getItemCount(): Int = mList.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HistoryViewHolder {
        // There is one view type, so viewType is ignored and every row inflates item_history_2.
        // attachToParent is false because RecyclerView attaches the view itself.
        val binding = DataBindingUtil.inflate<ItemHistory2Binding>(
            LayoutInflater.from(parent.context), R.layout.item_history_2, parent, false
        )
        return HistoryViewHolder(binding)
    }

    /**
     * Replaces the whole list, so every visible row rebinds. Each row compares its date with the
     * item before it in the new list.
     */
    fun replaceItems(list: ArrayList<InspectionHistory>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: HistoryViewHolder,
        position: Int
    ) {
        // bind looks up mList[position], so the position must lie inside the list that
        // replaceItems last set.
        holder.bind(position)
    }

    /**
     * Holders are reused across items. bindStatus first clears btnMenu's click listener, the badge
     * colours and the status texts; each status path then sets its own.
     */
    inner class HistoryViewHolder(val binding: ItemHistory2Binding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Used only for CASE_COMPLETED cards. It replaces btnMenu's click listener, and each tap
         * builds and shows a fresh menu_history popup anchored to btnMenu.
         */
        private fun setupDownloadMenu(history: InspectionHistory){
            binding.btnMenu.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    val popup = PopupMenu(context,binding.btnMenu)
                    popup.inflate(R.menu.menu_history)
                    popup.setOnMenuItemClickListener(object :PopupMenu.OnMenuItemClickListener{
                        override fun onMenuItemClick(item: MenuItem): Boolean {
                            when(item.itemId){
                                R.id.action_download->{
                                    AnalyticsLogger.logHistoryDownloadReportClick()
                                    // With a null serverCaseId the download tap is logged but
                                    // nothing is sent. When serverCaseId is set, caseCode must be
                                    // non-null, because the !! throws otherwise.
                                    history.serverCaseId?.let { caseId ->
                                        listener?.onDownloadClicked(caseId, history.caseCode!!)
                                    }
                                }
                                R.id.action_report_issue->{
                                    AnalyticsLogger.logHistoryReportAnIssueClick()
                                    Freshchat.showConversations(context)
                                }
                            }
                            // Returning true marks every menu item as handled, including ids that
                            // match neither branch.
                            return true
                        }

                    })
                    popup.show()
                }

            })
        }
        /**
         * The item id is not checked here, so any entry of menu_history_report opens Freshchat
         * conversations and logs a report-an-issue click.
         */
        private fun setupReportMenu(history: InspectionHistory){
            binding.btnMenu.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    val popup = PopupMenu(context,binding.btnMenu)
                    popup.inflate(R.menu.menu_history_report)
                    popup.setOnMenuItemClickListener(object :PopupMenu.OnMenuItemClickListener{
                        override fun onMenuItemClick(item: MenuItem): Boolean {
                            Freshchat.showConversations(context)
                            AnalyticsLogger.logHistoryReportAnIssueClick()
                            return true
                        }

                    })
                    popup.show()
                }

            })
        }
        /**
         * Used when uploaded media fall short of the expected count. Retry passes the full record
         * to the listener, the same call that btnRetry makes.
         */
        private fun setupRetryMenu(history: InspectionHistory){
            binding.btnMenu.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    val popup = PopupMenu(context,binding.btnMenu)
                    popup.inflate(R.menu.menu_history_retry_upload)
                    popup.setOnMenuItemClickListener(object :PopupMenu.OnMenuItemClickListener{
                        override fun onMenuItemClick(item: MenuItem): Boolean {
                            when(item.itemId){
                                R.id.action_retry->{
                                    // The listener is called before the analytics event is logged,
                                    // and with a null listener only the event is logged.
                                    listener?.onRetryClicked(history)
                                    AnalyticsLogger.logHistoryRetryClick()
                                }
                                R.id.action_report_issue->{
                                    AnalyticsLogger.logHistoryReportAnIssueClick()
                                    Freshchat.showConversations(context)
                                }
                            }
                            return true
                        }

                    })
                    popup.show()
                }

            })
        }
        /**
         * Steps run in a fixed order: logo, date header, retry click, case texts, then bindStatus.
         * bindStatus comes last because it decides btnRetry's visibility and the badge state for
         * this item.
         */
        fun bind(position: Int) {
            val item = mList[position]
            // A missing logo makes the image INVISIBLE, not GONE, so the card layout keeps the
            // same space either way.
            if (item.companyLogo!=null){
                binding.ivImage.visibility = View.VISIBLE
                glide.load(item.companyLogo).into(binding.ivImage)
            }else{
                binding.ivImage.visibility = View.INVISIBLE
            }

            // The date is formatted with Logger.formatDate before the comparison, and a null date
            // is passed as null. updateDate formats the previous item's date the same way, so both
            // sides of the comparison match in format.
            updateDate(
                item.date?.let { date ->
                    Logger.formatDate(date)
                }, position
            )
            // The handler is set on every bind, but the button only shows when bindStatus finds
            // incomplete uploads.
            binding.btnRetry.setOnClickListener {
                listener?.onRetryClicked(item)
            }
            binding.tvCaseIDValue.text = item.caseCode
            // The reference falls back to the literal "NA" when it is null. The other text fields
            // take null as it is.
            binding.tvCaseRefValue.text = item.companyReferenceNumber ?: "NA"
            binding.tvCustomerName.text = item.customerName
            binding.tvVehicleNo.text = item.vehicleRegistrationNumber
            binding.tvVehicleClass.text = item.vehicleCategory
            bindStatus(item)

        }

        // Shows the date header only where the date changes from the previous item in the list
        private fun updateDate(date: String?, position: Int) {
            // lastDate is the previous item's date, or null at position 0.
            lastDate = if (position > 0) mList[position - 1].date?.let { Logger.formatDate(it) } else null
            // The header shows when the previous item has no date, when the date differs from
            // lastDate, or at position 0. It hides only for a repeated date at other positions.
            // Example: dates A, A, B give headers on rows 0 and 2.
            if (lastDate.isNullOrBlank()) {
                // The header text is this row's formatted date, which can be null and then leaves
                // the header empty.
                lastDate = date
                binding.casedateContainer.visibility = View.VISIBLE
                binding.tvDate.text = lastDate
            } else {
                // This is a plain string comparison. A null current date against a non-null
                // previous date counts as different, so a header still shows, with empty text.
                if (lastDate != date) {
                    lastDate = date
                    binding.casedateContainer.visibility = View.VISIBLE
                    binding.tvDate.text = lastDate
                } else {
                    if (position != 0) {
                        // GONE removes the header's space, so rows that share a date sit directly
                        // under the first row of that date.
                        binding.casedateContainer.visibility = View.GONE
                    } else {
                        lastDate = date
                        binding.casedateContainer.visibility = View.VISIBLE
                        binding.tvDate.text = lastDate
                    }
                }
            }
        }

        /**
         * Picks the badge text, badge colours, menu and retry button, first from cardType and, for
         * Others, from caseStatus. Upload progress can then override that choice.
         */
        private fun bindStatus(history: InspectionHistory) {
            binding.btnMenu.setOnClickListener(null)
            // The safe call allows a missing background. This clears the tint a reused holder may
            // still carry from an earlier item, so a status that sets no colours shows the
            // untinted badge.
            binding.tvCaseStatus.background?.clearColorFilter()
            binding.tvCaseStatus.text = ""
            binding.tvCaseImageStatus.text = ""
            binding.btnRetry.visibility = View.GONE
            // With a null cardType nothing below runs, so the card keeps the cleared state set
            // above.
            val cardType = history.cardType ?: return
            // The when covers both enum values, so every non-null cardType takes exactly one path.
            when (cardType) {
                CardType.SurveyUploadFailed -> {
                    binding.tvCaseImageStatus.text = ""
                    // Only the text colour is set here. The badge background stays untinted unless
                    // the upload check below finds missing images.
                    binding.tvCaseStatus.text = "case Not Submitted"
                    binding.tvCaseStatus.setTextColor(
                        ContextCompat.getColor(
                            context, R.color.grey_textcolor
                        )
                    )
                    val upload = history.mediaCount
                    val total = history.expectedMediaCount
                    // Example: mediaCount 3 with expectedMediaCount 5 shows "3 / 5 Images
                    // Uploaded" with the retry menu. Equal counts, a higher upload count, or
                    // either value null hide btnRetry instead. In that case btnMenu's listener is
                    // not set here and stays cleared.
                    if (upload != null && total != null && upload < total) {
                        // setupRetryMenu replaces the listener that bindStatus cleared, so btnMenu
                        // opens the retry menu only for cards that show the yellow progress badge.
                        setupRetryMenu(history)
                        applyStatusColors(R.color.history_yellow, R.color.history_yellow_text)
                        binding.tvCaseStatus.text = "$upload / $total Images Uploaded"
                        binding.btnRetry.visibility = View.VISIBLE
                    }else{
                        binding.btnRetry.visibility = View.GONE
                        binding.tvCaseImageStatus.text = ""
                    }
                }

                // caseStatus is matched against each InspectionCaseEvent value, and the first
                // match picks the branch. Any status not listed falls to else.
                CardType.Others -> {
                    // Whether the upload progress decides the retry state of this card
                    var checkMedia = false
                    when (history.caseStatus) {
                        InspectionCaseEvent.CASE_CANCEL_REQUEST.value->{
                            binding.tvCaseStatus.text = "CASE CANCEL REQUEST"
                            applyStatusColors(R.color.history_blue, R.color.history_blue_text)
                            setupReportMenu(history)
                        }
                        InspectionCaseEvent.CASE_RESCHEDULE_REQUEST.value->{
                            binding.tvCaseStatus.text = "CASE RESCHEDULE REQUEST"
                            applyStatusColors(R.color.history_blue, R.color.history_blue_text)
                            setupReportMenu(history)
                        }
                        InspectionCaseEvent.CASE_RESCHEDULE.value->{
                            binding.tvCaseStatus.text = "CASE RESCHEDULED"
                            applyStatusColors(R.color.history_blue, R.color.history_blue_text)
                            setupReportMenu(history)
                        }

                        // Submitted and both QC-reviewed statuses set checkMedia. Example:
                        // Inspection Submitted with mediaCount 2 and expectedMediaCount 6 ends up
                        // as a yellow "2 / 6 Images Uploaded" badge with the retry menu. With 6 of
                        // 6 it stays a blue "Inspection Submitted" badge with the report menu.
                        InspectionCaseEvent.INSPECTION_SUBMITTED.value -> {
                            binding.tvCaseStatus.text = "Inspection Submitted"
                            applyStatusColors(R.color.history_blue, R.color.history_blue_text)
                            setupReportMenu(history)
                            checkMedia = true
                        }
                        InspectionCaseEvent.CASE_SYS_QC_REVIEWED.value->{
                            binding.btnRetry.visibility = View.GONE
                            binding.tvCaseImageStatus.text = ""
                            binding.tvCaseStatus.text = "case Sys QC Reviewed"
                            applyStatusColors(R.color.history_blue, R.color.history_blue_text)
                            setupReportMenu(history)
                            checkMedia = true
                        }
                        InspectionCaseEvent.CASE_QC_REVIEWED.value -> {
                            binding.btnRetry.visibility = View.GONE
                            binding.tvCaseImageStatus.text = ""
                            binding.tvCaseStatus.text = "case Sys QC Reviewed"
                            applyStatusColors(R.color.history_blue, R.color.history_blue_text)
                            setupReportMenu(history)
                            checkMedia = true
                        }

                        // This is the only status that uses the download menu. It shows a green
                        // badge, and because checkMedia stays false, incomplete uploads never
                        // bring up retry here.
                        InspectionCaseEvent.CASE_COMPLETED.value -> {
                            binding.btnRetry.visibility = View.GONE
                            binding.tvCaseImageStatus.text = ""
                            binding.tvCaseStatus.text = "case Completed"
                            applyStatusColors(R.color.history_green, R.color.history_green_text)
                            setupDownloadMenu(history)
                        }

                        // Rejected and declined cards get a red badge and the report menu. The
                        // upload count is not checked for them.
                        InspectionCaseEvent.CASE_REJECTED.value -> {
                            binding.btnRetry.visibility = View.GONE
                            binding.tvCaseImageStatus.text = ""
                            applyStatusColors(R.color.history_red, R.color.history_red_text)
                            binding.tvCaseStatus.text = "case Rejected"
                            setupReportMenu(history)
                        }

                        InspectionCaseEvent.CASE_DECLINED.value -> {
                            applyStatusColors(R.color.history_red, R.color.history_red_text)
                            binding.btnRetry.visibility = View.GONE
                            binding.tvCaseImageStatus.text = ""
                            binding.tvCaseStatus.text = "case Declined"
                            setupReportMenu(history)
                        }

                        InspectionCaseEvent.CASE_ACCEPTED.value -> {
                            binding.btnRetry.visibility = View.GONE
                            binding.tvCaseImageStatus.text = ""
                            binding.tvCaseStatus.text = "case Accepted"
                            applyStatusColors(R.color.history_blue, R.color.history_blue_text)
                            setupReportMenu(history)
                        }
                        InspectionCaseEvent.CASE_ASSIGNED.value -> {
                            binding.btnRetry.visibility = View.GONE
                            binding.tvCaseImageStatus.text = ""
                            binding.tvCaseStatus.text = "case Assigned"
                            applyStatusColors(R.color.history_blue, R.color.history_blue_text)
                            setupReportMenu(history)
                        }
                        // Nothing is set for a draft, so the badge stays empty and untinted,
                        // btnMenu has no click listener, and the branch after the when hides
                        // retry.
                        InspectionCaseEvent.CASE_QC_REVIEW_DRAFT.value -> {
                            // no status shown for drafts
                        }
                        else->{
                            // An unknown status gets no text, colour or menu here. The badge only
                            // fills in if the upload check below finds missing images.
                            checkMedia = true
                        }
                    }
                    // When this check passes, it overwrites the text, colours and menu set by the
                    // branch above. When it fails, the earlier status badge stays as it was.
                    if (checkMedia) {
                        val upload = history.mediaCount
                        val total = history.expectedMediaCount
                        if (upload != null && total != null && upload < total) {
                            setupRetryMenu(history)
                            applyStatusColors(R.color.history_yellow, R.color.history_yellow_text)
                            binding.tvCaseStatus.text = "$upload / $total Images Uploaded"
                            binding.btnRetry.visibility = View.VISIBLE
                        }else{
                            binding.btnRetry.visibility = View.GONE
                            binding.tvCaseImageStatus.text = ""
                        }
                    }else{
                        // Statuses that skip the media check always hide btnRetry, whatever their
                        // upload counts are.
                        binding.btnRetry.visibility = View.GONE
                        binding.tvCaseImageStatus.text = ""
                    }
                }
            }
        }


        /**
         * back and text are colour resource ids that are resolved through ContextCompat. The
         * background is tinted with SRC_ATOP, using BlendModeColorFilter on Android Q and above
         * and PorterDuff setColorFilter below that. Unlike the cleanup in bindStatus, this reads
         * background without a null check, so tvCaseStatus needs a background drawable.
         */
        private fun applyStatusColors(back: Int, text: Int) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                binding.tvCaseStatus.background.colorFilter =
                    BlendModeColorFilter(
                        ContextCompat.getColor(context, back),
                        BlendMode.SRC_ATOP
                    )
            } else {
                binding.tvCaseStatus.background.setColorFilter(
                    ContextCompat.getColor(context, back),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
            // The text colour is set on every call, so a reused holder takes the new status's text
            // colour.
            binding.tvCaseStatus.setTextColor(ContextCompat.getColor(context, text))
        }


    }

}
