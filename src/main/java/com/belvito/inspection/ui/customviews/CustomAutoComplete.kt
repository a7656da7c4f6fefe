/*
 * Wraps an AutoCompleteTextView, with a leading and a trailing image, into a search box that asks
 * a remote search service for suggestions as the user types. Each text change restarts a short
 * timer; when it fires, the trimmed text is sent to one of four search calls chosen by
 * searchCategory, and the parsed result list is stored and turned into display strings for the
 * dropdown. Picking a dropdown row hands the matching stored object and selectionId to the
 * SearchResultListener, then locks the field until the trailing image is tapped. Callers must call
 * setSearchURL, set searchCategory and call setAutoCompleteTextSelection before any search or
 * selection, because those fields are lateinit and throw if read while unset.
 */
package com.belvito.inspection.ui.customviews

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.belvito.inspection.R
import com.belvito.inspection.adapter.FilterArrayAdapter
import com.belvito.inspection.pojo.Company
import com.belvito.inspection.pojo.ElasticCompanySearch
import com.belvito.inspection.pojo.requesterSearch.ElasticRequesterSearch
import com.belvito.inspection.pojo.requesterSearch.Requester
import com.belvito.inspection.pojo.robodoSearch.CompanyOffice
import com.belvito.inspection.pojo.robodoSearch.ElasticROBODOSearch
import com.belvito.inspection.pojo.vehicleSearch.ElasticVehicleSearch
import com.belvito.inspection.pojo.vehicleSearch.Vmm

