/*
 * Drives the create-case form: it loads a question set, builds the form layout from it, wires the
 * search and spinner views back to itself, and turns their selections into filled-in dependent
 * fields. Every event enters through onEvent. Every outcome passes through updateUiState, which
 * folds a Result into the shared uiState and posts it, or through updateFormState, which posts
 * one-off messages with the view id they concern. Initialisation must run first, because it stores
 * parentLayout, viewMap and the search view ids that every later lookup reads. On submit, answers
 * are read from the views by question type and checked against required flags and regex checks.
 * They are then sent as a case request, which falls back to offline queueing when the server
 * reports no network.
 */
package com.belvito.inspection.ui.createcase

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.OnFailureListener
import com.google.gson.Gson
import com.belvito.inspection.R
import com.belvito.inspection.analytics.AnalyticsLogger
import com.belvito.inspection.base.CoroutineViewModel
import com.belvito.inspection.base.SingleLiveEvent
import com.belvito.inspection.result.Result
import com.belvito.inspection.result.Result.Failure
import com.belvito.inspection.result.Result.Loading
import com.belvito.inspection.result.Result.Success
import com.belvito.inspection.api.CaseAPI
import com.belvito.inspection.api.LocationHelper
import com.belvito.inspection.api.QuestionBankAPI
import com.belvito.inspection.api.UserAPI
import com.belvito.inspection.pojo.Company
import com.belvito.inspection.pojo.ocrPojo.OcrPojo
import com.belvito.inspection.pojo.requesterSearch.Requester
import com.belvito.inspection.pojo.robodoSearch.CompanyOffice
import com.belvito.inspection.pojo.vehicleSearch.Vmm
import com.belvito.inspection.repo.pojo.createcasequestions.CreateCasePojo
import com.belvito.inspection.repo.pojo.createcasequestions.QuestionX
import com.belvito.inspection.repo.pojo.createcaserequest.CreateCaseRequest
import com.belvito.inspection.ui.customviews.CustomAutoComplete
import com.belvito.inspection.ui.customviews.CustomSpinner
import com.belvito.inspection.ui.customviews.FloatingEditText
import com.belvito.inspection.ui.customviews.ItemSelectionListener
import com.belvito.inspection.ui.customviews.SearchResultListener
import com.belvito.inspection.ui.customviews.SearchType
import com.belvito.inspection.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber
import java.util.ArrayList
import java.util.HashMap

/**
 * Acts as the listener for the search and spinner views it wires up in setUpAutoCompleteViews and
 * setUpSpinnerViews, so their selections arrive in the override callbacks below.
 */
