package com.belvito.inspection.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.belvito.inspection.R
import com.belvito.inspection.analytics.AnalyticsLogger
import com.belvito.inspection.repo.pojo.cases.Case
import com.belvito.inspection.ui.home.HomeEvent2
import com.belvito.inspection.ui.home.HomeFragViewModel
import com.belvito.inspection.utils.Logger
import com.bumptech.glide.RequestManager
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle
import timber.log.Timber
import java.util.Locale

/**
 * Binds assigned cases to cards. Every bind hides the customer name group and shows the accept and
 * decline buttons.
 */
class CaseAdapter2(private val glide: RequestManager) : RecyclerView.Adapter<CaseAdapter2.CaseViewHolder>() {
    /**
     * setViewModel must be called before any card is clicked, because every click handler reads
     * this property.
     */
    private lateinit var homeFragViewModel: HomeFragViewModel

    private var cases: ArrayList<Case> = ArrayList()

    /**
     * Keeps the caller's list itself rather than a copy and redraws every row. Later changes to
     * that list show only after another notify.
     */
    fun setCases(cases: ArrayList<Case>) {
        this.cases = cases
        notifyDataSetChanged()
    }

    fun setViewModel(homeFragViewModel: HomeFragViewModel) {
        this.homeFragViewModel = homeFragViewModel
    }

    override fun getItemCount() = cases.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CaseViewHolder {
        val viewHolder = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_case_card_2, parent, false)
        return CaseViewHolder(viewHolder)
    }

    override fun onBindViewHolder(holder: CaseViewHolder, position: Int) {
        // Handlers below capture this position's case at bind time. Rebinding a recycled holder
        // replaces all four listeners, so a click never reaches a stale case.
        val case_id_ = cases[position].case_id

        val case_ = cases[position]

        // Inspection date parsed in the device's time zone
        val localDateTime = ZonedDateTime.parse(case_.inspection_date_time, DateTimeFormatter.ISO_DATE_TIME.withZone(ZoneId.systemDefault()))

        val finalCaseDate = localDateTime.dayOfMonth.toString() + " " +
                    localDateTime.month
                    .getDisplayName(TextStyle.FULL, Locale.getDefault()) +  ", " +
                localDateTime.year

        // Set on every bind because recycled holders keep the visibility of the previous row.
        holder.caseDate.visibility = View.VISIBLE
        holder.caseDate.text = finalCaseDate
        Timber.d("Dates parsed >> $finalCaseDate")

        holder.customerName.text = case_.customer?.name
        holder.customerAddress.text =
            listOfNotNull(case_.inspection_address_line_1, case_.inspection_address_line_2).joinToString(", ")

        // The hour and the AM/PM marker both come from the same hour value, so they stay
        // consistent.
        val case_hour = Logger.formatHour(localDateTime.hour)
        val case_minute = Logger.formatMinute(localDateTime.minute)
        val ind_time =Logger.getAmPm(localDateTime.hour)
        holder.caseTime.text = "$case_hour : $case_minute $ind_time"
        // The category is matched case-insensitively. A null vehicle, a null category or any other
        // value falls back to the 4w icon.
        val type = if (case_.vehicle?.vehicle_category.equals("2w", true) == true) {
            R.drawable.icon_2w_v2
        } else if (case_.vehicle?.vehicle_category.equals("4w", true) == true) {
            R.drawable.icon_4w_v2
        } else if (case_.vehicle?.vehicle_category.equals("cv", true) == true) {
            R.drawable.icon_cv_v2
        } else {
            R.drawable.icon_4w_v2
        }

        glide.load(type).into(holder.vehicleImage)
        glide.load(case_.company?.logo).into(holder.companyLogo)

        // Both groups are reset on every bind so a recycled card never keeps another row's state.
        holder.customerNameGroup.visibility = View.GONE
        holder.actionButtonGroup.visibility = View.VISIBLE

        holder.itemView.setOnClickListener {
            AnalyticsLogger.getInstance().logAssignedCaseOpenedHomeScreenClick()
            Timber.d("Assigned Card Click")
            // A card click is dropped when the case has no id.
            if (case_id_ != null) {
                homeFragViewModel.handleEvent(
                    homeViewEvent = HomeEvent2.AssignedCaseCardClickEvent(
                        caseId = case_id_
                    )
                )
            }
        }

        holder.phoneCall.setOnClickListener {
            AnalyticsLogger.getInstance().logCallAssignedCaseCustomerHomeScreenClick()
            // The call event is sent only when the customer has a phone number.
            case_.customer!!.phone?.let { it1 ->
                HomeEvent2.CallCustomerButtonEvent(
                    it1
                )
            }?.let { event ->
                homeFragViewModel.handleEvent(
                    homeViewEvent = event
                )
            }
        }

        holder.acceptCase.setOnClickListener {
            AnalyticsLogger.getInstance().logCaseAcceptedHomeScreenClick()
            Timber.d("Accept case clicked")
            // Accept needs a case id and an inspection object. The inspection id is passed on as
            // it is.
            if (case_.case_id != null && case_.inspection!= null) {
                homeFragViewModel.handleEvent(
                    homeViewEvent = HomeEvent2.CaseAcceptButtonEvent(
                        caseId = case_.case_id,
                        inspectionId = case_.inspection.id
                    )
                )
            }
        }

        holder.declineCase.setOnClickListener {
            AnalyticsLogger.getInstance().logCaseDeclinedHomeScreenClick()
            Timber.d("Decline case clicked")
            // Unlike accept, decline also requires a non-null inspection id.
            if (case_id_ != null && case_.inspection?.id != null) {
                homeFragViewModel.handleEvent(
                    homeViewEvent = HomeEvent2.CaseDeclineButtonEvent(
                        caseId = case_id_,
                        inspectionId = case_.inspection.id
                    )
                )
            }
        }

    }

    class CaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val caseTime: TextView = itemView.findViewById(R.id.case_time)
        val vehicleImage: ImageView = itemView.findViewById(R.id.case_vehicleimg)
        val companyLogo: ImageView = itemView.findViewById(R.id.company_image)
        val customerName: TextView = itemView.findViewById(R.id.customer_name)
        val customerNameGroup: Group = itemView.findViewById(R.id.customerNameGroup)
        val actionButtonGroup: Group = itemView.findViewById(R.id.actionButtonGroup)
        val customerAddress: TextView = itemView.findViewById(R.id.customer_address)

        val caseDate: TextView = itemView.findViewById(R.id.caseDate)
        val acceptCase: TextView = itemView.findViewById(R.id.acceptCase)
        val declineCase: TextView = itemView.findViewById(R.id.declineCase)

        val phoneCall: View = itemView.findViewById(R.id.phone_call)
    }
}