import timber.log.Timber

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CustomAutoComplete(private val context: Context) : LinearLayout(context) {

    /**
     * Access token read from shared preferences once, at the end of init, and sent with every
     * search request; a token saved later is not picked up by an existing view.
     */
    val authKey: String
    /**
     * Last text sent to the search service; a query equal to it is not sent again, which stops
     * repeat requests for the same text.
     */
    var lastsearchedKeyword: String = ""
    private lateinit var startImage: ImageView
    private lateinit var endImage: ImageView
    private lateinit var autoCompleteTextSelection: SearchResultListener

    private lateinit var autoCompleteTextView: AutoCompleteTextView

    private lateinit var searchField: SearchType

    private lateinit var elasticSearchURL: String

    private lateinit var companyList: List<Company>

    private lateinit var vehicleList: List<Vmm>

    private lateinit var requesterList: List<Requester>

    private lateinit var robodoList: List<CompanyOffice>

    /**
     * Opaque value from the caller, passed unchanged to every SearchResultListener callback, so
     * one listener can tell several instances apart.
     */
    private var selectionId: Int = 0

    fun setSelectionId(mSelectionId: Int) {
        this.selectionId = mSelectionId
    }

    // Selected value ids per search field
    private val selectedValues = mutableMapOf<SearchType, String>()

    /**
     * Picks which search call the text watcher makes and which stored list a dropdown click reads,
     * so it should be set before the user types.
     */
    var searchCategory: SearchType
        get() = searchField
        set(value) {
            this.searchField = value
        }

    /**
     * Holds the display strings for the dropdown; showSuggestions replaces its items after each
     * successful search.
     */
    private val adapter: FilterArrayAdapter

    fun setSearchURL(elasticSearchURL: String) {
        this.elasticSearchURL = elasticSearchURL
    }

    val text: String
        get() = autoCompleteTextView.text.toString().trim()

    /**
     * Lazy, so preferences are opened on first use, which is the authKey read in init.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences("via_belvito", Context.MODE_PRIVATE)
    }

    /**
     * Locks the field after a selection: the watcher is detached first and any timer still
     * counting is cancelled, so neither the selected text nor a pending keystroke starts another
     * search.
     */
    private fun disableEditingInput() {
        autoCompleteTextView.removeTextChangedListener(textWatcher)
        textWatcher.cancelPendingSearch()
        autoCompleteTextView.isEnabled = false
        autoCompleteTextView.dismissDropDown()
        autoCompleteTextView.setTextColor(
                ContextCompat.getColor(
                        context,
                        R.color.grey_signin
                )
        )
        endImage.visibility = View.VISIBLE
        autoCompleteTextView.clearFocus()
    }

    /**
     * Undoes disableEditingInput by re-attaching the watcher, so typing searches again, then
     * focuses the field and asks for the soft keyboard.
     */
    private fun enableEditingInput() {
        autoCompleteTextView.addTextChangedListener(textWatcher)
        autoCompleteTextView.isEnabled = true
        autoCompleteTextView.setTextColor(Color.BLACK)
        autoCompleteTextView.requestFocus()
        showKeyboard()
        endImage.visibility = View.VISIBLE
    }

    private fun showKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Exposes the same watcher instance, so a caller can detach and re-attach it around
     * programmatic text changes without starting searches.
     */
    public fun getTextChangeListener(): TextWatcher {
        return textWatcher
    }

    /**
     * Debounces typing: each edit cancels the previous timer and starts a new one, so only text
     * left unchanged for 500 ms reaches the search service.
     */
    private val textWatcher = object : TextWatcher {

        // Holds the single live timer; it is replaced on every edit and cancelled by
        // cancelPendingSearch.
        private var countDownTimer: CountDownTimer? = null

        fun cancelPendingSearch() {
            countDownTimer?.cancel()
        }

        // Clears the recorded keyword, so the same text can be searched again, and says so.
        private fun onSearchFailed(query: String, message: String) {
            // Only clears the keyword if no later query has replaced it; if "abc" fails after
            // "abcd" was sent, "abcd" stays recorded.
            if (lastsearchedKeyword == query) {
                lastsearchedKeyword = ""
            }
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // Typing "ab" then "abc" within 500 ms cancels the first timer, so only "abc" is searched.
        override fun afterTextChanged(b: Editable?) {
            countDownTimer?.cancel()
            // With a 500 ms total and a 1000 ms interval, onFinish runs once after 500 ms and
            // onTick does nothing; the result comes from onFinish alone.
            countDownTimer = object : CountDownTimer(500, 1000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    val query: String = b.toString().trim()

                    // Only trimmed text of 2 to 7 characters is sent: "a" and "abcdefgh" are
                    // skipped, and so is "abc" if it was the last text sent. Clearing the field
                    // gives length 0, so it never starts a request.
                    if (lastsearchedKeyword != query && query.length >= 2 && query.length <= 7) {
                        when (searchField) {
                            SearchType.COMPANY -> {
                                ElasticServiceFactory
                                        .createService(elasticSearchURL)
                                        .searchCompanies(authKey, query)
                                        .enqueue(object : Callback<ElasticCompanySearch> {
                                            override fun onResponse(
                                                    call: Call<ElasticCompanySearch>,
                                                    response: Response<ElasticCompanySearch>
                                            ) {
                                                // An unsuccessful HTTP status, or a body whose
                                                // success is not true, does nothing: the old
                                                // suggestions stay, and because lastsearchedKeyword
                                                // keeps this query, the same text is not sent again
                                                // until a different query has been sent.
                                                if (response.isSuccessful) {
                                                    Timber.d("THE ELASTIC COMPANY SEARCH IS SUCCESSFUL")
                                                    if (response.body()?.success == true) {
                                                        // A missing body, data or list ends the callback
                                                        // here and leaves both companyList and the dropdown
                                                        // as they were.
                                                        val companies = response.body()?.data?.companies ?: return
                                                        val searchedCompanyResultNameList = mutableListOf<String>()
                                                        // The stored list and the dropdown strings are built
                                                        // in the same order, so a dropdown position maps to
                                                        // the same index in companyList when a row is
                                                        // clicked.
                                                        companyList = companies
                                                        companyList.forEach { company ->
                                                            val name = company.name
                                                            searchedCompanyResultNameList.add(name)
                                                        }
                                                        showSuggestions(
                                                                searchedCompanyResultNameList
                                                        )
                                                    }
                                                }
                                            }

                                            override fun onFailure(
                                                    call: Call<ElasticCompanySearch>,
                                                    t: Throwable
                                            ) {
                                                // Network or parsing failures land here;
                                                // onSearchFailed allows this text to be searched
                                                // again and shows a toast.
                                                onSearchFailed(query, "Company search failed")
                                            }
                                        })
                            }
                            SearchType.REQUESTER -> {
                                ElasticServiceFactory
                                        .createService(elasticSearchURL)
                                        .searchRequesters(authKey, query)
                                        .enqueue(object : Callback<ElasticRequesterSearch> {
                                            override fun onResponse(
                                                    call: Call<ElasticRequesterSearch>,
                                                    response: Response<ElasticRequesterSearch>
                                            ) {
                                                if (response.isSuccessful) {
                                                    if (response.body()?.success == true) {
                                                        val requesters = response.body()?.data?.requesters ?: return
                                                        // Stored before the dropdown is filled, so the click
                                                        // handler can index it by position.
                                                        requesterList = requesters

                                                        val searchedRequesterNameList = mutableListOf<String>()
                                                        requesterList.forEach { requester ->
                                                            val name =
                                                                    requester.name + " - " + requester.phone
                                                            // A row reads as name, " - ", then phone, for
                                                            // example "Ravi - 98765".
                                                            searchedRequesterNameList.add(name)
                                                        }
                                                        showSuggestions(
                                                                searchedRequesterNameList
                                                        )
                                                    }
                                                }
                                            }

                                            override fun onFailure(
                                                    call: Call<ElasticRequesterSearch>,
                                                    t: Throwable
                                            ) {
                                                onSearchFailed(query, "Requester search failed")
                                            }
                                        })
                            }
                            SearchType.VEHICLE -> {

                                ElasticServiceFactory
                                        .createService(elasticSearchURL)
                                        .searchVehicles(authKey, query)
                                        .enqueue(object : Callback<ElasticVehicleSearch> {
                                            override fun onResponse(
                                                    call: Call<ElasticVehicleSearch>,
                                                    response: Response<ElasticVehicleSearch>
                                            ) {
                                                if (response.isSuccessful) {
                                                    if (response.body()?.success == true) {
                                                        val vmm = response.body()?.data?.vmm ?: return
                                                        vehicleList = vmm
                                                        val searchedVmmResultList = mutableListOf<String>()
                                                        // Each row joins category and model with "-", then a
                                                        // space and the make, for example "Car-Swift
                                                        // Maruti".
                                                        vehicleList.forEach { vehicle ->
                                                            val category = vehicle.category + "-" + vehicle.model + " " + vehicle.make
                                                            searchedVmmResultList.add(category)
                                                        }
                                                        showSuggestions(
                                                                searchedVmmResultList
                                                        )
                                                    }
                                                }
                                            }

                                            override fun onFailure(
                                                    call: Call<ElasticVehicleSearch>,
                                                    t: Throwable
                                            ) {
                                                onSearchFailed(query, "Vehicle search failed")
                                            }
                                        })
                            }
                            SearchType.RO_BO_DO -> {

                                // Office search reads the value stored for COMPANY by
                                // setSelectedValue and sends it as the third argument of
                                // searchOffices; without it no request is made.
                                val selectedCompanyName = selectedValues[SearchType.COMPANY]
                                if (selectedCompanyName == null) {
                                    Toast.makeText(
                                            context,
                                            "Please select Company first",
                                            Toast.LENGTH_SHORT
                                    ).show()
                                    // This returns from onFinish before lastsearchedKeyword is
                                    // set, so the same text is searched as soon as a company value
                                    // exists and the text changes again.
                                    return
                                }

                                ElasticServiceFactory
                                        .createService(elasticSearchURL)
                                        .searchOffices(authKey, query, selectedCompanyName!!)
                                        .enqueue(object : Callback<ElasticROBODOSearch> {
                                            override fun onResponse(
                                                    call: Call<ElasticROBODOSearch>,
                                                    response: Response<ElasticROBODOSearch>
                                            ) {
                                                if (response.isSuccessful) {
                                                    if (response.body()?.success == true) {
                                                        val companyOffices =
                                                            response.body()?.data?.company_offices ?: return
                                                        robodoList = companyOffices
                                                        val searchedOfficeResultNameList =
                                                            mutableListOf<String>()
                                                        // Each non-null part is added in the order bo, do,
                                                        // ro, and only bo and do get a trailing ", ". So bo
                                                        // "North" with do null and ro "Zone" gives "North,
                                                        // Zone", and bo "North" with do "East" and ro null
                                                        // gives "North, East, ".
                                                        robodoList.forEach { office ->
                                                            var officeName = ""
                                                            if (office.bo_name != null) {
                                                                officeName += "${office.bo_name}, "
                                                            }
                                                            if (office.do_name != null) {
                                                                officeName += "${office.do_name}, "
                                                            }
                                                            if (office.ro_name != null) {
                                                                officeName += office.ro_name
                                                            }
                                                            searchedOfficeResultNameList.add(
                                                                    officeName
                                                            )
                                                        }
                                                        showSuggestions(
                                                                searchedOfficeResultNameList
                                                        )
                                                    }
                                                }
                                            }

                                            override fun onFailure(
                                                    call: Call<ElasticROBODOSearch>,
                                                    t: Throwable
                                            ) {
                                                onSearchFailed(query, "Office search failed")
                                            }
                                        })
                            }
                        }
                        // This is recorded when the request is sent, not when it succeeds. A
                        // failed request clears it, so the same text can be sent again.
                        lastsearchedKeyword = query
                    }
                }
            }.start()
        }
    }

    /**
     * Replacing the items alone does not update the dropdown. Passing the AutoCompleteTextView as
     * the Filter.FilterListener lets it show or hide the dropdown once filtering of the current
     * text completes.
     */
    fun showSuggestions(list: List<String>) {
        adapter.setAllItems(list)

        // Re-run filtering on the current text so the dropdown shows the new items
        adapter.filter.filter(autoCompleteTextView.text, autoCompleteTextView)
    }

    fun setHint(hint: String) {
        autoCompleteTextView.hint = hint
    }

    fun setStartDrawable(drawable: Drawable) {
        startImage.setImageDrawable(drawable)
    }

    fun setEndDrawable(title: String, drawable: Drawable) {
        endImage.setImageDrawable(drawable)
        endImage.contentDescription = title
    }

    /**
     * Values are kept per search field; at present only the COMPANY entry is read, by the office
     * search.
     */
    fun setSelectedValue(searchField: SearchType, selectedValueId: String) {
        selectedValues[searchField] = selectedValueId
    }

    /**
     * Must be called before the user can pick a suggestion, because the click handler reads this
     * lateinit listener directly.
     */
    fun setAutoCompleteTextSelection(autoCompleteTextSelection: SearchResultListener) {
        Timber.d(">>> Interface is set")
        this.autoCompleteTextSelection = autoCompleteTextSelection
    }

    /**
     * Runs after the property initializers above, so textWatcher already exists when it is
     * attached here; it sets the adapter last and reads authKey after that.
     */
    init {
        View.inflate(context, R.layout.customautocomplete_layout, this)

        adapter = FilterArrayAdapter(context, R.layout.spinner_dropdown_item)

        autoCompleteTextView = findViewById(R.id.autoCompleteTextView)

        startImage = findViewById(R.id.startDrawable)
        endImage = findViewById(R.id.endDrawable)

        // When focused, clearing the text goes through the attached watcher, but an empty query is
        // too short to search. When not focused, the field was locked after a selection, so the
        // text is cleared while the watcher is still detached and only then re-enabled.
        endImage.setOnClickListener {
            if (autoCompleteTextView.hasFocus()) {
                // Clear the current input
                autoCompleteTextView.setText("")
            } else {
                // Clear and enable editing again
                autoCompleteTextView.setText("")
                enableEditingInput()
            }
        }

        // The trailing image stays visible in both locked and editable states; only its click
        // behaviour depends on focus.
        endImage.visibility = View.VISIBLE

        autoCompleteTextView.addTextChangedListener(textWatcher) // Bind custom text watcher

        // The clicked position is used as an index into the list stored by the last successful
        // search of the current category, and the size check skips positions past its end.
        autoCompleteTextView.onItemClickListener = AdapterView.OnItemClickListener { l, v, position, _ ->
            when (searchField) {
                SearchType.COMPANY -> {
                    // The listener gets the original Company object rather than the display
                    // string, together with selectionId, and the field is then locked.
                    if (position < companyList.size) {
                        autoCompleteTextSelection.onCompanySelected(companyList[position], selectionId)
                        disableEditingInput()
                    }
                }
                SearchType.RO_BO_DO -> {
                    if (position < robodoList.size) {
                        autoCompleteTextSelection.onOfficeSelected(robodoList[position], selectionId)
                        disableEditingInput()
                    }
                }
                SearchType.REQUESTER -> {
                    if (position < requesterList.size) {
                        autoCompleteTextSelection.onRequesterSelected(requesterList[position], selectionId)
                        disableEditingInput()
                    }
                }
                SearchType.VEHICLE -> {
                    if (position < vehicleList.size) {
                        autoCompleteTextSelection.onVehicleSelected(vehicleList[position], selectionId)
                        disableEditingInput()
                    }
                }
            }
        }

        // Attached after the click listener so the first dropdown shown already has selection
        // handling.
        autoCompleteTextView.setAdapter(adapter)

        // A missing token becomes an empty string, so requests are still sent, with an empty key.
        authKey = sharedPreferences.getString("access_token", "")!!
    }

    /**
     * Lets the view be inflated from XML; the attributes are not read, so all setup happens
     * through the setters.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context)

}