class CreateCaseViewModel constructor(
    private val caseAPI: CaseAPI,
    private val userAPI: UserAPI,
    private val questionBankAPI: QuestionBankAPI,
    private val locationAPI: LocationHelper
) : CoroutineViewModel(),
    SearchResultListener,
    ItemSelectionListener {

    /**
     * Last known location; null until one arrives. While it is null, createCase sends no lat or
     * lng values and fillAddressFields does nothing.
     */
    private var userLastLocation: LocationHelper.UserLastLocation? = null

    /**
     * Public so the screen can supply a location directly; requestLocation also stores its result
     * through here.
     */
    fun setLocation(location: LocationHelper.UserLastLocation) {
        this.userLastLocation = location
    }

    init {
        Logger.d(CreateCaseViewModel::class.java.name)
    }

    /**
     * json_key values of search fields whose selection fills other fields;
     * registerSearchDependents ignores every other key.
     */
    private val triggerKeys = setOf(
        "company_id",
        "requester_search",
        "vehicle_make_model",
        "regional_id"
    )

    /**
     * json_key values of spinners whose selection fills other fields; only the manufacture year is
     * handled.
     */
    private val yearTriggerKeys = setOf(
        "vehicle_year_of_manufacture",
    )

    // parent view id and dependent questions of each searchable / selectable field
    private val vehicleQuestions = DependentViews()
    /**
     * Each holder starts empty, and listOfDependencies is read through a safe call, so a selection
     * whose holder was never filled updates no fields.
     */
    private val companyQuestions = DependentViews()
    private val officeQuestions = DependentViews()
    private val requesterQuestions = DependentViews()
    private val yearQuestions = DependentViews()

    /**
     * Office fields filled from a selected CompanyOffice; keys are compared exactly against
     * json_key, "regional_" included as written.
     */
    private val officeDependentKeys = setOf(
        "regional_",
        "company_division",
        "company_branch",
        "office_code"
    )

    /**
     * Company fields set as text from the selected Company's name.
     */
    private val companyDependentKeys = setOf(
        "company_name",
    )

    /**
     * vehicle_year_of_manufacture is listed because a vehicle pick reloads that spinner's year
     * options rather than setting text.
     */
    private val vehicleDependentKeys = setOf(
        "vehicle_model",
        "vehicle_category",
        "vehicle_manufacturer",
        "vehicle_year_of_manufacture",
    )

    /**
     * Filled by a year pick: the variant spinner gets options for the vehicle stored by
     * updateYearQuestions.
     */
    private val yearDependentKeys = setOf(
        "vehicle_variant",
    )

    /**
     * Requester fields set as text from a selected Requester's name, phone, email and code.
     */
    private val requesterDependentKeys = setOf(
        "requester_name",
        "requester_phone",
        "requester_email",
        "requester_code"
    )

    /**
     * Keys fillAddressFields looks at; inspection_address_line_1 is listed but no branch there
     * writes to it, so it keeps what the user typed.
     */
    private val addressKeys = setOf(
        "inspection_address_line_1",
        "inspection_address_line_2",
        "city",
        "state",
        "zipcode",
    )

    /**
     * Receives the whole screen state after every updateUiState call.
     */
    private val stateLiveData = MutableLiveData<CreateCaseViewState>()
    /**
     * Receives the CreateCaseViewEffect values posted by updateFormState.
     */
    private val stateEvents = SingleLiveEvent<CreateCaseViewEffect>()

    fun getStateLiveData() = stateLiveData
    fun getStateEvents() = stateEvents

    /**
     * Replaced with a copy on every updateUiState call. Its viewMap is one shared map that the
     * UpdateSectionalQuestions branch changes in place.
     */
    private var uiState = CreateCaseViewState()
    /**
     * Last posted effect. updateFormState copies it, so Success and Loading results repost the
     * previous message unchanged.
     */
    private var formState = CreateCaseViewEffect()

    /**
     * Maps each search type to the view id of its search field; filled in setUpAutoCompleteViews,
     * and passSelectedIdToSearchViews walks every entry.
     */
    private val searchTypeViewIds = HashMap<SearchType, Int>()
    /**
     * Filled by setUpSpinnerViews with the view id of the manufacture-year spinner.
     */
    private val yearSpinnerIds = HashMap<CustomSpinner.SelectionCategory, Int>()
    /**
     * All three are set together by updateYearQuestions, and only when the year lookup returns a
     * non-empty list. updateVariantQuestions checks selectedVehicleMake before reading any of
     * them.
     */
    private lateinit var selectedVehicleCategory: String
    private lateinit var selectedVehicleMake: String
    private lateinit var selectedVehicleModel: String

    /**
     * Set by onCompanySelected; read by createCase for company_name and by readAnswer for
     * text_auto_reference fields.
     */
    private var selectedCompany: Company? = null
    /**
     * Set by onOfficeSelected; its company_office_id goes into the case request.
     */
    private var selectedCompanyOffice: CompanyOffice? = null

    /**
     * Runs the setup steps in order inside one coroutine: loading state, question fetch, layout
     * build, screen result, then the optional company prefill.
     */
    private fun loadCreateCaseScreen(event: CreateCaseEvent.InitialiseScreen) {
        launch {
            updateUiState(Loading())
            // Users mapped to OICL always get the OICL question set, whatever company the event
            // asked for.
            val screenEvent = when {
                userAPI.isMappedToOicl() -> event.copy(companyName = CompanyType.OICL)
                else -> event
            }
            // Blocks until the question set has been fetched (see loadCreateCaseQuestions).
            val createCasePojo = loadCreateCaseQuestions(screenEvent)
            val layoutHashMap = generateLayout(createCasePojo)
            // The screen result must be posted before the company prefill below. updateUiState
            // fills searchTypeViewIds and parentLayout for it, and passSelectedIdToSearchViews finds no views
            // without them.
            updateUiState(Success(CreateCaseResult.InitialiseScreenResult(layoutHashMap)))
            // The prefill only reaches the search views and does not set selectedCompany;
            // createCase's OICL branch supplies the company id and name itself.
            if (userAPI.isMappedToOicl()) {
                passSelectedIdToSearchViews(
                    Company(
                        "",
                        userAPI.getOiclId()!!,
                        "",
                        userAPI.getCompanyName()!!
                    ),
                    SearchType.COMPANY
                )
            }
        }

    }

    /**
     * The callback may arrive before or after the layout is built; address fields are filled only
     * if parentLayout is already set by then.
     */
    private fun requestLocation() {
        locationAPI.getLocationProvider2().requestLocation { location ->
            Timber.d("LATITUDE >> ${location.lat}")
            Timber.d("LONGITUDE >> ${location.long}")
            Timber.d("ADDRESS >> ${location.address}")
            setLocation(
                LocationHelper.UserLastLocation(
                    location.lat,
                    location.long,
                    location.address
                )
            )
            uiState.parentLayout?.let { fillAddressFields() }
        }
    }

    /**
     * Walks every section in viewMap and stops at the first bad answer, so only one error is
     * reported and no request is sent. Required fields must be non-blank, and non-blank fields
     * must pass matchesAnyRegex. Blank optional fields are left out of the request.
     */
    private fun validateAnswers() {
        val answersMap = HashMap<String, String>()
        uiState.viewMap.entries.forEach { viewHashMap ->
            viewHashMap.value.forEach { question ->
                Timber.d("regex patterns >>>  ${question.checks}")
                val value = readAnswer(question)
                // trim makes a space-only answer count as blank. This includes the single space
                // that readAnswer returns for a text_auto_reference field when no company is
                // chosen.
                if (value.trim().isEmpty() && question.isRequired) {
                    AnalyticsLogger.instance.logCreateCaseValidationError()
                    Timber.d("${question.hint} is a REQUIRED FILED CANNOT BE BLANK")
                    sendPopToastAndError(
                        errorMessage = "Invalid input for ${question.hint}",
                        viewID = question.viewID!!
                    )
                    return
                } else if (value.trim().isNotEmpty()) {
                    if (matchesAnyRegex(value, question.checks)) {
                        // Answers are keyed by json_key, so those keys become the request's field
                        // names; the untrimmed value is what gets sent.
                        answersMap[question.json_key] = value
                    } else {
                        AnalyticsLogger.instance.logCreateCaseValidationError()
                        Timber.d("${question.hint} is NOT VALID, value == $value")
                        sendPopToastAndError(
                            "Invalid input for ${question.hint}",
                            question.viewID!!
                        )
                        return
                    }
                }
            }
        }
        createCase(answersMap)
    }

    /**
     * Sends the message and field id as an effect, then clears the loading flag through a
     * UserInputError state.
     */
    private fun sendPopToastAndError(errorMessage: String, viewID: Int) {
        updateFormState(Failure(CreateCaseResult.UserInputError(errorMessage, viewID)))
        updateUiState(Success(CreateCaseResult.UserInputError(errorMessage, viewID)))
    }

    private fun fillAddressFields() {
        val locations = userLastLocation?.address
        if (!locations.isNullOrEmpty()) {
            val address = locations[0]
            val city = address?.subAdminArea
            val state = address?.adminArea
            val zipcode = address?.postalCode
            val locality = address?.locality
            uiState.viewMap.entries.forEach { viewHashMap ->
                viewHashMap.value.forEach { question ->
                    if (addressKeys.contains(question.json_key)) {
                        when (question.json_key) {
                            "zipcode" -> uiState.parentLayout?.findViewById<FloatingEditText>(
                                question.viewID!!
                            )?.setText(zipcode ?: "")
                            "city" -> uiState.parentLayout?.findViewById<FloatingEditText>(
                                question.viewID!!
                            )?.setText(city ?: "")
                            "state" -> uiState.parentLayout?.findViewById<FloatingEditText>(
                                question.viewID!!
                            )?.setText(state ?: "")
                            "inspection_address_line_2" -> uiState.parentLayout?.findViewById<FloatingEditText>(
                                question.viewID!!
                            )?.setText(locality ?: "")
                            else -> {

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * detectText's result is handled through listeners. A success passes the recognised text on to
     * sendDetectedText, and a failure is ignored, so the fields keep their values.
     */
    private fun handleOCRPopulationEvent(event: CreateCaseEvent.GetOCRFieldsandPopulate) {
        launch {
            val result = caseAPI.detectText(event.filePath)
            result.addOnSuccessListener { visionText ->
                sendDetectedText(visionText.text)
            }
            result.addOnFailureListener(NoOpFailureListener)
        }
    }

    private fun populateFromOcr(ocrPojo: OcrPojo) {
        uiState.viewMap.forEach {
            it.value.forEach { question ->
                Timber.d("When through the json keys ${question.json_key}")
                when (question.json_key) {
                    "state" -> ocrPojo.state.setValueForOCRFiled(question.viewID!!)
                    "vehicle_manufacturer" -> ocrPojo.make.setValueForOCRFiled(question.viewID!!)
                    "vehicle_model" -> ocrPojo.model.setValueForOCRFiled(question.viewID!!)
                    "customer_address_line_1" -> ocrPojo.address.setValueForOCRFiled(
                        question.viewID!!
                    )
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Launches a new coroutine because the success listener is not a suspend context; the parsed
     * result then fills the form.
     */
    private fun sendDetectedText(text: String) {
        launch {
            val detectedText = caseAPI.getTextFieldsFromDetectedText(text)
            populateFromOcr(detectedText)
        }
    }

    /**
     * Sets this string as the text of the FloatingEditText with the given id; nothing happens if
     * the layout is not set or the id is not found in it.
     */
    fun String.setValueForOCRFiled(viewID: Int) {
        uiState.parentLayout?.findViewById<FloatingEditText>(viewID)?.let {
            it.setText(this)
        }
    }

    /**
     * Builds the request from the validated answers plus location, timestamp and company data,
     * converts it to CreateCaseRequest through Gson, and sends it in a coroutine.
     */
    private fun createCase(stringMap: HashMap<String, String>) {
        // org.json removes a key whose value is null, so with no known location the lat and lng
        // entries are absent.
        val jsonObject = JSONObject().apply {
            put("lat", userLastLocation?.lat)
            put("lng", userLastLocation?.long)
        }
        val caseJSON = Logger.toJson(stringMap).apply {
            put("inspection_location", jsonObject)
            put("inspection_date_time", Logger.now())
            // company_name from the selection is written first so that the OICL branch below can
            // replace it.
            put("company_name", selectedCompany?.name)
            put("company_office_id", selectedCompanyOffice?.company_office_id)
            // For OICL users these fixed values override any answers stored under the same keys,
            // since put replaces existing entries.
            if (userAPI.isMappedToOicl()) {
                put("case_type", "preinspection")
                put("company_id", userAPI.getOiclId())
                put("company_name", userAPI.getCompanyName())
                put("payment_type", "billing")
                put("branch_id", "30")
            }
        }
        // Gson fills CreateCaseRequest fields by matching key names; keys with no matching field
        // are dropped.
        val createCaseRequest =
            Gson().fromJson(caseJSON.toString(), CreateCaseRequest::class.java)
        launch {
            when (val result = caseAPI.createCase(createCaseRequest)) {
                is Success -> {
                    AnalyticsLogger.instance.logCreateCaseSuccess()
                    AnalyticsLogger.instance.logCreateCasePaymentType(createCaseRequest.payment_type)
                    AnalyticsLogger.instance.logCreateCaseType(createCaseRequest.case_type)
                    // A Success result's own isSuccess, httpCode and error message are passed on
                    // unchanged.
                    updateUiState(
                        Success(
                            CreateCaseResult.CaseCreationResult(
                                case = result.value.case,
                                httpCode = result.value.httpCode,
                                isSuccess = result.value.isSuccess,
                                errormsg = result.value.errormsg
                            )
                        )
                    )
                }
                is Failure -> {
                    // 503 is no network (CaseAPI.createCase): the case is queued for the background chain.
                    if (result.value.httpCode == 503) {
                        // The value returned by createCaseOffline becomes the screen's caseID, so
                        // the screen still gets an id without a server case.
                        updateUiState(Success(CreateCaseResult.CaseCreationResultOffline(caseAPI.createCaseOffline(createCaseRequest))))
                        return@launch
                    }
                    // Any other failure is logged, posted as an effect with no target field (-1),
                    // and clears the loading flag through a UserInputError state.
                    AnalyticsLogger.instance.logEvent("Error Code: ${result.value.httpCode} Error message: ${result.value.errormsg}")
                    updateFormState(
                        Failure(
                            CreateCaseResult.CaseCreationResult(
                                case = result.value.case,
                                httpCode = result.value.httpCode,
                                isSuccess = result.value.isSuccess,
                                errormsg = result.value.errormsg
                            )
                        )
                    )
                    updateUiState(Success(CreateCaseResult.UserInputError(result.value.errormsg, -1)))
                }
                else -> {}
            }
        }
    }

    /**
     * Reads the current answer from the question's view according to its type. Returns an empty
     * string when the question has no viewID, when its type is not handled, or when it is a
     * spinner_reference other than branch_id, which falls through to the final return.
     */
    private fun readAnswer(question: QuestionX): String {
        question.viewID?.let {
            when (question.type) {
                "spinner" -> {
                    val spinner = uiState.parentLayout?.findViewById<CustomSpinner>(it)
                    // The spinner labels Pre-Inspection and Valuation are sent as preinspection
                    // and valuation; any other selection is sent as shown.
                    return when {
                        spinner?.getSelection() as String == "Pre-Inspection" -> "preinspection"
                        spinner?.getSelection() as String == "Valuation" -> "valuation"
                        else -> spinner?.getSelection() as String
                    }
                }
                "text_auto" -> {
                    return uiState.parentLayout?.findViewById<CustomAutoComplete>(it)?.text!!
                }
                "radio_group" -> {
                    val grp = uiState.parentLayout?.findViewById<RadioGroup>(it)
                    var checkedValue = ""
                    // If more than one button is checked, the last one wins. The answer is the
                    // hint of the radioButtons entry at the same index, or empty when none is
                    // checked.
                    for (i in 0 until grp?.childCount!!) {
                        val radioButton = grp.getChildAt(i) as RadioButton
                        if (radioButton.isChecked) {
                            checkedValue = question.radioButtons?.get(i)?.hint ?: ""
                        }
                    }
                    return checkedValue
                }

                "spinner_reference" -> {
                    if (question.json_key == "branch_id")
                        return uiState.parentLayout?.findViewById<CustomSpinner>(it)?.getSelection() as String
                }

                "text_auto_reference" -> {
                    // Answers with the selected company's id. With no company selected it returns
                    // a single space, which validateAnswers treats as blank.
                    return selectedCompany?.id ?: " "
                }

                "textCaps", "text", "email", "textNumeric" -> {
                    // Plain text types all read the FloatingEditText text exactly as typed.
                    return uiState.parentLayout?.findViewById<FloatingEditText>(it)?.getText()!!
                }
                else -> {
                    return ""
                }
            }
        }
        return ""
    }

    /**
     * With no checks, any value passes except the text "Select" in any letter case. With checks,
     * the value must fully match at least one pattern. Example: checks ["[0-9]{6}"] accept
     * "560001" and reject "56000" or "560001a".
     */
    private fun matchesAnyRegex(value: String, checks: List<String>): Boolean {
        var match = if (checks.isEmpty()) !value.equals("Select", true) else false
        checks.forEach {
            Timber.d("Regex pattern tested >>$it")
            if (Regex(it).matches(value)) {
                match = true
            }
        }
        return match
    }

    /**
     * Only logs the selected item; no state changes here.
     */
    private fun handleItemSelection(event: CreateCaseEvent.SelectionEvent) {
        Timber.d("Selection for ViewID ${event.viewID} is activated")
        uiState.viewMap.entries.forEach { listOfQuestions ->
            listOfQuestions.value.forEach {
                if (it.viewID != null) {
                    if (it.viewID == event.viewID) {
                        Timber.d("Id matched for ${it.viewID}")
                        val spinner = uiState.parentLayout?.findViewById<Spinner>(it.viewID!!) as Spinner
                        Timber.d("Id matched for ${it.viewID} and casted to Spinner")
                        val selectedItem = spinner.adapter?.getItem(event.position)
                        Timber.d("Item selected for ${it.hint} is $selectedItem")
                    }
                }
            }
        }
    }

    /**
     * viewMap is keyed by the clicked header's view id. Every optional question in that section
     * has isVisible flipped, while required questions are kept as they are. Example: an optional
     * hidden question becomes visible, and a required one next to it is unchanged.
     */
    private fun handleClickEvent(event: CreateCaseEvent.ClickEvent) {
        Timber.d(" View ID ${event.viewID} is present in map ${uiState.viewMap.containsKey(event.viewID)}")
        launch {
            if (uiState.viewMap.containsKey(event.viewID)) {
                // Set directly on the current state; the UpdateSectionalQuestions result clears it
                // again.
                uiState.isLoading = true
                val list = ArrayList<QuestionX>()
                uiState.viewMap[event.viewID]?.forEach { question ->
                    if (!question.isRequired) {
                        Timber.d("Entered for ${question.hint} - ${question.viewID}")
                        if (question.isVisible) {
                            list.add(question.copy(_isVisible = false))
                        } else {
                            list.add(question.copy(_isVisible = true))
                        }
                    } else {
                        list.add(question)
                    }
                }
                // updateUiState stores the new list, then redraws the section through
                // updateParentLayout.
                updateUiState(Success(CreateCaseResult.UpdateSectionalQuestions(event.viewID, list)))
            }
        }
    }

    /**
     * Shows or hides each question's view and sets the header icon at viewID once per question, so
     * the icon ends up matching the last question in the list.
     */
    private fun updateParentLayout(viewID: Int, questions: List<QuestionX>) {
        launch {
            val parentLayoutLocal = uiState.parentLayout!!
            questions.forEach { question ->
                if (question.isVisible) {
                    parentLayoutLocal.findViewById<ImageView>(viewID)
                        .setImageResource(R.drawable.ic_cross_inclined_blue)
                    Timber.d("Show view ID ${question.viewID}")
                    parentLayoutLocal.findViewById<View>(question.viewID!!)?.visibility =
                        View.VISIBLE
                } else {
                    Timber.d("Hide view ID ${question.viewID}")
                    parentLayoutLocal.findViewById<ImageView>(viewID)
                        .setImageResource(R.drawable.ic_cross_blue_20dp)
                    parentLayoutLocal.findViewById<View>(question.viewID!!)?.visibility = View.GONE
                }
            }
            // Reposts the state so observers see the changed visibilities.
            updateUiState(Success(CreateCaseResult.UpdateVisibilityOfChildViews(parentLayoutLocal)))
        }
    }

    /**
     * runBlocking waits for the fetch, so this returns only once the chosen question set is
     * loaded; the company type decides which fetch runs.
     */
    private fun loadCreateCaseQuestions(event: CreateCaseEvent.InitialiseScreen): CreateCasePojo {
        return runBlocking {
            when (event.companyName) {
                CompanyType.NON_OICL -> questionBankAPI.fetchNONOICLQuestions(event.companyName)
                CompanyType.OICL -> questionBankAPI.fetchOICLQuestions(event.companyName)
            }
        }
    }

    /**
     * Builds the view tree on Dispatchers.Default, passing this view model and the questions to
     * getParentLayoutDetails.
     */
    suspend fun generateLayout(createCasePojo: CreateCasePojo): LayoutWithViewIdHashMap {
        return withContext(Dispatchers.Default) {
            questionBankAPI.getParentLayoutDetails(this@CreateCaseViewModel, createCasePojo.questions)
        }
    }

    /**
     * Single entry point for screen events; Decline and Accept events are accepted but do nothing.
     */
    fun onEvent(event: CreateCaseEvent) {
        when (event) {
            is CreateCaseEvent.InitialiseScreen -> loadCreateCaseScreen(event)
            is CreateCaseEvent.ClickEvent -> handleClickEvent(event)
            is CreateCaseEvent.SelectionEvent -> handleItemSelection(event)
            is CreateCaseEvent.CreateCaseClick -> {
                AnalyticsLogger.instance.logCreateCaseClick()
                // Loading is posted before validation. Validation errors and request outcomes then
                // post states that set isLoading back to false.
                updateUiState(Loading())
                validateAnswers()
            }
            is CreateCaseEvent.ViewAttached -> {
                requestLocation()
            }
            is CreateCaseEvent.DeclineCaseEvent -> {

            }
            is CreateCaseEvent.AcceptCaseEvent -> {

            }
            is CreateCaseEvent.GetOCRFieldsandPopulate -> {
                handleOCRPopulationEvent(event)
            }
        }
    }

    /**
     * Each search callback first fills the dependent fields, then passes the chosen id on to the
     * search views.
     */
    override fun onVehicleSelected(selectedVehicle: Vmm, position: Int) {
        populateDependentFields(SearchType.VEHICLE, position, selectedVehicle)
        passSelectedIdToSearchViews(selectedVehicle, SearchType.VEHICLE)
    }

    /**
     * The company is stored before the fields are filled, for later use by createCase and
     * readAnswer.
     */
    override fun onCompanySelected(company: Company, position: Int) {
        selectedCompany = company
        populateDependentFields(SearchType.COMPANY, position, company)
        passSelectedIdToSearchViews(company, SearchType.COMPANY)
    }

    override fun onOfficeSelected(selectedROBODO: CompanyOffice, position: Int) {
        selectedCompanyOffice = selectedROBODO
        populateDependentFields(SearchType.RO_BO_DO, position, selectedROBODO)
        passSelectedIdToSearchViews(selectedROBODO, SearchType.RO_BO_DO)
    }

    override fun onRequesterSelected(selectedRequester: Requester, position: Int) {
        populateDependentFields(SearchType.REQUESTER, position, selectedRequester)
        passSelectedIdToSearchViews(selectedRequester, SearchType.REQUESTER)
    }

    /**
     * Year spinner selections lead to a variant lookup for the chosen year.
     */
    override fun onSelectionChanged(selectedYear: String, position: Int) {
        populateYearDependentFields(CustomSpinner.SelectionCategory.YEAR, position, selectedYear)
    }

    // passes the id of the selected item on to every registered auto complete view
    private fun <T> passSelectedIdToSearchViews(value: T, searchType: SearchType) {
        // Example: a Vmm with id 42 sends "42"; any type other than the four handled sends
        // "EMPTY".
        val id: String = when (searchType) {
            SearchType.COMPANY -> (value as Company).id
            SearchType.REQUESTER -> (value as Requester).id
            SearchType.VEHICLE -> (value as Vmm).id.toString()
            // Nothing is passed on when the chosen office has no office code.
            SearchType.RO_BO_DO -> (value as CompanyOffice).office_code ?: return
            else -> "EMPTY"
        }
        // Each registered view gets both the search type and the id, whatever kind of search it
        // performs itself.
        for ((_, viewId) in searchTypeViewIds) {
            uiState.parentLayout?.findViewById<CustomAutoComplete>(viewId)
                ?.setSelectedValue(searchType, id)
        }
    }

    /**
     * Fills the dependent questions registered for the search type with values from the selected
     * item.
     */
    private fun <T> populateDependentFields(searchType: SearchType, position: Int, value: T) {
        when (searchType) {
            SearchType.COMPANY -> {
                val selectedCompany = value as Company
                companyQuestions.listOfDependencies?.forEach { question ->
                    when (question.json_key) {
                        "company_name" -> {
                            uiState.parentLayout?.findViewById<FloatingEditText>(
                                question.viewID!!
                            )?.setText(selectedCompany.name)
                        }
                    }
                }
            }

            SearchType.REQUESTER -> {
                val selectedRequester = value as Requester
                requesterQuestions.listOfDependencies?.forEach { question ->
                    when (question.json_key) {
                        "requester_email" -> uiState.parentLayout?.findViewById<FloatingEditText>(
                            question.viewID!!
                        )?.setText(
                            selectedRequester.email
                        )
                        "requester_phone" -> uiState.parentLayout?.findViewById<FloatingEditText>(
                            question.viewID!!
                        )?.setText(
                            selectedRequester.phone
                        )
                        "requester_code" -> uiState.parentLayout?.findViewById<FloatingEditText>(
                            question.viewID!!
                        )?.setText(
                            selectedRequester.code
                        )
                        "requester_name" -> uiState.parentLayout?.findViewById<FloatingEditText>(
                            question.viewID!!
                        )?.setText(
                            selectedRequester.name
                        )
                    }
                }
            }

            SearchType.VEHICLE -> {
                val selectedVehicle = value as Vmm
                vehicleQuestions.listOfDependencies?.forEach { question ->
                    when (question.json_key) {
                        "vehicle_manufacturer" -> uiState.parentLayout?.findViewById<FloatingEditText>(
                            question.viewID!!
                        )?.setText(
                            selectedVehicle.make
                        )
                        "vehicle_category" -> {
                            val spinner = uiState.parentLayout?.findViewById<CustomSpinner>(
                                question.viewID!!
                            )
                            when {
                                // Category text maps to fixed spinner positions, ignoring letter
                                // case: 2W to 1, 4W to 2, CV to 3. Any other category leaves the
                                // spinner as it was.
                                selectedVehicle.category.equals("2W", true) -> spinner?.setSelection(
                                    1
                                )
                                selectedVehicle.category.equals("4W", true) -> spinner?.setSelection(
                                    2
                                )
                                selectedVehicle.category.equals("CV", true) -> spinner?.setSelection(
                                    3
                                )
                            }
                        }
                        "vehicle_model" -> uiState.parentLayout?.findViewById<FloatingEditText>(
                            question.viewID!!
                        )?.setText(
                            selectedVehicle.model
                        )
                        "vehicle_year_of_manufacture" -> {
                            val spinner: CustomSpinner? =
                                uiState.parentLayout?.findViewById<CustomSpinner>(
                                    question.viewID!!
                                )
                            // This only records make, model and category in the lateinit fields.
                            // Variant lookups are skipped until those fields are set.
                            launch {
                                // The year lookup runs in its own coroutine, so this loop does not
                                // wait for the network call.
                                updateYearQuestions(spinner, selectedVehicle)
                            }
                        }
                    }
                }
            }

            // Each office field is set only when the office supplies a value for it, so a null
            // name keeps the field's existing text.
            SearchType.RO_BO_DO -> {
                val selectedRORBDO = value as CompanyOffice
                officeQuestions.listOfDependencies?.forEach { question ->
                    uiState.parentLayout?.findViewById<FloatingEditText>(
                        question.viewID!!
                    )?.let {
                        when (question.json_key) {
                            "regional_" -> selectedRORBDO.ro_name?.let { roName -> it.setText(roName) }
                            "company_division" -> selectedRORBDO.do_name?.let { doName ->
                                it.setText(
                                    doName
                                )
                            }
                            "company_branch" -> selectedRORBDO.bo_name?.let { boName ->
                                it.setText(
                                    boName
                                )
                            }
                            "office_code" -> selectedRORBDO.office_code?.let { code -> it.setText(code) }
                        }
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * Only YEAR selections act: the variant spinner registered for the year spinner gets options
     * for the chosen year.
     */
    private fun <T> populateYearDependentFields(
        category: CustomSpinner.SelectionCategory,
        position: Int,
        value: T
    ) {
        when (category) {
            CustomSpinner.SelectionCategory.YEAR -> {
                val selectedYear = value as String
                yearQuestions.listOfDependencies?.forEach { question ->
                    when (question.json_key) {
                        "vehicle_variant" -> {
                            val spinner: CustomSpinner? =
                                uiState.parentLayout?.findViewById<CustomSpinner>(
                                    question.viewID!!
                                )
                            launch {
                                updateVariantQuestions(spinner, selectedYear)
                            }
                        }
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * The API call runs in the caller's context. The spinner is only touched on Dispatchers.Main.
     * A null spinner skips the UI steps.
     */
    private suspend fun updateYearQuestions(spinner: CustomSpinner?, selectedVehicle: Vmm) {
        // A Success with an empty list changes nothing, so the stored make, model and category
        // stay those of the previous vehicle.
        val vehicleModelYear = caseAPI.getVehicleYear(selectedVehicle.make, selectedVehicle.model, selectedVehicle.category)
        when (vehicleModelYear) {
            is Result.Success -> withContext(Dispatchers.Main) {
                    if (vehicleModelYear.value.isNotEmpty()) {
                        selectedVehicleMake = selectedVehicle.make.orEmpty()
                        selectedVehicleModel = selectedVehicle.model.orEmpty()
                        selectedVehicleCategory = selectedVehicle.category.orEmpty()
                        //setting model year in spinner
                        spinner?.updateOptions(vehicleModelYear.value)
                        // After new years load, the selection goes back to the first option.
                        spinner?.setSelection(0)
                    }
                }
            is Result.Failure -> withContext(Dispatchers.Main) {
                //just reset spinner
                spinner?.setSelection(0)
            }
            else -> {}
        }
    }

    /**
     * Queries with the make, model and category last stored by updateYearQuestions.
     */
    private suspend fun updateVariantQuestions(spinner: CustomSpinner?, selectedYear: String) {
        // Reading an unset lateinit property throws, and the three fields are always assigned
        // together, so checking the make is enough.
        if (!this::selectedVehicleMake.isInitialized) return
        val vehicleSearchResult = caseAPI.getVehicleVariant(
            this.selectedVehicleMake,
            this.selectedVehicleModel,
            this.selectedVehicleCategory,
            selectedYear
        )
        when (vehicleSearchResult) {
            is Result.Success -> withContext(Dispatchers.Main) {
                // An empty variant list leaves the spinner's options as they were.
                if (vehicleSearchResult.value.isNotEmpty()) {
                    //update variant
                    spinner?.updateOptions(vehicleSearchResult.value)
                    spinner?.setSelection(0)
                }
            }
            is Result.Failure -> withContext(Dispatchers.Main) {
                spinner?.setSelection(0)
            }
            else -> {}
        }
    }

    /**
     * Wires every text_auto and text_auto_reference view to this view model, records the view id
     * of each known search key, and registers the dependents found in the same section list.
     */
    private fun setUpAutoCompleteViews(
        layout: LinearLayout,
        viewIdHashMap: HashMap<Int, List<QuestionX>>
    ) {
        viewIdHashMap.values.forEach { questionList ->
            questionList.forEach { question ->
                Timber.d("Question has type ${question.type}")
                if (question.type == "text_auto" || question.type == "text_auto_reference") {
                    Timber.d("Updating question with ${question.type}")
                    layout.findViewById<CustomAutoComplete>(question.viewID!!)?.let {
                        it.setAutoCompleteTextSelection(this)
                        it.setSelectionId(question.viewID!!)
                        it.setSearchURL("https://search.example/api/v1.0/")
                    }
                    // A later question with the same key overwrites the earlier view id.
                    when (question.json_key) {
                        "regional_id" -> searchTypeViewIds[SearchType.RO_BO_DO] = question.viewID!!
                        "company_id" -> searchTypeViewIds[SearchType.COMPANY] = question.viewID!!
                        "vehicle_make_model" -> searchTypeViewIds[SearchType.VEHICLE] = question.viewID!!
                        "requester_search" -> searchTypeViewIds[SearchType.REQUESTER] = question.viewID!!
                    }
                    registerSearchDependents(question, questionList)
                }
            }
        }
    }

    /**
     * Does the same for spinner and spinner_reference views; only the manufacture-year spinner
     * registers dependents.
     */
    private fun setUpSpinnerViews(
        layout: LinearLayout,
        viewIdHashMap: HashMap<Int, List<QuestionX>>
    ) {
        viewIdHashMap.values.forEach { questionList ->
            questionList.forEach { question ->
                Timber.d("Question has type ${question.type}")
                if (question.type == "spinner" || question.type == "spinner_reference") {
                    Timber.d("Updating question with ${question.type}")
                    layout.findViewById<CustomSpinner>(question.viewID!!)?.let {
                        it.setSpinnerSelectionListener(this)
                        it.setSelectionIndex(question.viewID!!)
                    }
                    if (question.json_key == "vehicle_year_of_manufacture") {
                        yearSpinnerIds[CustomSpinner.SelectionCategory.YEAR] = question.viewID!!
                    }
                    registerSpinnerDependents(question, questionList)
                }
            }
        }
    }

    // collects the questions filled in by a search field, keyed by the search field's view id
    private fun registerSearchDependents(question: QuestionX, questionList: List<QuestionX>) {
        // Dependents are looked for only in the trigger's own section list. viewId is set once any
        // question there has isDependent, even if its key is not in the key set, which stores an
        // empty list. Example: company_id sharing a section with a dependent company_name stores
        // company_name under the company_id view id.
        if (triggerKeys.contains(question.json_key)) {
            val dependents = ArrayList<QuestionX>()
            var searchType: SearchType? = null
            var viewId = -1
            when (question.json_key) {
                "regional_id" -> {
                    searchType = SearchType.RO_BO_DO
                    questionList.forEach { dependent ->
                        if (dependent.isDependent) {
                            viewId = question.viewID!!
                            if (officeDependentKeys.contains(dependent.json_key)) {
                                dependents.add(dependent)
                            }
                        }
                    }
                }
                "company_id" -> {
                    searchType = SearchType.COMPANY
                    questionList.forEach { dependent ->
                        if (dependent.isDependent) {
                            viewId = question.viewID!!
                            if (companyDependentKeys.contains(dependent.json_key)) {
                                dependents.add(dependent)
                            }
                        }
                    }
                }
                "vehicle_make_model" -> {
                    searchType = SearchType.VEHICLE
                    questionList.forEach { dependent ->
                        if (dependent.isDependent) {
                            viewId = question.viewID!!
                            if (vehicleDependentKeys.contains(dependent.json_key)) {
                                dependents.add(dependent)
                            }
                        }
                    }
                }
                "requester_search" -> {
                    searchType = SearchType.REQUESTER
                    questionList.forEach { dependent ->
                        if (dependent.isDependent) {
                            viewId = question.viewID!!
                            if (requesterDependentKeys.contains(dependent.json_key)) {
                                dependents.add(dependent)
                            }
                        }
                    }
                }
            }
            if (viewId != -1 && searchType != null) {
                storeSearchDependents(searchType, viewId, dependents)
            }
        }
    }

    // collects the questions filled in by a spinner, keyed by the spinner's view id
    private fun registerSpinnerDependents(question: QuestionX, questionList: List<QuestionX>) {
        // Same scheme for the year spinner: its dependents are the variant questions marked
        // isDependent in the spinner's own section.
        if (yearTriggerKeys.contains(question.json_key)) {
            val dependents = ArrayList<QuestionX>()
            var category: CustomSpinner.SelectionCategory? = null
            var viewId = -1
            if (question.json_key == "vehicle_year_of_manufacture") {
                category = CustomSpinner.SelectionCategory.YEAR
                questionList.forEach { dependent ->
                    if (dependent.isDependent) {
                        viewId = question.viewID!!
                        if (yearDependentKeys.contains(dependent.json_key)) {
                            dependents.add(dependent)
                        }
                    }
                }
            }
            if (viewId != -1 && category != null) {
                storeSpinnerDependents(category, viewId, dependents)
            }
        }
    }

    /**
     * Replaces any earlier year registration; other categories are ignored.
     */
    private fun storeSpinnerDependents(
        category: CustomSpinner.SelectionCategory,
        viewId: Int,
        questions: List<QuestionX>
    ) {
        when (category) {
            CustomSpinner.SelectionCategory.YEAR -> {
                yearQuestions.masterViewID = viewId
                yearQuestions.listOfDependencies = questions
            }
            else -> {

            }
        }
    }

    /**
     * Each call replaces the holder's earlier contents for that type, so the last registered
     * trigger of a type wins.
     */
    private fun storeSearchDependents(searchType: SearchType, viewId: Int, questions: List<QuestionX>) {
        when (searchType) {
            SearchType.COMPANY -> {
                companyQuestions.masterViewID = viewId
                companyQuestions.listOfDependencies = questions
            }
            SearchType.REQUESTER -> {
                requesterQuestions.masterViewID = viewId
                requesterQuestions.listOfDependencies = questions
            }
            SearchType.RO_BO_DO -> {
                officeQuestions.masterViewID = viewId
                officeQuestions.listOfDependencies = questions
            }
            SearchType.VEHICLE -> {
                vehicleQuestions.masterViewID = viewId
                vehicleQuestions.listOfDependencies = questions
            }
            else -> {

            }
        }
    }

    /**
     * Folds a Result into a new copy of uiState and posts it. postValue hands the value to the
     * main thread later, so several quick posts can reach observers as only the last one.
     */
    private fun updateUiState(result: Result<CreateCaseResult>) {
        uiState = when (result) {
            is Success -> {
                when (val value = result.value) {
                    is CreateCaseResult.InitialiseScreenResult -> {
                        // Views are wired from the result's own layout because
                        // uiState.parentLayout is not set until the copy below.
                        setUpAutoCompleteViews(
                            value.layoutInfo.parentLayout,
                            value.layoutInfo.viewIdHashMap
                        )
                        setUpSpinnerViews(
                            value.layoutInfo.parentLayout,
                            value.layoutInfo.viewIdHashMap
                        )
                        uiState.copy(
                            isLoading = false,
                            parentLayout = value.layoutInfo.parentLayout,
                            viewMap = value.layoutInfo.viewIdHashMap
                        )
                    }
                    is CreateCaseResult.UpdateVisibilityOfChildViews -> {
                        uiState.copy(parentLayout = value.parentLayout)
                    }
                    is CreateCaseResult.UpdateSectionalQuestions -> {
                        // The map is changed in place and the data class copy shares it, so the
                        // old and new state hold the same entry.
                        val viewMap = uiState.viewMap
                        viewMap[value.viewID] = value.updatedList
                        // Launches the redraw, which later posts UpdateVisibilityOfChildViews back
                        // through this same method.
                        updateParentLayout(value.viewID, value.updatedList)
                        uiState.copy(isLoading = false, viewMap = viewMap)
                    }
                    is CreateCaseResult.UserInputError -> {
                        uiState.copy(isLoading = false)
                    }
                    is CreateCaseResult.CaseCreationResult -> {
                        // caseID is null when the server returned no case.
                        uiState.copy(isLoading = false, caseID = value.case?.case_id)
                    }
                    is CreateCaseResult.CaseCreationResultOffline -> {
                        uiState.copy(isLoading = false, caseID = value.internalCaseID)
                    }
                    is CreateCaseResult.InspectionSubmitResult -> {
                        uiState.copy()
                    }
                    is CreateCaseResult.PopToast -> {
                        uiState.copy()
                    }
                }
            }
            is Failure -> {
                // A Failure makes no state change here; errors reach the screen through
                // updateFormState.
                uiState.copy()
            }
            is Loading -> {
                uiState.copy(isLoading = true)
            }
        }
        stateLiveData.postValue(uiState)
    }

    /**
     * Builds the effect posted on stateEvents, and only a Failure changes the message. A field
     * error keeps its view id, while case-creation and toast failures use -1. Success and Loading
     * repost the current effect unchanged.
     */
    private fun updateFormState(result: Result<CreateCaseResult>) {
        formState = when (result) {
            is Success -> {
                formState.copy()
            }
            is Failure -> {
                when (val value = result.value) {
                    is CreateCaseResult.UserInputError -> formState.copy(value.errormsg, value.viewID)
                    is CreateCaseResult.CaseCreationResult -> formState.copy(value.errormsg, -1)
                    is CreateCaseResult.PopToast -> formState.copy(value.msg.orEmpty(), -1)
                    else -> formState.copy()
                }
            }
            is Loading -> {
                formState.copy()
            }
        }
        stateEvents.postValue(formState)
    }

    /**
     * Passed to detectText's failure listener so that OCR failures change nothing.
     */
    private object NoOpFailureListener : OnFailureListener {
        override fun onFailure(it: Exception) {
            //no-op
        }
    }
}
