/*
 * Shows one section of a vehicle inspection survey and turns the SurveyViewModel's state and
 * one-off effects into screen changes. onViewCreated reads the section index and case details from
 * the arguments, takes over the survey and case held by the activity-scoped HomeActivityViewModel,
 * registers handleState and handleEffect as observers and asks for the section's data with
 * FetchSurveyData. handleState shows progress, then either asks the view model to build the
 * section layout or puts the built layout into the master frame and starts the chronometer.
 * handleEffect runs the effect that applies: the image grid, the camera flow, a guide dialog, a
 * toast or navigation, where moving on goes back through the view model as a ChangeFragment
 * request. The home view model carries the survey, case, case start time and signature paths from
 * one section to the next.
 */
package com.belvito.inspection.ui.survey

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.gson.internal.LinkedTreeMap
import com.belvito.inspection.R
import com.belvito.inspection.ViewIds
import com.belvito.inspection.ViewModelFactory
import com.belvito.inspection.adapter.ImageAdapter
import com.belvito.inspection.base.BaseFragment
import com.belvito.inspection.analytics.AnalyticsLogger
import com.belvito.inspection.repo.pojo.survey.Data
import com.belvito.inspection.repo.pojo.survey.Question
import com.belvito.inspection.ui.home.HomeActivity
import com.belvito.inspection.ui.home.HomeActivityViewModel
import com.belvito.inspection.ui.home.HomeEvent
import com.belvito.inspection.ui.uploadstatus.UploadStatusFragment
import com.belvito.inspection.utils.Logger
import belrevel.flow.BelreVel
import io.belvito.rzcameraandroid.model.BelreVelInstanceInfo
import io.belvito.rzcameraandroid.model.BelreVelResponse
import io.belvito.rzcameraandroid.util.CaptureResolution
import javax.inject.Inject
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber

/**
 * Keeps one inflated root view across view rebuilds, together with the section index and the case
 * start time used for elapsed-time values.
 */
class SurveyFrag : BaseFragment() {

    init {
        Logger.d(SurveyFrag::class.java.name)
    }

    /**
     * Stays -1 until onViewCreated copies the argument in; only the log lines in onResume and
     * onDestroy read it.
     */
    private var surveyIndex = -1
    /**
     * Activity-scoped, so every section of the survey shares it; set to null in onDestroyView,
     * after which every ?. call on it does nothing until onViewCreated fetches it again.
     */
    private var homeViewModel: HomeActivityViewModel? = null
    /**
     * Cached inflated layout: onCreateView reuses it while it is non-null, and onDestroyView
     * clears it so the next view is inflated afresh.
     */
    private var rootView: View?=null

    @Inject
    lateinit var viewModelFactory : ViewModelFactory
    /**
     * Assigned in onViewCreated; onDestroyView, the options menu and the click listeners read it,
     * so they must not run before a view has been created or the lateinit access throws.
     */
    lateinit var surveyViewModel: SurveyViewModel
    /**
     * Case start time from the home view model; buildNavigationRequest subtracts it from
     * SystemClock.elapsedRealtime, so both values are treated as readings of the same clock.
     */
    private var surveyStartTime = 0.0

    private fun notifyStartTime(caseID: String) {
        Timber.d("Start Time is being updated in HomeActivity")
        // Sent from onViewCreated only for section index 0, telling the home view model that the
        // inspection of this case has started.
        homeViewModel?.handleEvent(HomeEvent.InspectionHasStarted(caseID))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Only called once enableOptionsMenu has run setHasOptionsMenu, which happens when an
        // image grid is loaded.
        inflater.inflate(R.menu.menu_surveyfrag,menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.d("onCreateView")
        if(rootView == null){
             // To avoid inflating view again
            Timber.d("onCreateView View being recreated")
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.frag_survey, container, false)
        }

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("Destroy for survey index $surveyIndex")

    }

