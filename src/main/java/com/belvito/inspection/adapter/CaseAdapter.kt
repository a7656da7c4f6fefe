/*
 * Binds a list of inspection cases to cards in a RecyclerView, showing each case's time, customer,
 * vehicle, reference number and logos. setCases replaces the whole list. Each bind parses the
 * case's inspection_date_time and compares it with the previous list entry to decide whether the
 * card shows a date header. Images load through the injected Glide RequestManager. Card and
 * call-button taps go to homeFragViewModel as HomeEvent2 events, so it must be set before any tap.
 */
package com.belvito.inspection.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.belvito.inspection.R
import com.belvito.inspection.analytics.AnalyticsLogger
import com.belvito.inspection.ui.home.CaseItem
import com.belvito.inspection.ui.home.HomeEvent2
import com.belvito.inspection.ui.home.HomeFragViewModel
import com.belvito.inspection.utils.Logger
import java.util.Locale
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle
import timber.log.Timber

/**
 * Shows case cards. A date header appears on a card only when its date differs from the card
 * above it in the list.
 */
class CaseAdapter(
    private val glide: RequestManager
) :
    RecyclerView.Adapter<CaseAdapter.CaseViewHolder>() {

    /**
     * Holds the date of the card above the one being bound, set on every bind.
     */
    private var lastCaseDate: String? = null
    /**
     * setCases replaces this by reference, and positions index straight into it, so its order
     * decides which cards get date headers.
     */
    private var cases: ArrayList<CaseItem> = ArrayList()

    /**
     * Only the click listeners read this, so binding works without it, but a tap before it is
     * assigned, directly or via setViewModel, throws UninitializedPropertyAccessException.
     */
    lateinit var homeFragViewModel: HomeFragViewModel

    class CaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val caseTime = itemView.findViewById<TextView>(R.id.case_time)
        val vehicleImage = itemView.findViewById<ImageView>(R.id.case_vehicleimg)
        val companyImage = itemView.findViewById<ImageView>(R.id.company_image)
        val customerNameGroup = itemView.findViewById<Group>(R.id.customerNameGroup)
        val actionButtonGroup = itemView.findViewById<Group>(R.id.actionButtonGroup)
        val customerName = itemView.findViewById<TextView>(R.id.customer_name)
        val customerAddress = itemView.findViewById<TextView>(R.id.customer_address)
        val customerVehicleNo = itemView.findViewById<TextView>(R.id.vehicle_no)
        val companyRefNo = itemView.findViewById<TextView>(R.id.company_refno)
        val caseDate = itemView.findViewById<TextView>(R.id.caseDate)
        val caseDateContainer = itemView.findViewById<LinearLayout>(R.id.casedate_container)
        val phoneCall = itemView.findViewById<View>(R.id.phone_call)
    }

    /**
     * Every card is rebound, which also recomputes every date header, since each header depends on
     * its neighbour.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setCases(cases: ArrayList<CaseItem>) {
        this.cases = cases
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int = cases.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CaseViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_case_card_2, parent, false)
        return CaseViewHolder(itemView)
    }

    fun setViewModel(homeFragViewModel: HomeFragViewModel) {
        this.homeFragViewModel = homeFragViewModel
    }

    /**
     * Reads an ISO-8601 date-time, and a string without an offset is taken in the device's default
     * zone. A null or malformed value throws and aborts the bind.
     */
    private fun parseCaseTime(caseTime: CharSequence?): ZonedDateTime =
        ZonedDateTime.parse(caseTime, DateTimeFormatter.ISO_DATE_TIME.withZone(ZoneId.systemDefault()))

    /**
     * Builds the header from the day, the full month name in the default locale and the year, e.g.
     * day 5 of March gives "5 March, " then the year. Two cases on the same calendar day give
     * equal strings.
     */
    private fun listDateOf(info: ZonedDateTime): String {
        return info.dayOfMonth.toString()+" "+ info.month.getDisplayName(
            TextStyle.FULL,
            Locale.getDefault()
        )+", "+info.year
    }

    @SuppressLint("NewApi")
    override fun onBindViewHolder(holder: CaseViewHolder, position: Int) {
        // The listeners below capture these values, and each rebind replaces the listeners, so a
        // tap acts on the case the card currently shows.
        val internalCaseID = cases[position].internalCaseID
        val case = cases[position].case
        var caseTime = case.inspection_date_time


        val caseDateInfo = parseCaseTime(caseTime)
        val listDate = listDateOf(caseDateInfo)
        val hour = Logger.formatHour(caseDateInfo.hour)
        val min = Logger.formatMinute(caseDateInfo.minute)
        val amPm = Logger.getAmPm(caseDateInfo.hour)
        holder.caseTime.text = "$hour : $min $amPm"



        // Set on every bind because holders are reused and would otherwise keep the visibility a
        // previous case left.
        holder.customerNameGroup.visibility = View.VISIBLE
        holder.actionButtonGroup.visibility = View.GONE


        Timber.d("Dates parsed >> $listDate")
        // The date header is shown only when the date differs from the card above it
        lastCaseDate = if (position > 0) listDateOf(parseCaseTime(cases[position - 1].case.inspection_date_time)) else null
        // The previous entry is reread from cases, so the result does not depend on bind order.
        // Null means position 0, which always gets a header. E.g. entries dated 5 March, 5 March,
        // 6 March show headers at positions 0 and 2 only.
        if (lastCaseDate.isNullOrEmpty()) {
            lastCaseDate = listDate
            holder.caseDate.visibility = View.VISIBLE
            holder.caseDateContainer.visibility = View.VISIBLE
            holder.caseDate.text = lastCaseDate
        } else {
            if (lastCaseDate != listDate) {
                lastCaseDate = listDate
                holder.caseDate.visibility = View.VISIBLE
                holder.caseDateContainer.visibility = View.VISIBLE
                holder.caseDate.text = lastCaseDate
            } else {
                if(position != 0){
                    // Same day as the card above: both views are hidden explicitly so a recycled
                    // card that had a header loses it.
                    holder.caseDate.visibility = View.GONE
                    holder.caseDateContainer.visibility = View.GONE
                }else{
                    lastCaseDate = listDate
                    holder.caseDate.visibility = View.VISIBLE
                    holder.caseDateContainer.visibility = View.VISIBLE
                    holder.caseDate.text = lastCaseDate
                }

            }
        }

        holder.itemView.setOnClickListener {
            AnalyticsLogger.instance.logAcceptedCaseOpenedHomeScreenClick()
            Timber.d("Accepted Card Click")
            homeFragViewModel.handleEvent(HomeEvent2.AcceptedCaseCardClickEvent(internalCaseID))
        }
        holder.phoneCall.setOnClickListener{
            AnalyticsLogger.instance.logCallAcceptedCaseCustomerHomeScreenClick()
            // The analytics event fires on every tap, but the call event is sent only when the
            // customer has a phone number.
            if(case.customer.phone != null){
                homeFragViewModel.handleEvent(HomeEvent2.CallCustomerButtonEvent(case.customer.phone))
            }
        }
        holder.customerName.text = case.customer.name
        holder.customerVehicleNo.text = case.vehicle?.registration_number?.uppercase(Locale.getDefault())
        // A null or empty reference shows "N.A." instead of a blank field.
        if(case.company_reference_number.isNullOrEmpty()){
            holder.companyRefNo.text = "N.A."
        }else{
            holder.companyRefNo.text = case.company_reference_number
        }
        // Only non-null address lines are joined, with a comma and no space, so two null lines
        // give empty text.
        holder.customerAddress.text =
            listOfNotNull(case.inspection_address_line_1, case.inspection_address_line_2).joinToString(",")

        // Matching ignores case. A null vehicle, null category or unknown value falls back to the
        // 4w icon, so a recycled card always gets a new image.
        if (case.vehicle?.vehicle_category.equals("2w", ignoreCase = true)) {
            glide.load(R.drawable.icon_2w_v2).into(holder.vehicleImage)
        } else if (case.vehicle?.vehicle_category.equals("4w", ignoreCase = true)) {
            glide.load(R.drawable.icon_4w_v2).into(holder.vehicleImage)
        } else if (case.vehicle?.vehicle_category.equals("cv", ignoreCase = true)) {
            glide.load(R.drawable.icon_cv_v2).into(holder.vehicleImage)
        } else {
            glide.load(R.drawable.icon_4w_v2).into(holder.vehicleImage)
        }
        if(case.company != null && case.company.logo != null) {
            val company = case.company
            company?.logo?.let {
                if(it.startsWith("https")) {
                    glide.load(it).into(holder.companyImage)
                } else {
                    glide.load(it.replaceFirst(Regex("^http://"), "https://")).into(holder.companyImage)
                }
            }
        } else {
            // Clearing drops any logo a recycled card still shows from an earlier case.
            glide.clear(holder.companyImage)
        }
    }
}
