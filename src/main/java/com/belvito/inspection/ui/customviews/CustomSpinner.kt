/*
 * A labelled drop-down that either shows a caller-supplied list of strings (offline) or loads the
 * user's branches from a Retrofit service and shows their names (online). The spinner's selection
 * listener and setSelection both update selectionText; for the YEAR category they also forward the
 * choice to an ItemSelectionListener, together with selectionIndex. In online mode the branch at
 * the chosen position is kept in selectedValueObj, and getSelection returns its id. Callers must
 * set the category, the listener and the base URL before selections or fetches happen, because
 * those fields are lateinit or read immediately.
 */
package com.belvito.inspection.ui.customviews

import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.belvito.inspection.R
import com.belvito.inspection.StyleableAttributes
import com.belvito.inspection.pojo.userBranch.Branche
import com.belvito.inspection.pojo.userBranch.UserBranch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class CustomSpinner (context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    private var attributeSet: AttributeSet? = null

    /**
     * Preferences are opened on first use, which happens when authKey and userId are initialised
     * after the init block.
     */
    private val sharedPreferencesLazy:  Lazy<SharedPreferences> = lazy(SharedPreferencesProvider(context))
    private val tag = "CustomSpinner"
    constructor(context: Context) : this(context, null) {
        this.attributeSet = attributeSet
    }

    private val sharedPreferences: SharedPreferences
        get() = sharedPreferencesLazy.value

    private class	SharedPreferencesProvider(private val context: Context) : () -> SharedPreferences {
        override fun invoke(): SharedPreferences {
            return context.getSharedPreferences(
                "via_belvito", Context.MODE_PRIVATE
            )
        }
    }

    private var selectionText:String = ""

    private var spinnerType = ConnectionState.OFFLINE

    private lateinit var spinner: Spinner
    private lateinit var spinnerHint:TextView

    init {
        View.inflate(context, R.layout.customspinner_layout, this)
        spinner = this.findViewById<Spinner>(R.id.spinner)
        spinnerHint = this.findViewById<TextView>(R.id.spinner_hint)
        attributeSet?.apply {
            val typeArray =  context.obtainStyledAttributes(attributeSet, StyleableAttributes.CustomSpinner)
            var hintText =  typeArray.getText(0)
            spinnerHint.setText(hintText)
            typeArray.recycle()
        }

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // The selectionField property is lateinit, so setSelectionCategory must run before
                // the first selection event arrives.
                when(selectionField){
                    SelectionCategory.YEAR->{
                        selectionText = spinnerAdapter.getItem(position).toString()
                        // The position setSelection has just passed on is not passed on again.
                        val echoed = position == reportedPosition
                        // The stored position is cleared on every callback, so only the next
                        // callback can be treated as an echo.
                        reportedPosition = AdapterView.INVALID_POSITION
                        if (selectionText != "Select Year" && !echoed)
                            spinnerSelectionListener.onSelectionChanged(spinnerAdapter.getItem(position).toString(),selectionIndex)
                    }
                    else ->{
                        selectionText = spinnerAdapter.getItem(position).toString()
                        if(branches.size>0)
                            // Positions line up with branches because fetchBranches adds each
                            // branch and its name in the same order.
                            selectedValueObj = branches.get(position)
                    }
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
                // With no selection, the text falls back to the first option, or to an empty
                // string when the list is empty.
                selectionText = if (spinnerAdapter.count > 0) spinnerAdapter.getItem(0) ?: throw java.lang.NullPointerException() else ""
            }
        }
    }
    fun getTAG(): String {
        return tag
    }

    val authKey = sharedPreferences.getString("access_token", "")!!
    private val userId =  sharedPreferences.getString("user_id", "")!!
    fun getUserID():String{
        return userId
    }




    enum class SelectionCategory  {
        YEAR,NOTHING
    }

    /**
     * Online mode returns the chosen branch id; if no branch has been picked yet, it starts a
     * fetch and returns an empty string. Offline mode returns the displayed text.
     */
    fun getSelection(): String {
        var selectValue: String = ""
        when(spinnerType){
            ConnectionState.ONLINE ->{
                if(this::selectedValueObj.isInitialized)
                    selectValue = selectedValueObj.id.toString()
                else {
                    fetchBranches()
                    selectValue = ""
                }
            }

            ConnectionState.OFFLINE ->{
                selectValue = selectionText
            }
        }
        return selectValue
    }


    lateinit var spinnerAdapter: ArrayAdapter<String>

    private val options = ArrayList<String>()

    /**
     * Copies into the shared options list that the adapter keeps, so updateOptions can refill the
     * same list later without a new adapter.
     */
    fun setAdapter(options: List<String>) {
        this.options.clear()
        this.options.addAll(options)
        spinnerAdapter = ArrayAdapter<String>(
            context,
            R.layout.spinner_item,
            this.options
        )
        this.spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spinner.adapter = spinnerAdapter
    }

    lateinit var selectedValueObj:Branche

    private var baseUrl = "https://api-dev.example/api/v1.0/"
    /**
     * This must be called before setSpinnerType(ONLINE), because that call starts the fetch with
     * the current URL.
     */
    fun setBaseURLForBrachSearch(baseURL:String){
        this.baseUrl = baseURL
    }

    fun setDescription(description: String){
        spinner.contentDescription = description
    }


    private var reportedPosition = AdapterView.INVALID_POSITION

    /**
     * The listener is notified only for the YEAR category and only when the placeholder is not
     * chosen; it receives the text and selectionIndex.
     */
    fun setSelection(position: Int) {
        // An empty list, e.g. when no years came back, has nothing to select.
        if (position !in 0 until spinnerAdapter.count) return
        spinner.setSelection(position)
        selectionText = spinner.getItemAtPosition(position).toString()

        when(selectionField){
            SelectionCategory.YEAR->{
                if (selectionText != "Select Year") {
                    reportedPosition = position
                    spinnerSelectionListener.onSelectionChanged(spinnerAdapter.getItem(position).toString(),selectionIndex)
                }
            }
            else -> {}
        }
    }

    fun setSelectionCategory(selectionField: SelectionCategory){
        this.selectionField = selectionField
    }

    fun setSpinnerHint(hint:String){
        spinnerHint.setText(hint)
    }

    fun setSpinnerType(type: ConnectionState){
        spinnerType = type
        when(spinnerType){
            ConnectionState.ONLINE ->{
                fetchBranches()
            }
            else -> {}
        }
    }

    private lateinit var selectionField: SelectionCategory


    /**
     * setAdapter must have run first, since spinnerAdapter is lateinit; the adapter observes this
     * same list.
     */
    fun updateOptions(options: List<String>) {
        this.options.clear()
        this.options.addAll(options)
        spinnerAdapter.notifyDataSetChanged()
    }

    private val branches:MutableList<Branche> = ArrayList()

    /**
     * Sends authKey and userId to the branch endpoint asynchronously. A failure shows a toast. On
     * a successful response, branches and their names are rebuilt in parallel and handed to
     * setAdapter; the list is empty when the body's success flag is false.
     */
    private fun fetchBranches(){
        val inspectionService = ApiServiceFactory.create(baseUrl)
        val userBranch = inspectionService.getUserBranch(authKey, userId)

        userBranch.enqueue(object : Callback<UserBranch> {
            override fun onFailure(call: Call<UserBranch>, t: Throwable) {
                getTAG()
                val message = "Failed to get your branch office, please check your connection and try again."
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<UserBranch>, response: Response<UserBranch>) {
                if (response.isSuccessful) {
                    val options = ArrayList<String>()

                    if(response.body()?.success?:throw NullPointerException()){
                        branches.clear()
                        options.clear()
                        response.body()?.data?.user?.branches?.forEach {
                            branches.add(it)
                            options.add(it.name)
                        }
                    }
                    setAdapter(options)

                }

            }
        })
    }

    private lateinit var spinnerSelectionListener:ItemSelectionListener

    fun setSpinnerSelectionListener(spinnerSelection:ItemSelectionListener){
        Timber.d(">>> Interface is set")
        this.spinnerSelectionListener = spinnerSelection
    }

    /**
     * This value is passed back with every reported selection so that one listener can tell its
     * spinners apart.
     */
    private var selectionIndex:Int = 0
    fun setSelectionIndex(index:Int) {
        selectionIndex = index
    }

}