    override fun onDestroyView() {
        homeViewModel = null
        // Removes the section layout that handleState added to the master frame, so that layout
        // has no parent and can be added to a new frame later.
        requireView().findViewById<FrameLayout>(ViewIds.master_framelayout).removeAllViews()
        // Empties the parent layout of the cached root before the reference is dropped.
        rootView?.let { inflatedView ->
            inflatedView.findViewById<RelativeLayout>(ViewIds.parentlayout).removeAllViews()
        }
        rootView = null
        surveyViewModel.surveyStateLiveData.removeObserver(object : Observer<SurveyViewState>{
            override fun onChanged(p0: SurveyViewState?) {
                // No Operation
            }
        })
        surveyViewModel.viewEvents.removeObserver(object : Observer<SurveyViewEffect>{
            override fun onChanged(p0: SurveyViewEffect?) {
                // No Operation
            }

        })
        super.onDestroyView()
        Timber.d("in destroy view")

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Timber.d("Called item ${item.title} from menu")
        return when(item.itemId){
          // Retake photos restarts the guided capture sequence with the survey data of the latest
          // state; if no state has arrived yet, null is passed.
          R.id.action_retakephotos -> {
              val viewState  = surveyViewModel.surveyStateLiveData.value
              surveyViewModel.handleEvent(SurveyAction.InitiateGuidedSequence(viewState?.surveyData))
              return true
          }
          else -> NavigationUI.onNavDestinationSelected(item,findNavController())
        }
    }

    override fun onPause() {
        activity?.let {
           Logger.onActivityPaused(it)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("On Resume called for survey index $surveyIndex")

    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")
        // Cast without a check, so this fragment must be hosted by HomeActivity.
        val activity = activity as HomeActivity
        val activityBar = activity.supportActionBar
        activityBar?.setHomeAsUpIndicator(R.drawable.icon_toolbar_back_v2)

        // All six arguments are required; a missing one throws at its !! before any observer is
        // registered.
        val surveyIndex = arguments?.getInt("survey_index")!!
        val caseID = arguments?.getString("case_id")!!
        val companyId = arguments?.getString("company_id")!!
        val companyName = arguments?.getString("company_name")!!
        val vehicleCategory = arguments?.getString("vehicle_category")!!
        val caseType = arguments?.getString("case_type")!!

        Timber.d("Current Index $surveyIndex")

        this.surveyIndex = surveyIndex
        // The activity scope gives every section the same home view model, while the survey view
        // model is scoped to this fragment.
        homeViewModel = ViewModelProviders.of(activity,viewModelFactory).get(HomeActivityViewModel::class.java)
        surveyViewModel = ViewModelProviders.of(this,viewModelFactory).get(SurveyViewModel::class.java)

        surveyViewModel.surveyStateLiveData.removeObserver(object : Observer<SurveyViewState> {
            override fun onChanged(p0: SurveyViewState?) {
                //No Operation
            }

        })
        surveyViewModel.viewEvents.removeObserver(object : Observer<SurveyViewEffect> {
            override fun onChanged(p0: SurveyViewEffect?) {
                //No Operation
            }

        })

        // Bound to the view's lifecycle, so a rebuilt view does not add a second observer.
        surveyViewModel.surveyStateLiveData.observe(viewLifecycleOwner, object : Observer<SurveyViewState> {
            override fun onChanged(p0: SurveyViewState?) {
                handleState(p0)
            }
        })

        surveyViewModel.viewEvents.observe(viewLifecycleOwner, object : Observer<SurveyViewEffect> {
            override fun onChanged(p0: SurveyViewEffect?) {
                handleEffect(p0)
            }

        })

        // Sections after the first reuse the survey and case kept in the activity-scoped home view
        // model. At index 0 they are cleared first, so survey is set to null and the survey is
        // fetched fresh.
        if(homeViewModel?.survey!=null){
            if(surveyIndex == 0){
                // The survey starts again, so the data shared through the home view model is cleared.
                homeViewModel?.let { home ->
                    home.survey = null
                    home.currentCase = null
                    home.signatureFilePaths?.clear()
                    // The signature object is kept but its fields are reset, so later reads see
                    // empty strings and a container view id of -1.
                    home.userSignature?.let { signature ->
                        signature.promptCode = ""
                        signature.filePath = ""
                        signature.caseID = ""
                        signature.containerViewID = -1
                    }
                }
            }
            // At index 0 these copy the nulls just set; at later indexes the section continues
            // with the survey and case of the previous one.
            surveyViewModel.survey = homeViewModel?.survey
            surveyViewModel.surveyCase = homeViewModel?.currentCase
        }

        if(surveyIndex == 0){
            notifyStartTime(caseID)
        }
        
        // Read after notifyStartTime has been sent for index 0; the !! throws if the home view
        // model is null or gives no start time for this case.
        surveyStartTime = homeViewModel?.getCaseStartTime(caseID)?.toDouble()!!

        val filePath = homeViewModel?.signatureFilePaths
        // A signature captured earlier is shown again: the first path stored under "signature" is
        // passed to ShowSignature with the container view id of the user signature.
        if(filePath?.isNotEmpty() == true && filePath.containsKey("signature")){
            val filePathWithView = filePath["signature"]
            val signatureFilePath = filePathWithView?.get(0)?.toString()!!
            val viewID = homeViewModel?.userSignature?.containerViewID
            surveyViewModel.handleEvent(
                SurveyAction.ShowSignature(
                    "signature",
                    signatureFilePath,
                    caseID,
                    viewID
                )
            )
        }


        // Each click builds a fresh bundle from the arguments, case id included, and asks the view
        // model to change to the next fragment.
        requireView().findViewById<Button>(ViewIds.nextSection)
            .setOnClickListener {
                val bundle = HashMap<String,String>()
                bundle["company_id"] = companyId
                bundle["vehicle_category"] = vehicleCategory
                bundle["case_type"] = caseType
                bundle["company_name"] = companyName
                bundle["case_id"] = caseID

                surveyViewModel.handleEvent(
                    buildNavigationRequest(
                        bundle,
                        SurveyDestination.NEXT_FRAGMENT
                    )
                )
            }

        // This bundle leaves out the case id, which FetchSurveyData receives as its own argument.
        val bundle = HashMap<String,String>()
        bundle["company_id"] = companyId
        bundle["company_name"] = companyName
        bundle["vehicle_category"] = vehicleCategory
        bundle["case_type"] = caseType

        surveyViewModel.handleEvent(SurveyAction.FetchSurveyData(surveyIndex,caseID,bundle))

        // The tick listener ignores every tick; the chronometer's base and start are set in
        // handleState.
        requireView().findViewById<Chronometer>(ViewIds.chronometer).onChronometerTickListener = ChronometerTickListener

    }

    override fun handlePermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        Timber.d("PERMISSION CALLBACK IS RECEIVED")
        when(requestCode){
            // Same request code as the permission request in requestCameraCapture. A denied
            // permission only shows a toast, and the camera is not started from here.
            789 -> {
                permissions.forEachIndexed { index, permission ->
                    if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                        Timber.d("Granted Permissions $permission")
                    } else {
                        Timber.d("Permission Denied $permission")
                        Toast.makeText(
                            context,
                            "Location Permission is required for Case Creation",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Packs what the view model needs to move on: a navigator over the home nav host, the bundle,
     * the signature paths of the home view model, the elapsed time and the destination. Example: a
     * case start of 10000 and an elapsedRealtime of 70000 give 60000.0. The !! throws if the home
     * view model or its signature paths are null.
     */
    private fun buildNavigationRequest(
        bundle: HashMap<String, String>,
        nextDestination: SurveyDestination
    ): SurveyAction.ChangeFragment {
        return SurveyAction.ChangeFragment(
            FragmentNavigator(
                requireActivity(),
                childFragmentManager,
                R.id.home_nav_host
            ),
            bundle,
            homeViewModel?.signatureFilePaths!!,
            SystemClock.elapsedRealtime() - surveyStartTime,
            nextDestination
        )
    }

    /**
     * With a grid in the effect, the grid setup and the camera request can both run; without one,
     * only the first match of the chain below runs, in the order camera, pseudo next click, home,
     * prepare navigation, navigate, guide dialog, toast.
     */
    private fun handleEffect(viewEvent: SurveyViewEffect?){
        Timber.d("Current Effects of Survey Section")
        Timber.d(">>> Start Camera ${viewEvent?.startCamera?.isStartingCamera}")
        Timber.d(">>> is Navigating ${viewEvent?.navigateTo!=null}")
        Timber.d(">>> is returning to Home Screen ${viewEvent?.navigateToHomeScreen!=null}")
        Timber.d(">>> is Popping Toast  ${viewEvent?.popToast!=null}")
        Timber.d(">>> Initiating Navigation  ${viewEvent?.initNavigation?.isPrepareForNavigation}")
        Timber.d(">>> Pseudo Click ${viewEvent?.isPseudoNextClickRequired}")
        Timber.d(">>> is Grid Image ${viewEvent?.gridImageView!=null}")

        if (viewEvent?.gridImageView != null) {
            viewEvent.gridImageView.let { event ->
                if(event.loadGridView){
                    setupImageGrid(
                        event.recyclerViewId,
                        event.mediaObjects,
                        event.headerViewId,
                        event.buttonId
                    )
                    // The retake item of the options menu only appears after a grid has been
                    // loaded.
                    enableOptionsMenu()
                }
            }
            viewEvent.startCamera?.let { event ->
                if(event.isStartingCamera){
                    requestCameraCapture(
                        event.question,
                        event.belreVelInstanceInfo!!
                    )
                }
            }
        } else {
            // An effect without a grid must carry startCamera, because !! is applied to its flag;
            // initNavigation further down has the same requirement once reached.
            if(viewEvent?.startCamera?.isStartingCamera!!){
                requestCameraCapture(
                    viewEvent.startCamera.question,
                    viewEvent.startCamera.belreVelInstanceInfo!!
                )
            } else if(viewEvent.isPseudoNextClickRequired){
                // Simulates a tap on Next, so the same bundle and ChangeFragment request as a real
                // tap are built.
                requireView().findViewById<Button>(ViewIds.nextSection).callOnClick()
            } else if(viewEvent.navigateToHomeScreen!=null){
                // Navigation home pops the back stack up to and including home before going to the
                // given direction.
                navigateHomeWithAnimation(viewEvent.navigateToHomeScreen.direction!!,viewEvent.navigateToHomeScreen.bundle!!)
            } else if(viewEvent.initNavigation?.isPrepareForNavigation!!){
                // Prepare-for-navigation is answered with a ChangeFragment request like the one
                // from Next, but for the destination type carried in the effect.
                surveyViewModel.handleEvent(buildNavigationRequest(HashMap(mapOf("" to "")),viewEvent.initNavigation.destinationType))
            } else if(viewEvent.navigateTo !=null){
                viewEvent.navigateTo.let { data ->
                    if(data.destination==null){
                      navigateWithAnimation(
                          data.direction!!,
                          data.bundle!!
                      )
                    } else {
                        navigateToFragment(data.destination!!,data.bundle!!)
                    }
                }
            } else if(viewEvent.isGuideDialog){
                showGuideDialog(viewEvent.guideQuestion,viewEvent.vehicleCategory)
            } else if(viewEvent.popToast!=null){
                Toast.makeText(context,viewEvent.popToast.toString(),Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Builds the guide dialog for a question: header, HTML subheading and footer, a disclaimer
     * check box and a list of guide steps. Its call-to-action opens the camera that matches the
     * question type only while the disclaimer is ticked; otherwise it shows a toast and the dialog
     * stays open.
     */
    private fun showGuideDialog(question: Question?, vehicleCategory: String) {
        val guideScreen = question?.guide_screen
        val dialog = context?.let { Dialog(it, R.style.DialogTheme) }
        dialog?.setContentView(R.layout.dialog_video_guide)
        dialog?.findViewById<TextView>(R.id.header)?.text = guideScreen?.header
        dialog?.findViewById<TextView>(R.id.subheading)?.text = guideScreen?.subHeading?.let {
            HtmlCompat.fromHtml(
                it, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        dialog?.findViewById<TextView>(R.id.footer)?.text = guideScreen?.footer?.let {
            HtmlCompat.fromHtml(
                it, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        dialog?.findViewById<ImageView>(R.id.close)?.setOnClickListener(GuideDismissListener(dialog))
        val disclaimer = dialog?.findViewById<CheckBox>(R.id.disclaimer)
        disclaimer?.text = guideScreen?.disclaimer

        val button = dialog?.findViewById<Button>(R.id.cta_guide)
        button?.text = guideScreen?.ctaText
        button?.setOnClickListener {
            // A question type outside the four below opens nothing but still dismisses the dialog;
            // a null question leaves the dialog open.
            if (disclaimer != null && disclaimer.isChecked) {
                question?.let {
                    val eventType = it.type
                    when (eventType) {
                        "selfie" -> {
                            surveyViewModel.openSelfieCamera(it)
                        }
                        "image" -> {
                            surveyViewModel.openImageCamera(it)
                        }
                        "video" -> {
                            surveyViewModel.openVideoCamera(it)
                        }
                        "dropdown_image" -> {
                            surveyViewModel.initiatePhotoCapture(it)
                        }
                    }
                    dialog?.dismiss()
                }
            } else
                Toast.makeText(
                    context,
                    "Please agree with the guidelines",
                    Toast.LENGTH_LONG
                ).show()
        }

        // Glide is tied to this fragment, so image loads follow the fragment's lifecycle.
        val adapter = GuideAdapter(Glide.with(this), requireContext())
        val guideData = dialog?.findViewById<RecyclerView>(R.id.data)
        guideData?.layoutManager = LinearLayoutManager(context)
        guideData?.setHasFixedSize(true)
        guideData?.adapter = adapter

        // Filled before the dialog is shown; without guide data the list stays empty.
        guideScreen?.data?.let { it1 -> adapter.setGuides(it1) }
        dialog?.show()
    }


    /**
     * Shows captured media in a two-column grid inside the section layout and decides whether Next
     * is enabled. The ids passed in are looked up inside the master frame, so handleState must
     * have added the section layout first; -1 for the header or button id means that view is not
     * used.
     */
    private fun setupImageGrid(recyclerViewId: Int, mediaObjects: ArrayList<Any>, headerViewId: Int, buttonViewId: Int) {
        val recyclerView = requireView().findViewById<FrameLayout>(ViewIds.master_framelayout).findViewById<RecyclerView>(recyclerViewId)

        val adapter = ImageAdapter(Glide.with(this), requireContext())
        recyclerView.layoutManager = GridLayoutManager(view?.context, 2)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter

        // Media objects are file paths, camera responses or cached LinkedTreeMaps holding an "imageUri".
        val files = ArrayList<String>()
        mediaObjects.forEach { mediaObject ->
            if (mediaObject is String){
                files.add(mediaObject.toString())
            } else if (mediaObject is BelreVelResponse){
                files.add(mediaObject.imageUri)
            } else {
                // Anything that is neither a String nor a camera response is cast to
                // LinkedTreeMap, so any other type throws ClassCastException.
                files.add("${(mediaObject as LinkedTreeMap<*, *>)["imageUri"]}")
            }
        }

        adapter.setFilePaths(files)


        if (buttonViewId != -1) {
            // The section's own button restarts the guided capture with the latest survey data,
            // the same as the retake menu item.
            requireView().findViewById<FrameLayout>(ViewIds.master_framelayout).findViewById<Button>(buttonViewId).setOnClickListener {
                val data = surveyViewModel
                val bundle = surveyViewModel.surveyStateLiveData.value
                data.handleEvent(SurveyAction.InitiateGuidedSequence(bundle?.surveyData))
            }
        }


        when {
            // With at least one file and a header view, the header and the section button are
            // hidden, the grid is shown and Next is enabled. Example: two files with header id -1
            // fall to the else branch, so Next stays disabled.
            files.size > 0 && headerViewId != -1 -> {
                val textView = requireView().findViewById<FrameLayout>(ViewIds.master_framelayout).findViewById<TextView>(headerViewId)
                textView.visibility = View.GONE
                if (buttonViewId != -1) {
                    requireView().findViewById<FrameLayout>(ViewIds.master_framelayout).findViewById<Button>(buttonViewId).visibility = View.GONE
                }

                recyclerView.visibility = View.VISIBLE
                val button = requireView().findViewById<Button>(ViewIds.nextSection)
                button.isEnabled = true
            }
            else -> {
                val button = requireView().findViewById<Button>(ViewIds.nextSection)
                button.isEnabled = false
            }
        }
    }

    /**
     * Lists guide steps, each with an image, HTML text and a curve linking it to the next step.
     */
    class GuideAdapter(private val glide: RequestManager,
                       private val context: Context) : RecyclerView.Adapter<GuideAdapter.GuideViewHolder>() {

        private val guides = arrayListOf<Data>()

        /**
         * Replaces the whole list and redraws it; the items passed in are copied into the
         * adapter's own list.
         */
        fun setGuides(filePaths: List<Data>) {
            guides.clear()
            guides.addAll(filePaths)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = guides.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_guide, parent, false)
            return GuideViewHolder(view)
        }

        override fun onBindViewHolder(holder: GuideViewHolder, position: Int) {

            glide.load(Uri.parse(guides[position].imageUrl)).placeholder(R.drawable.engine_room).into(holder.guideImage)
            holder.guideText.text = HtmlCompat.fromHtml(guides[position].description,0)

            // Even positions get ic_curve_rl, odd ones ic_curve_lr, and the last item hides its
            // curve. Example: with three steps, position 0 gets ic_curve_rl, 1 gets ic_curve_lr
            // and 2 none. Visibility is set on both branches because holders are recycled.
            if (position != itemCount - 1) {
                holder.guideCurve.visibility = View.VISIBLE
                if ((position % 2) == 0) {
                    holder.guideCurve.setImageResource(R.drawable.ic_curve_rl)
                } else {
                    holder.guideCurve.setImageResource(R.drawable.ic_curve_lr)
                }
            } else {
                holder.guideCurve.visibility = View.GONE
            }
        }


        class GuideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val guideImage = itemView.findViewById<ImageView>(R.id.item_guide_image)
            val guideText = itemView.findViewById<TextView>(R.id.item_guide_text)
            val guideCurve = itemView.findViewById<ImageView>(R.id.item_guide_curve)
        }
    }

    /**
     * A single shared listener that does nothing on each tick.
     */
    private object ChronometerTickListener : Chronometer.OnChronometerTickListener{
        override fun onChronometerTick(p0: Chronometer?) {

        }

    }

    /**
     * Holds the dialog so the close icon can dismiss it.
     */
    private class GuideDismissListener(private val dialog: Dialog?) : View.OnClickListener{
        override fun onClick(p0: View?) {
            dialog?.dismiss()
        }

    }

    private fun enableOptionsMenu(){
        setHasOptionsMenu(true)
    }

    /**
     * Loading shows the progress bar; success hides it, then either starts building the section or
     * shows the built one. A state that is neither loading nor success changes nothing on screen.
     */
    private fun handleState(viewState: SurveyViewState?) {
        Timber.d("Event changing state is - ${viewState?.lastEventTriggered}")

        Timber.d("Current State of Survey Screen")
        Timber.d(">>> isLoading ${viewState?.isLoading}")
        Timber.d(">>> error ${viewState?.error}")
        Timber.d(">>> success ${viewState?.success}")
        Timber.d(">>> Has Survey Data ${viewState?.surveyData!=null}")
        Timber.d(">>> Survey Index ${viewState?.surveyIndex}")
        Timber.d(">>> Has parent Layout ${viewState?.parentLayout!=null}")
        Timber.d(">>> Elapsed Time${viewState?.elapsedTimeForScreen}")
        Timber.d(">>> Vehicle Category ${viewState?.vehicleCategory}")
        Timber.d(">>> Last Event Triggered ${viewState?.lastEventTriggered}")
        Timber.d(">>> is last section ${viewState?.isLastSection}")

        val surveyData = viewState?.surveyData
        val parentLayout = viewState?.parentLayout

        // The state must not be null, since !! is applied to isLoading.
        if(viewState?.isLoading!!){
            Timber.d("Loading")
            showProgressBar(false)
        } else if(viewState.success){
            hideProgressBar()
            // Without a parent layout the screen is initialised from the survey data.
            if(parentLayout == null){
                // The survey and case go to the home view model, where onViewCreated of the next
                // section picks them up.
                if(surveyData!=null){
                    notifyHomeSurveyUpdated()
                    surveyViewModel.handleEvent(SurveyAction.InitialiseSurveyScreen(viewState.surveyIndex,surveyData))
                }
            } else{
                Timber.d("View ID -> ${surveyData?.questions?.get(0)?.view_id}")
                val overlay = requireView().findViewById<FrameLayout>(ViewIds.master_framelayout)
                // Cleared before adding so the frame holds only one section layout at a time.
                overlay.removeAllViews()
                overlay.addView(parentLayout)
                // Backdates the chronometer base so it shows the time already spent on this
                // screen. Example: elapsedRealtime 100000 and elapsedTimeForScreen 15000 give a
                // base of 85000, so the display starts at 00:15.
                val chronometerBaseTime = SystemClock.elapsedRealtime() - viewState.elapsedTimeForScreen.toLong()
                val chronometer = requireView().findViewById<Chronometer>(ViewIds.chronometer)
                chronometer.base = chronometerBaseTime
                chronometer.start()
                Timber.d("Start time of this survey $surveyStartTime ms")
                Timber.d("Starting time of chronometer ${(chronometerBaseTime) / 1000} sec")
                Timber.d("Base time of chronometer ${chronometer.base / 1000} sec")
            }
            // The last section only relabels Next; a click still sends the NEXT_FRAGMENT request.
            if(viewState.isLastSection){
                val nextButton = requireView().findViewById<Button>(ViewIds.nextSection)
                nextButton.text = "Submit >"
            }
        }

    }

    /**
     * Starts the camera flow for the given capture list when fine location is granted; otherwise
     * asks for location and storage permission with request code 789 and returns without
     * capturing. Results reach the view model as ImageCaptureComplete with the question; finish
     * and error are only logged, with analytics for the video and selfie_with_vehicle prompts.
     */
    fun requestCameraCapture(question: Question?, listOfImages: List<BelreVelInstanceInfo>) {
        // The camera is only started once the location permission is granted
        if (EasyPermissions.hasPermissions(requireContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            BelreVel.create(
                requireContext(),
                getInspectionFolder()
            )
                .createFlow(listOfImages)
                .apply {
                    setCaptureResolution(CaptureResolution.R1920x1080)
                    setOnResults { map ->
                        if (question?.prompt.equals("video")) {
                            AnalyticsLogger.instance.logVideoSuccess()
                        } else if (question?.prompt.equals("selfie_with_vehicle")) {
                            AnalyticsLogger.instance.logSelfieSuccess()
                        }
                        Timber.d("Map of Images: $map")
                        Timber.d("Size of imageFilePaths ${map.size}")
                        surveyViewModel
                            .handleEvent(SurveyAction.ImageCaptureComplete(map, question))
                    }
                    setOnFinished {
                        // A finish is logged as the same analytics error as a failure for video
                        // and selfie prompts.
                        if (question?.prompt.equals("video")) {
                            AnalyticsLogger.instance.logVideoError()
                        } else if (question?.prompt.equals("selfie_with_vehicle")) {
                            AnalyticsLogger.instance.logSelfieError()
                        }
                        Timber.d("Camera cancelled")
                    }
                    setOnError { errorMsg ->
                        if (question?.prompt.equals("video")) {
                            AnalyticsLogger.instance.logVideoError()
                        } else if (question?.prompt.equals("selfie_with_vehicle")) {
                            AnalyticsLogger.instance.logSelfieError()
                        }
                        Timber.d("Error in camera module $errorMsg")
                    }
                    start() // To trigger the camera
                }
        } else {
            // Request for location permissions
            EasyPermissions.requestPermissions(
                this,
                "Application needs permission to create case",
                789,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )

            Timber.d("Requesting location updates")
        }
    }

    @SuppressLint("ResourceType")
    private fun navigateToFragment(
        destination: FragmentNavigator.Destination,
        bundle: Bundle) {
        val navOptionBuilder = NavOptions.Builder()

        if (destination.className == UploadStatusFragment::class.qualifiedName.toString()){
            navOptionBuilder.setPopUpTo(R.id.home, false)
        }

        val navController = findNavController()
        navController.graph.addDestination(destination)
        navController.navigate(destination.id,bundle,navOptionBuilder.build())
    }

    /**
     * popToId -1 means nothing is popped; the only call in this class uses that default.
     */
    private fun navigateWithAnimation(recipeId: Int, bundle: Bundle, popToId: Int = -1){
        val navOptionBuilder = NavOptions.Builder()
        if(popToId!=-1){
            navOptionBuilder.setPopUpTo(popToId,false)
        }
        navOptionBuilder.setEnterAnim(R.anim.slide_in_right)
        navOptionBuilder.setExitAnim(R.anim.slide_out_left)
        navOptionBuilder.setPopEnterAnim(R.anim.slide_in_left)
        navOptionBuilder.setPopExitAnim(R.anim.slide_out_right)
        val options = navOptionBuilder.build()
        navigate(options,recipeId,bundle)
    }

    private fun navigateHomeWithAnimation(recipeId: Int, bundle: Bundle){
        val navOptionBuilder = NavOptions.Builder()
        navOptionBuilder.setPopUpTo(R.id.home,true)
        navOptionBuilder.setEnterAnim(R.anim.slide_in_right)
        navOptionBuilder.setExitAnim(R.anim.slide_out_left)
        navOptionBuilder.setPopEnterAnim(R.anim.slide_in_left)
        navOptionBuilder.setPopExitAnim(R.anim.slide_out_right)
        val options = navOptionBuilder.build()
        navigate(options,recipeId,bundle)
    }

    private fun navigate(options: NavOptions,recipeId: Int, bundle: Bundle){
        findNavController().navigate(recipeId,bundle,options)

    }

    private fun notifyHomeSurveyUpdated(){
        Timber.d("Survey is updated in HomeActivity")
        homeViewModel?.handleEvent(HomeEvent.UpdateCurrentSurvey(surveyViewModel.survey,surveyViewModel.surveyCase))
    }

}
