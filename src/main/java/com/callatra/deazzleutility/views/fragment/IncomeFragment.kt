/*
 * Shows a two-tab list of payment records, with a horizontal row of gateway summaries above it,
 * and runs the dialogs that link a mobile number to an mswipe gateway. All data comes from a
 * TransactionViewModel2 shared with the host activity, whose LiveData the fragment observes from
 * onViewCreated. Tab changes, filter changes, a sync-complete local broadcast and adapter
 * callbacks all lead to the same resetPaging and loadPagedPayments/loadTransactions calls, with
 * the filter sheet's filterModel and filterEnabled as criteria. Scrolling to the end of the list
 * asks for the next page. The dialog chain runs through view-model flags: each observer dismisses
 * whatever the single dialog field holds and starts the next step. isGatewayFlow, isRegisterFlow,
 * isSameMobile and AppState.checkFeatureEnabled decide which view-model call each button makes.
 */
package com.callatra.deazzleutility.views.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.callatra.deazzleutility.App
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.binding.FragmentIncomeBindingImpl
import com.callatra.deazzleutility.custom.PinEntryEditText
import com.callatra.deazzleutility.data.PaymentRecord
import com.callatra.deazzleutility.listener.ActionListener
import com.callatra.deazzleutility.listener.BooleanListener
import com.callatra.deazzleutility.listener.IntListener
import com.callatra.deazzleutility.listener.Refreshable
import com.callatra.deazzleutility.listener.VersionListener
import com.callatra.deazzleutility.service.AlwaysOnService
import com.callatra.deazzleutility.service.ChurningSmsService
import com.callatra.deazzleutility.service.MswipeGetPaymentsService
import com.callatra.deazzleutility.adapter.GatewayAdapter
import com.callatra.deazzleutility.adapter.RefreshListener
import com.callatra.deazzleutility.adapter.TransactionAdapter2
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.DateUtils
import com.callatra.deazzleutility.util.PrefsUtils
import com.callatra.deazzleutility.util.SwipeDeleteCallback
import com.callatra.deazzleutility.util.SwipeToEditCallback
import com.callatra.deazzleutility.viewmodel.TransactionViewModel2
import com.callatra.deazzleutility.views.activity.EditBankTransactionActivity
import com.callatra.deazzleutility.views.activity.EditQRPOSTransactionActivity
import com.callatra.deazzleutility.views.activity.HomeActivity
import com.callatra.deazzleutility.views.activity.ReferralActivity
import com.callatra.deazzleutility.views.activity.TransactionActivity
import com.callatra.deazzleutility.workerhandlers.MswipeDialogWorker
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.oblalia.deazzlesdk.AppState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The fragment passes itself to both adapters as their listener, so row clicks, gateway clicks and
 * boolean results from the lists come back to onSelected, onGatewayItemClick and onResult.
 */
class IncomeFragment : Fragment(), IntListener, BooleanListener, RefreshListener {

    /**
     * Holds the last value received from totalCount. That value is in seconds, since the observer
     * multiplies it by 1000 before starting the countdown.
     */
    private var otpTimeout: Int? = null
    /**
     * True only while tab 0 is selected; onTabSelected keeps it in step with currentTab. Every
     * load and summary call passes it as filterApplied.
     */
    var filterEnabled = true

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other screens of the same
     * activity read and write the same LiveData.
     */
    private val incomeViewModel: TransactionViewModel2 by sharedViewModel()
    /**
     * Stores the istoShowRef, istoShowMSwipe, isregisterdialogopened and isregisterdialogskipped
     * flags used by the referral tag and the mswipe dialogs.
     */
    private val sharedPreferences: SharedPreferences by inject()
    private lateinit var binding: FragmentIncomeBindingImpl
    /**
     * Both adapters are created in the setup methods called from onViewCreated and are
     * dereferenced with !! after that, so they must not be used earlier.
     */
    private var gatewayAdapter: GatewayAdapter? = null
    private var incomeAdapter: TransactionAdapter2? = null
    /**
     * Assigned in setupTransactionList before scrollListener is attached, because the listener
     * reads it on every scroll.
     */
    private lateinit var layoutManager: LinearLayoutManager
    private var pendingFlag: Boolean? = null
    /**
     * One filter sheet for the fragment's lifetime. Its filterModel holds the active time range
     * and payment sources, and every load call reads it from here.
     */
    private val filterFragment = IncomeFilterBottomSheet()
    /**
     * Position of the selected tab: 0 is Incoming and 1 is Outgoing, in the order the tabs are
     * added.
     */
    var currentTab = 0
    /**
     * Shared by every dialog this fragment opens. Each show method overwrites it, and the
     * observers dismiss whatever it holds before starting the next step, so only the most recent
     * dialog can be dismissed through it.
     */
    private var dialog: AlertDialog? = null
    private var otpTimer: CountDownTimer? = null
    /**
     * Kept so the previous watcher can be removed before a new one is added, because otpView and
     * its PIN field are reused by every OTP dialog.
     */
    private var otpWatcher: TextWatcher? = null
    /**
     * Set from the statements observer when an entry's uiName contains "mswipe", ignoring case. It
     * chooses the gateway branch in the register, OTP and resend handlers.
     */
    private var isGatewayFlow = false
    private var isRegisterFlow = false
    /**
     * Set in confirmReferralMobile when the entered number equals the current user's mobile
     * number. The linkSuccess observer reads it.
     */
    private var isSameMobile = false
    /**
     * Both this and navigator are the host HomeActivity, assigned in onAttach.
     */
    private var callback: VersionListener? = null
    private var navigator: Refreshable? = null
    /**
     * Indexed by tab position in createTabView, so it needs one entry per tab: credit for
     * Incoming, debit for Outgoing.
     */
    private val tabIcons = arrayOf(R.drawable.credit, R.drawable.debit)
    /**
     * Inflated once in onCreateView. It is reused by each OTP dialog and updated by the countdown
     * timer.
     */
    lateinit var otpView: View
    lateinit var realtimeSyncListner : ActionListener

    /**
     * Registered in onResume and unregistered in onPause, so it only receives the new-transaction
     * broadcast while the fragment is resumed. It logs the sync, reloads the list and, if
     * AlwaysOnService is running, notifies that service.
     */
    private val syncCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            val firebaseBundles = Bundle().apply {
                putLong("timestamp", System.currentTimeMillis())
            }
            AppUtils.logFirebaseEvent(firebaseBundles, "complete_smssync", context)
            // A new scope not bound to the fragment's lifecycle. reloadData runs on the main
            // thread 500 ms after the broadcast arrives.
            CoroutineScope(Dispatchers.Main).launch {
                delay(500)
                reloadData()
            }
            if (AlwaysOnService.isRunning()) {
                // Only reached when the service reports it is running, so service is expected
                // to return the instance here.
                realtimeSyncListner = AlwaysOnService.service!!
                realtimeSyncListner.onAction()
            }
        }
    }

    /**
     * Requests the next page once the last loaded row is on screen.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

            // Example: 20 rows loaded, 8 visible, first visible at 12 gives 12 + 8 = 20 >= 20, so
            // a page is requested. firstVisibleItemPosition is -1 when no row is laid out, and
            // lists under 10 rows never ask for more. A first load in progress or a reached end
            // also blocks the request.
            if (
                !incomeViewModel.isFirstLoad &&
                !incomeViewModel.isReachedEnd &&
                (visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                && firstVisibleItemPosition >= 0
                && totalItemCount >= 10
            ) {
                // End has been reached
                AppUtils.logFirebaseEvent(Bundle(), "scroll_tran", context)
                // isInitialLoad is false because this continues the list; resetPaging is not
                // called, so the view model appends rather than restarts.
                incomeViewModel.loadPagedPayments(
                    filterModel = filterFragment.filterModel,
                    isInitialLoad = false, filterApplied = filterEnabled
                )
            }
        }
    }

    /**
     * Today's date as "dd/M/yyyy": day padded to two digits, month not padded. It changes only
     * when the calendar day changes in the device's default time zone, so comparing it with the
     * stored value hides the referral tag for the rest of that day.
     */
    private val todayDate: String get() {
        val calendar: Date = Date()
        val currentDate = SimpleDateFormat("dd/M/yyyy").format(calendar)
        return currentDate
    }

    /**
     * Casting to HomeActivity throws ClassCastException if the fragment is attached to any other
     * activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = activity as HomeActivity
        navigator = activity as HomeActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is bound to the shared view model, so data-binding expressions in
        // fragment_income read the same LiveData the observers below use.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_income, container, false)
        binding.setViewModel(incomeViewModel)
        // Inflated with the container only for layout parameters and not attached (false), so it
        // has no parent until showOtpDialog puts it into a dialog.
        otpView = LayoutInflater.from(context).inflate(R.layout.layout_referral, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Observers registered with the fragment itself as owner are removed here, and a running
        // OTP countdown is cancelled.
        otpTimer?.cancel()
        // Other observers registered with this fragment as owner are removed by LiveData itself
        // once the fragment reaches DESTROYED.
        incomeViewModel.mobileVerified.removeObservers(this)
        incomeViewModel.referralResult.removeObservers(this)
        incomeViewModel.signUpSuccess.removeObservers(this)
        incomeViewModel.errorMessage.removeObservers(this)
        incomeViewModel.swipeVerified.removeObservers(this)
        incomeViewModel.linkSuccess.removeObservers(this)
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(syncCompleteReceiver)
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            syncCompleteReceiver,
            IntentFilter("com.callatra.deazzleutility.new_transaction_data")
        )
    }
    /**
     * Order matters here: the list setups read pagedPayments.value!! and transactionList.value!!,
     * so both must already hold values, and the adapters must exist before the observers below
     * call them. LiveData passes its latest value to each new observer, so results of loads
     * started before an observer is registered still arrive.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val firebaseBundle = Bundle()
        AppUtils.logFirebaseEvent(firebaseBundle, "select_income", requireContext())

        // Starts ChurningSmsService whenever the linked status turns true. fetchLinkedStatus just
        // below asks the view model for that status.
        incomeViewModel.linked.observe(this, Observer {
            if (it) {
                context?.startService(
                    Intent(
                        context,
                        ChurningSmsService::class.java
                    )
                )
            }
        })
        incomeViewModel.fetchLinkedStatus()
        incomeViewModel.fetchAccountStatus()

        // The selection listener is added before the tabs are created. Adding the first tab to an
        // empty TabLayout selects it and calls onTabSelected, which runs the first page load for
        // tab 0.
        setupTabs()
        setupTransactionList()
        setupGatewayList()
        setupDeleteSwipe()
        setupEditSwipe()
        // Any exception from starting the service is printed and ignored, so the rest of the view
        // setup still runs.
        try {
            startPaymentsService()
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }

        // The statements observer further down receives the result and decides whether the mswipe
        // dialog or the delayed worker is used.
        incomeViewModel.loadStatements(true)

        //Initialize the tabs
        requireView().findViewById<TabLayout>(R.id.tab_income_fragment)
            .addTab(requireView().findViewById<TabLayout>(R.id.tab_income_fragment).newTab()
                .setText("Incoming"))
        requireView().findViewById<TabLayout>(R.id.tab_income_fragment)
            .addTab(requireView().findViewById<TabLayout>(R.id.tab_income_fragment).newTab()
                .setText("Outgoing"))
        // Replaces each tab's default view with the custom title-and-icon view. The range 0..1
        // matches the two tabs just added; getTabAt(i)!! throws if one is missing.
        for (i in 0..1) {
            val tab: TabLayout.Tab =
                requireView().findViewById<TabLayout>(R.id.tab_income_fragment).getTabAt(i)!!
            tab.customView = createTabView(i)
        }
        // When the result is enabled, the referral tag is shown unless istoShowRef equals
        // todayDate, which the close button stores. When the referral is active the tag shows the
        // formatted referral code. Otherwise it gets the back-soon title and is hidden. A disabled
        // result shows its label in the retry dialog.
        incomeViewModel.submitResult.observe(this, Observer { stateHolder ->
            if (stateHolder.enabled!!) {
                val storedValue = sharedPreferences.getString("istoShowRef", "")
                if (storedValue.isNullOrEmpty() || sharedPreferences.getString("istoShowRef", "") != todayDate) {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_referral_tag).visibility = View.VISIBLE
                    val referral = stateHolder.mode!!
                    val isActive = referral.activated!!
                    val actionText = requireView().findViewById<AppCompatTextView>(R.id.tvReferral_tag)
                    if (isActive) {
                        val referralTag = resources.getString(R.string.referral_tag_text)
                        actionText.text = String.format(referralTag, AppState.localSettings.referralCode)
                    } else {
                        actionText.text = resources.getString(R.string.referal_bacskoon_title)
                        requireView().findViewById<ConstraintLayout>(R.id.cl_referral_tag).visibility = View.GONE
                    }
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_referral_tag).visibility = View.GONE
                }
            } else {
                displayError(stateHolder.label!!)
            }
        })
        // Null or empty lists are skipped, so the adapter keeps its current rows when an empty
        // page arrives; the hasEntries observer controls the empty view.
        incomeViewModel.pagedPayments.observe(this, Observer {
            if (!it.isNullOrEmpty()) incomeAdapter?.setTransactions(it)
        })
        // A null list is ignored. An empty list hides the gateway row and its divider, and a
        // non-empty one shows both and hands the gateways to the adapter.
        incomeViewModel.transactionList.observe(this, Observer { gatewayInfos ->
            gatewayInfos?.let { gateways ->
                if (gateways.isNotEmpty()) {
                    requireView().findViewById<RecyclerView>(R.id.rv_gateways).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.view_divide).visibility = View.VISIBLE
                    gatewayAdapter!!.updateGateways(gateways)
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rv_gateways).visibility = View.GONE
                    requireView().findViewById<View>(R.id.view_divide).visibility = View.GONE
                }
            }
        })
        val progress = view.findViewById<ProgressBar>(R.id.progress_bar)!!
        // Tints the indeterminate spinner with colorAccent using MULTIPLY.
        progress.indeterminateDrawable.setColorFilter(resources.getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY)
        // A null value would throw at it!!, so loading must always carry true or false.
        incomeViewModel.loading.observe(this, Observer {
            if (it!!) {
                requireView().findViewById<View>(R.id.progress_collection)!!.visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.progress_collection)!!.visibility = View.GONE
            }
        })
        // Switches between the empty-state text and the list; a null value leaves both as they
        // are.
        incomeViewModel.hasEntries.observe(this, Observer {
            it?.let { it1 ->
                if (it1) {
                    requireView().findViewById<TextView>(R.id.empty_view)!!.visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_income)?.visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.empty_view)!!.visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_income)?.visibility = View.GONE
                }
            }
        })
        incomeViewModel.errorMessage.observe(this, Observer {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        })
        incomeViewModel.totalCount.observe(this, Observer { timerInterval ->
            otpTimeout = timerInterval
            // The interval arrives in seconds. Multiplying by a Long makes the product a Long, so
            // large values do not overflow Int; for example 120 becomes 120000 ms. Each emission
            // replaces any running timer on otpView.
            startOtpCountdown(otpView, timerInterval * 1000.toLong())
        })
        // The action depends on the text the submitResult observer put into the tag. If it matches
        // the referral text formatted with the current referral code, ReferralActivity opens. If
        // it equals the back-soon title, a non-cancelable info dialog appears. Any other text does
        // nothing.
        view.findViewById<ConstraintLayout>(R.id.cl_referral_tag).setOnClickListener {
            val currentTag = view.findViewById<AppCompatTextView>(R.id.tvReferral_tag).text.toString()
            val referralTag = resources.getString(R.string.referral_tag_text)
            val format = String.format(referralTag, AppState.localSettings.referralCode)
            if (currentTag == format) {
                val firebaseBundles = Bundle()
                AppUtils.logFirebaseEvent(firebaseBundles, "select_rnehome", context)
                val intent = Intent(context, ReferralActivity::class.java)
                startActivity(intent)
            } else {
                val referralTag = resources.getString(R.string.referal_bacskoon_title)
                if (view.findViewById<AppCompatTextView>(R.id.tvReferral_tag).text.toString() == referralTag) {
                    val firebaseBundles = Bundle()
                    AppUtils.logFirebaseEvent(firebaseBundles, "select_rne_not_active_dialog", context)
                    AlertDialog.Builder(requireContext())
                        .apply {
                            setTitle(R.string.referal_bacskoon_title)
                            setMessage(R.string.referal_backsoon_text)
                            setPositiveButton(R.string.ok) { dialogInterface, _ -> dialogInterface.dismiss() }
                        }
                        .create()
                        .also {
                            it.setCancelable(false)
                            // The dialog is shown only while the fragment has an activity that is
                            // not finishing, since a dialog needs a live window to attach to.
                            if (activity != null && !activity?.isFinishing!!) {
                                it.show()
                            }
                        }
                }
            }
        }
        // Hides the tag and records today's date under istoShowRef, so the submitResult observer
        // keeps it hidden until the date string changes.
        view.findViewById<ImageView>(R.id.ivCloseReferral).setOnClickListener {
            view.findViewById<ConstraintLayout>(R.id.cl_referral_tag).visibility = View.GONE
            PrefsUtils.putValue(sharedPreferences, "istoShowRef", todayDate) // To see tag only for today
            AppUtils.logFirebaseEvent(Bundle(), "select_rnehome_close", requireContext())
        }
        // isAdded stops the same sheet instance from being shown twice. An IllegalStateException
        // from the fragment manager, such as one thrown after the activity's state is saved, is
        // only logged.
        view.findViewById<AppCompatImageButton>(R.id.btnFilter).setOnClickListener {
            if (!filterFragment.isAdded) {
                try {
                    val fm: FragmentManager? = activity?.supportFragmentManager
                    filterFragment.show(fm!!, filterFragment.tag)
                    val firebaseBundle = Bundle()
                    AppUtils.logFirebaseEvent(firebaseBundle, "select_filter_trans", context!!)
                } catch (msg: IllegalStateException) {
                    Log.d("IncomeFragment", "Error adding fragment " + msg.message)
                }
            }
        }
        // Picks the first statement option whose uiName contains "mswipe", ignoring case. uiName!!
        // is read for every option checked before a match, so each of those must have one. Because
        // the same test is repeated, isGatewayFlow is true whenever an option is found.
        incomeViewModel.statements.observe(this, Observer {
            if (!it.isNullOrEmpty()) {
                val selectedChoice = it.firstOrNull { option -> option.uiName!!.contains("mswipe", true) }
                selectedChoice?.let { choice ->
                    isGatewayFlow = choice.uiName?.contains("mswipe", true) ?: false
                    if (isGatewayFlow) {
                        // With false as the default, an unset istoShowMSwipe flag schedules the
                        // background worker instead of showing the dialog. Both mswipe dialog
                        // buttons set the flag back to false.
                        if (PrefsUtils.getValue(sharedPreferences, "istoShowMSwipe", false)!!) {
                            showMswipeDialog()
                        } else {
                            scheduleMswipeWorker()
                        }
                    }
                }
            }
        })
        // When the mobile number is verified, whatever dialog is open is closed and the OTP entry
        // dialog takes its place.
        incomeViewModel.mobileVerified.observe(this, Observer {
            if (it) {
                if (dialog != null && dialog!!.isShowing) dialog!!.dismiss()
                showOtpDialog() //Show OTP dailog
            }
        })
        // After a referral result, the mobile number is verified only when sign-up has not already
        // succeeded. signUpSuccess.value!! requires that LiveData to hold a value by then.
        incomeViewModel.referralResult.observe(this, Observer {
            if (it) {
                if (dialog != null && dialog!!.isShowing) dialog!!.dismiss()
                val signUp = incomeViewModel.signUpSuccess.value!!
                if (!signUp) {
                    incomeViewModel.verifyMobileNumber()
                }
            }
        })
        // On successful sign-up, with the feature enabled and both stored state and user info
        // present, the stored totalCount is compared with the user info's total_count. For
        // example, stored 3 against 5 logs load_refereevalid, and stored 6 against 5 logs the
        // invalid event.
        incomeViewModel.signUpSuccess.observe(this, Observer {
            if (it) {
                Toast.makeText(context, "Verification was successful", Toast.LENGTH_SHORT).show()
                val firebaseBundles = Bundle()
                AppUtils.logFirebaseEvent(firebaseBundles, "load_referee_otpsuccess", requireContext())
                val storedState = AppState.getStoredState(requireContext())
                val userInfo = AppState.loadUserInfo(requireContext())
                if (storedState != null && userInfo != null) {
                    if (AppState.checkFeatureEnabled()){
                        if (storedState.totalCount!! <= userInfo.get("total_count").asInt) {
                            val bundle = Bundle()
                            AppUtils.logFirebaseEvent(bundle, "load_refereevalid", requireContext())
                        } else {
                            val bundle = Bundle()
                            AppUtils.logFirebaseEvent(bundle, "load_refereeinvalid ", requireContext())
                        }
                    }
                }
            }
        })
        incomeViewModel.linkSuccess.observe(this, Observer {
            if (it) {
                if (dialog != null && dialog!!.isShowing) dialog!!.dismiss()
                val firebaseBundles = Bundle()
                AppUtils.logFirebaseEvent(firebaseBundles, "mswipe_register_success", requireContext())
                // isSameMobile, set in confirmReferralMobile, picks the next step. A different
                // number gets a swipe OTP sent, while the user's own number is verified at once,
                // without an OTP.
                if (!isSameMobile) {
                    incomeViewModel.requestSwipeOtp()
                } else {
                    incomeViewModel.verifySwipeOtp(true)
                }
            }
        })
        // Last step of the gateway flow: once the swipe OTP is verified, the open dialog is
        // replaced by the request confirmation.
        incomeViewModel.swipeVerified.observe(this, Observer {
            if (it) {
                if (dialog != null && dialog!!.isShowing) dialog!!.dismiss()
                val firebaseBundles = Bundle()
                AppUtils.logFirebaseEvent(firebaseBundles, "mswipe_otp_success", requireContext())
                showMswipeRequestDialog()
            }
        })
    }

    /**
     * Setup the TabLayout selection listener
     */
    private fun setupTabs() {
        // Every tab change clears the filter's time range and payment sources, so each tab starts
        // unfiltered. It then puts the filter icon back to its default and restarts paging. For
        // example, selecting tab 1 sets currentTab 1 and filterEnabled false, and both list and
        // gateway data reload with filterApplied false.
        requireView().findViewById<TabLayout>(R.id.tab_income_fragment)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {}

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    Log.d("test", "selected")
                    filterFragment.filterModel?.startTime = null
                    filterFragment.filterModel?.endTime = null
                    filterFragment.filterModel?.selectedPaymentSources = null
                    currentTab = tab!!.position
                    filterEnabled = currentTab == 0
                    filterFragment.filterApplied = filterEnabled
                    pendingFlag = true
                    requireView().findViewById<AppCompatImageButton>(R.id.btnFilter)
                        .setImageResource(R.drawable.ic_filter)
                    context?.let {
                        requireView().findViewById<AppCompatImageButton>(R.id.btnFilter)
                            .setColorFilter(ContextCompat.getColor(it, R.color.colorPrimary))
                    }
                    incomeViewModel.resetPaging()
                    incomeViewModel.loadPagedPayments(
                        filterModel = filterFragment.filterModel,
                        isInitialLoad = false, filterApplied = filterEnabled
                    )
                    incomeViewModel.loadTransactions(
                        filterModel = filterFragment.filterModel,
                        filterApplied = filterEnabled
                    )
                }
            })
    }
    /**
     * The record is read before removeTransaction so the position still points at it. It is then
     * passed to HomeActivity with its position. updateTransactionItem can put a record back at the
     * same index.
     */
    private fun setupDeleteSwipe(){
        val swipeHandler = object : SwipeDeleteCallback(requireContext()) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val position = viewHolder.adapterPosition
                val record = incomeAdapter!!.getTransactions()[position]
                incomeAdapter!!.removeTransaction(position)
                callback?.onSelected("Income", record, position)
                val firebaseBundles = Bundle()
                AppUtils.logFirebaseEvent(firebaseBundles, "income_item_deleted", context)
            }
        }

        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(requireView().findViewById(R.id.recycler_view_income))
    }

    /**
     * The record is looked up in the view model's pagedPayments, so adapter positions must match
     * that list. An "online" payment opens the bank edit screen, with isFromcredit true only for
     * paymentType "bank_credit". Any other mode opens the QR/POS edit screen. The edit event is
     * logged even when no record is found.
     */
    private fun setupEditSwipe(){
        val swipeHandler = object : SwipeToEditCallback(requireContext()) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val position = viewHolder.adapterPosition
                val item = incomeViewModel.pagedPayments.value?.get(position)
                item?.let {
                    val intent = if (it.paymentMode == "online") {
                        Intent(context, EditBankTransactionActivity::class.java).apply {
                            putExtra("isFromcredit", it.paymentType == "bank_credit")
                        }
                    } else {
                        Intent(context, EditQRPOSTransactionActivity::class.java)
                    }

                    intent.putExtra("transaction", it)
                    startActivity(intent)
                }
                val firebaseBundles = Bundle()
                AppUtils.logFirebaseEvent(firebaseBundles, "income_item_edited", context)
            }
        }

        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(requireView().findViewById(R.id.recycler_view_income))
    }

    /**
     * Position 0 gets the incoming title and credit icon, position 1 the outgoing title and debit
     * icon. Any other position is out of range for both arrays.
     */
    private fun createTabView(position: Int): View {
        val v: View = LayoutInflater.from(context).inflate(
            R.layout.single_tab_layout,
            null
        )
        val title = v.findViewById<AppCompatTextView>(R.id.tvTabName)
        val icon = v.findViewById<AppCompatImageView>(R.id.ivTabIcon)
        title.text =
            arrayOf(resources.getString(R.string.incomming), resources.getString(R.string.outgoing))[position]
        icon.setImageResource(tabIcons[position])
        return v
    }
    /**
     * Setup the gateway list
     */
    private fun setupGatewayList() {
        // A horizontal list whose first data is transactionList.value!!, so the view model must
        // have a non-null list before onViewCreated runs. Later updates come through the
        // transactionList observer.
        val linearLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val recyclerView: RecyclerView = requireView().findViewById(R.id.rv_gateways)
        recyclerView.layoutManager = linearLayoutManager
        gatewayAdapter = GatewayAdapter(incomeViewModel.transactionList.value!!, this)
        recyclerView.adapter = gatewayAdapter
    }

    /**
     * Setup the transaction (IncomeItem) list to show payments records
     */
    private fun setupTransactionList() {
        // layoutManager must be assigned here before scrollListener is attached, since the
        // listener reads it. The adapter starts from pagedPayments.value!!, and the fragment is
        // passed twice as its listeners.
        layoutManager = LinearLayoutManager(context)
        val recyclerView: RecyclerView = requireView().findViewById(R.id.recycler_view_income)
        recyclerView.layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view_income).addItemDecoration(
            DividerItemDecoration(
                activity,
                DividerItemDecoration.VERTICAL
            )
        )
        incomeAdapter =
            TransactionAdapter2(requireContext(), incomeViewModel.pagedPayments.value!!, this, this)
        recyclerView.adapter = incomeAdapter
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * With isFiltered true, the filter icon shows as selected and only the summary reloads, for
     * the filter's range and sources; the list is not reloaded. With false, the icon is reset, the
     * summary covers today's start-to-end millis with no sources, and paging restarts with the
     * list and gateway data.
     */
    fun applyFilterState(isFiltered: Boolean) {
        if (isFiltered) {
            requireView().findViewById<AppCompatImageButton>(R.id.btnFilter).setImageResource(R.drawable.filter_selected)
            context?.let {
                requireView().findViewById<AppCompatImageButton>(R.id.btnFilter)
                    .setColorFilter(ContextCompat.getColor(it, R.color.transparent))
            }
            incomeViewModel.loadSummary(
                filterFragment.filterModel?.startTime,
                filterFragment.filterModel?.endTime,
                filterFragment.filterModel?.selectedPaymentSources,
                filterEnabled
            )
        } else {
            requireView().findViewById<AppCompatImageButton>(R.id.btnFilter).setImageResource(R.drawable.ic_filter)
            context?.let {
                requireView().findViewById<AppCompatImageButton>(R.id.btnFilter)
                    .setColorFilter(ContextCompat.getColor(it, R.color.colorPrimary))
            }
            incomeViewModel.loadSummary(
                DateUtils.getTodayStartMillis(),
                DateUtils.getTodayEndMillis(),
                null,
                filterEnabled
            )
            incomeViewModel.resetPaging()
            incomeViewModel.loadPagedPayments(
                filterModel = filterFragment.filterModel,
                isInitialLoad = false, filterApplied = filterEnabled
            )
            incomeViewModel.loadTransactions(
                filterModel = filterFragment.filterModel,
                filterApplied = filterEnabled
            )
        }
    }

    /**
     * Open activity to show transaction details
     */
    override fun onSelected(index: Int) {
        // The index is applied to pagedPayments, so it must follow the adapter's row order. Only
        // paymentMode and paymentType are passed to TransactionActivity, not the record itself.
        try {
            val item = incomeViewModel.pagedPayments.value?.get(index)
            item?.let {
                val intent = Intent(context, TransactionActivity::class.java).apply {
                    putExtra("payment_mode", it.paymentMode)
                    putExtra("payment_type", it.paymentType)
                }
                startActivity(intent)
            }
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    /**
     * Show a retry dialog for errors
     */
    private fun displayError(error: String) {
        // Falls back to the application context when the fragment has none. The dialog cannot be
        // cancelled, and its only button retries fetchAccountStatus, whose result returns through
        // the observers.
        AlertDialog.Builder(context ?: App.getAppContext())
            .apply {
                setMessage(error)
                setPositiveButton(resources.getString(R.string.retry)) { _, _ ->
                    val firebaseBundles = Bundle()
                    AppUtils.logFirebaseEvent(firebaseBundles, "select_failpopup", this@IncomeFragment.context)
                    incomeViewModel.fetchAccountStatus()
                }
            }
            .create()
            .apply {
                setCancelable(false)
            }.show()
    }

    /**
     * Reload the paged payments and the transactions
     */
    override fun onResult(value: Boolean) {
        // Reloads list and gateway data with the current filter. Unlike reloadData, it does not
        // call resetPaging first.
        incomeViewModel.loadPagedPayments(
            filterModel = filterFragment.filterModel,
            isInitialLoad = false, filterApplied = filterEnabled
        )
        incomeViewModel.loadTransactions(
            filterModel = filterFragment.filterModel,
            filterApplied = filterEnabled
        )
    }

    /**
     * Show activity to show gateway details
     */
    override fun onGatewayItemClick(pos: Int) {
        // A gateway whose gateway or uiName begins with "Cash" (case-sensitive) asks HomeActivity
        // to refresh instead of opening details. For example, a uiName of "Cash collected"
        // triggers refresh, while any other gateway opens TransactionActivity with its gateway
        // value.
        try {
            val item = incomeViewModel.transactionList.value?.get(pos)
            item?.let {
                if (!it.gateway.startsWith("Cash") && !it.uiName.startsWith("Cash")) {
                    val intent = Intent(context, TransactionActivity::class.java)
                    intent.putExtra("gateway", it.gateway)
                    startActivity(intent)
                } else {
                    navigator?.refresh()
                }
            }
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    /**
     * Splits a count of seconds into fields. 125 gives "00:02:05", and 3725 gives 62 minutes, so 1
     * hour 2 minutes and "01:02:05". 90061 gives 25 hours, shown as "1 days 01:01:01". Hours
     * appear only from 3600 seconds up, and days from 86400.
     */
    fun formatTimer(interval: Int): String {
        val second = interval % 60
        val mins = interval / 60
        if (mins >= 60) {
            val hour = mins / 60
            val min = mins % 60
            if (hour >= 24) {
                return String.format("%d days %02d:%02d:%02d", hour / 24, hour % 24, min, second)
            }
            return String.format("%02d:%02d:%02d", hour, min, second)
        }
        return String.format("00:%02d:%02d", mins, second)
    }

    /**
     * Inserts the record at pos in the adapter and scrolls to it. It needs the fragment's view,
     * because requireView throws without one.
     */
    fun updateTransactionItem(item: PaymentRecord, pos: Int) {
        incomeAdapter!!.addTransaction(item, pos)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_income).scrollToPosition(pos)
    }

    /**
     * Show alert dialog to register the mobile number
     * */
    @SuppressLint("SetTextI18n")
    private fun showRegisterDialog() {
        // Get the layout inflater
        val inflater: LayoutInflater = LayoutInflater.from(context)
        // Inflated with a null parent because the dialog supplies the container once setView is
        // called.
        val dialogView = inflater.inflate(R.layout.layout_alert_register, null)

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.register_mobile_number))
        // The skip button appears only when the feature is enabled and isregisterdialogopened is
        // already true. That flag is set on every show below, so the first showing has no skip and
        // later showings do.
        if (AppState.checkFeatureEnabled()) {
            val isReferralDialogOpen = sharedPreferences.getBoolean("isregisterdialogopened", false)
            if (isReferralDialogOpen) {
                val skipButton = dialogView.findViewById<AppCompatButton>(R.id.btn_skip)
                skipButton.visibility = View.VISIBLE
                val bundle = Bundle()
                AppUtils.logFirebaseEvent(bundle, "load_referee", requireContext())
            }
        }
        // currentUser!! throws if no user is loaded. In the gateway flow a verified user's own
        // number is prefilled, so confirming it unchanged makes isSameMobile true.
        val userVerified = AppState.currentUser!!.userVerified == true
        if (isGatewayFlow && userVerified){
            dialogView.findViewById<AppCompatEditText>(R.id.etReferralMobileAlert).setText(AppState.currentUser?.mobileNumber.toString())
        }
        builder.setView(dialogView)
        // With the feature enabled the dialog cannot be dismissed by back or an outside tap. In
        // the gateway flow it can, and the load event is logged. Otherwise the builder's default
        // applies.
        if (AppState.checkFeatureEnabled()) {
            builder.setCancelable(false)
        } else if (isGatewayFlow) {
            builder.setCancelable(true)
            val firebaseBundles = Bundle()
            AppUtils.logFirebaseEvent(firebaseBundles, "load_gateway_reg_mob", requireContext())
        }
        dialog = builder.create()
        PrefsUtils.putValue(sharedPreferences, "isregisterdialogopened", true)
        dialog!!.show()

        //Hit API when clicked on Save
        dialogView.findViewById<Button>(R.id.btn_register).setOnClickListener {
            if (AppState.checkFeatureEnabled())
                saveReferralMobile(dialogView)
            else{
                if (isGatewayFlow) {
                    confirmReferralMobile(dialogView)
                    val bundle = Bundle()
                    AppUtils.logFirebaseEvent(bundle, "select_gateway_reg_mob", requireContext())
                }
            }
        }
        // The keyboard's Done key hides the keyboard and then takes the same route as Save.
        // Returning true consumes the action, while other actions fall through to the default
        // handling.
        dialogView.findViewById<AppCompatEditText>(R.id.etReferralMobileAlert).setOnEditorActionListener { view, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    val imm =
                        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)

                    if (AppState.checkFeatureEnabled())
                        saveReferralMobile(dialogView)
                    else {
                        if (isGatewayFlow) {
                            confirmReferralMobile(dialogView)
                            val bundle = Bundle()
                            AppUtils.logFirebaseEvent(bundle, "select_gateway_reg_mob", requireContext())
                        }
                    }

                    true
                }
                else -> false
            }
        }
        // Skipping closes the dialog, stores isregisterdialogskipped and turns the sync setting
        // off through AppState.
        dialogView.findViewById<AppCompatButton>(R.id.btn_skip).setOnClickListener {
            dialog!!.dismiss()
            val isReferralDialogSkipped = true
            PrefsUtils.putValue(sharedPreferences, "isregisterdialogskipped", isReferralDialogSkipped)
            val bundle = Bundle()
            AppUtils.logFirebaseEvent(bundle, "skip_referral", requireContext())
            AppState.saveSyncSetting(false)
        }
    }

    /**
     * Show alert dialog to enter OTP
     * */
    @SuppressLint("SetTextI18n")
    private fun showOtpDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.enter_otp_dialog))
        // otpView is reused by each OTP dialog and a view can have only one parent, so it is
        // detached from any earlier dialog first; otherwise setting it into the new dialog would
        // throw.
        if (otpView.parent != null) {
            (otpView.parent as ViewGroup).removeView(otpView)
        }
        builder.setView(otpView)
        builder.setCancelable(false)

        dialog = builder.create()

        if (!dialog!!.isShowing) {
            dialog!!.show()
        }

        // Old busy observers are removed first, so repeated OTP dialogs do not stack several
        // observers that all toggle the same spinner.
        incomeViewModel.busy.removeObservers(this)
        incomeViewModel.busy.observe(this, Observer {
            if (it) {
                otpView.findViewById<View>(R.id.progress_referral_dialog)!!.visibility = View.VISIBLE
            } else {
                otpView.findViewById<View>(R.id.progress_referral_dialog)!!.visibility = View.GONE
            }
        })

        // The previous watcher is removed for the same reason: the PIN field outlives each dialog.
        otpWatcher?.let { otpView.findViewById<PinEntryEditText>(R.id.edt_pin_entry).removeTextChangedListener(it) }
        otpWatcher = object : TextWatcher {
                override fun onTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun beforeTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Verify becomes enabled only at exactly four characters, and only then is the
                // text copied into the view model's otp. Three characters leave it disabled, and
                // four enable it.
                override fun afterTextChanged(editable: Editable?) {
                    if (editable != null && editable.length == 4) {
                        otpView.findViewById<Button>(R.id.btn_verify_otp).isEnabled = true
                        incomeViewModel.otp = editable.toString()
                    } else {
                        otpView.findViewById<Button>(R.id.btn_verify_otp).isEnabled = false
                    }
                }
            }
        otpView.findViewById<PinEntryEditText>(R.id.edt_pin_entry).addTextChangedListener(otpWatcher)
        otpView.findViewById<PinEntryEditText>(R.id.edt_pin_entry).setOnEditorActionListener { view, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                    // Routing matches the verify button. The feature flag or the register flow
                    // submits sign-up; otherwise the gateway flow verifies the swipe OTP it typed.
                    // With none of these set, nothing is sent after the dialog closes.
                    if (validateOtp(otpView)) {
                        dialog!!.dismiss()
                        if (AppState.checkFeatureEnabled())
                            incomeViewModel.submitSignUp()
                        else{
                            if (isRegisterFlow)
                                incomeViewModel.submitSignUp()
                            else {
                                if (isGatewayFlow) {
                                    incomeViewModel.verifySwipeOtp(false)
                                }
                            }
                        }
                    }
                    true
                }
                else -> false
            }
        }
        // startOtpCountdown replaces this listener on each tick and again when the countdown ends.
        // Until then it routes the same way as the verify button.
        otpView.findViewById<AppCompatTextView>(R.id.tv_verify_otp_resend_otp).setOnClickListener {
            if (AppState.checkFeatureEnabled())
                incomeViewModel.submitSignUp()
            else {
                if (isRegisterFlow)
                    incomeViewModel.submitSignUp()
                else {
                    if (isGatewayFlow) {
                        incomeViewModel.verifySwipeOtp(false)
                    }
                }
            }
        }
        // Same routing as the Done key: validation first, then the dialog closes before sign-up or
        // swipe OTP verification is sent.
        otpView.findViewById<Button>(R.id.btn_verify_otp).setOnClickListener {
            if (validateOtp(otpView)) {
                dialog!!.dismiss()
                if (AppState.checkFeatureEnabled())
                    incomeViewModel.submitSignUp()
                else{
                    if (isRegisterFlow)
                        incomeViewModel.submitSignUp()
                    else {
                        if (isGatewayFlow) {
                            incomeViewModel.verifySwipeOtp(false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Final confirmation of the gateway flow. Opening it logs load_gateway_requested and sets the
     * analytics user property is_mswipe_merchant_registered to "true".
     */
    private fun showMswipeRequestDialog() {
        // Get the layout inflater
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.dialog_mswipe_request, null)

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        val builder = AlertDialog.Builder(requireContext())
        builder.setView(dialogView)
        builder.setCancelable(false)
        dialog = builder.create()
        dialog!!.show()

        val firebaseBundles = Bundle()
        AppUtils.logFirebaseEvent(firebaseBundles, "load_gateway_requested", context)
        val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        firebaseAnalytics.setUserProperty("is_mswipe_merchant_registered", "true")

        dialogView.findViewById<Button>(R.id.btn_ok_mswipe).setOnClickListener {
            dialog!!.dismiss()
        }
    }

    /**
     * Show dialog to connect to MSwipe from Alert
     * */
    private fun showMswipeDialog() {
        // Get the layout inflater
        val inflater: LayoutInflater = LayoutInflater.from(context)
        // Both buttons set istoShowMSwipe to false, so the next statements result schedules the
        // worker instead of showing this dialog. Connect closes this dialog and opens the register
        // dialog, which becomes the one held in the dialog field.
        val dialogView = inflater.inflate(R.layout.dialog_mswipe, null)

        val bundle = Bundle()
        AppUtils.logFirebaseEvent(bundle, "load_mswipe_reg", requireContext())

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        val builder = AlertDialog.Builder(requireContext())
        builder.setView(dialogView)
        builder.setCancelable(false)
        dialog = builder.create()
        dialog!!.show()

        dialogView.findViewById<Button>(R.id.btn_connect_mswipe).setOnClickListener {
            dialog!!.dismiss()
            showRegisterDialog()
            PrefsUtils.putValue(sharedPreferences, "istoShowMSwipe", false)
        }
        dialogView.findViewById<AppCompatButton>(R.id.btn_cancel_mswipe).setOnClickListener {
            dialog!!.dismiss()
            PrefsUtils.putValue(sharedPreferences, "istoShowMSwipe", false)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun saveReferralMobile(dialogView: View) {
        val bundle = Bundle()
        AppUtils.logFirebaseEvent(bundle, "edit_refereemobile", requireContext())

        if (validateMobile(dialogView, false)) {
            dialog!!.dismiss()
            incomeViewModel.mobileNumber =
                dialogView.findViewById<AppCompatEditText>(R.id.etReferralMobileAlert).text.toString()
            incomeViewModel.submitReferral(false)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun confirmReferralMobile(dialogView: View) {
        if (validateMobile(dialogView, false)) {
            isSameMobile =
                dialogView.findViewById<AppCompatEditText>(R.id.etReferralMobileAlert).text.toString() == AppState.currentUser?.mobileNumber.toString()
            dialog!!.dismiss()
            incomeViewModel.mobileNumber =
                dialogView.findViewById<AppCompatEditText>(R.id.etReferralMobileAlert).text.toString()
            incomeViewModel.requestSwipeLink()
        }
    }

    /**
     * Requires exactly 10 characters in the field chosen by isRC: the register field when false,
     * which must hold 10 digits, the RC field when true. An empty field and a wrong length show
     * different messages.
     */
    private fun validateMobile(dialogView: View, isRC: Boolean): Boolean {
        if (!isRC) {
            if (dialogView.findViewById<AppCompatEditText>(R.id.etReferralMobileAlert).text.isNullOrEmpty()) {
                Toast.makeText(activity, R.string.mobile_validation, Toast.LENGTH_LONG)
                    .show()
                return false
            } else if (dialogView.findViewById<AppCompatEditText>(R.id.etReferralMobileAlert).text.toString().length != 10 || !TextUtils.isDigitsOnly(dialogView.findViewById<AppCompatEditText>(R.id.etReferralMobileAlert).text)) {
                Toast.makeText(
                    activity,
                    R.string.mobile_length_validation,
                    Toast.LENGTH_LONG
                ).show()
                return false
            }
            return true
        } else {
            if (dialogView.findViewById<AppCompatEditText>(R.id.etReferralMobile_RC).text.isNullOrEmpty()) {
                Toast.makeText(activity, R.string.mobile_validation, Toast.LENGTH_LONG)
                    .show()
                return false
            } else if (dialogView.findViewById<AppCompatEditText>(R.id.etReferralMobile_RC).text.toString().length != 10) {
                Toast.makeText(
                    activity,
                    R.string.mobile_length_validation,
                    Toast.LENGTH_LONG
                ).show()
                return false
            }
            return true
        }
    }

    /**
     * Accepts exactly four characters. An empty field and any other length show different toasts.
     */
    private fun validateOtp(dialogView: View): Boolean {
        if (dialogView.findViewById<PinEntryEditText>(R.id.edt_pin_entry).text.isNullOrEmpty()) {
            Toast.makeText(context, R.string.otp_validation, Toast.LENGTH_LONG).show()
            return false
        } else if (dialogView.findViewById<PinEntryEditText>(R.id.edt_pin_entry).text.length != 4) {
            Toast.makeText(context, R.string.otp_length_validation, Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    /**
     * Start the service to fetch payments
     */
    private fun startPaymentsService() {
        requireContext().startService(
            Intent(
                requireContext(),
                MswipeGetPaymentsService::class.java
            )
        )
    }

    /**
     * A one-time request that waits two hours and then runs only with a network connection. Unique
     * name "MSwipeName" with KEEP means a later call, while one is still pending, leaves the
     * existing request and its original delay in place.
     */
    private fun scheduleMswipeWorker() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val periodicWork = OneTimeWorkRequest.Builder(MswipeDialogWorker::class.java)
            .setInitialDelay(2, TimeUnit.HOURS)
            .setConstraints(constraints)
            .build()
        WorkManager
            .getInstance(requireContext())
            .enqueueUniqueWork("MSwipeName", ExistingWorkPolicy.KEEP, periodicWork)
    }

    /**
     * Runs the OTP countdown and enables resending once it has ended
     * */
    private fun startOtpCountdown(
        view: View,
        timerInterval: Long
    ) {
        // Cancels any earlier countdown so only one timer updates otpView. Ticks come every 1000
        // ms, and the activity check skips view updates once the fragment is detached.
        otpTimer?.cancel()
        otpTimer = object : CountDownTimer(timerInterval, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (activity != null) {
                    // Integer division rounds down: 119500 ms left gives 119 seconds, shown by
                    // formatTimer as "00:01:59".
                    val seconds = millisUntilFinished / 1000
                    view.findViewById<AppCompatTextView>(R.id.tv_otp_timer)?.text =
                        formatTimer(seconds.toInt())
                    val textView = view.findViewById<AppCompatTextView>(R.id.tv_otp_timerText)
                    textView.visibility = View.VISIBLE
                    view.findViewById<AppCompatTextView>(R.id.tv_verify_otp_resend_otp).setOnClickListener(null)
                }
            }

            override fun onFinish() {
                if (activity != null) {
                    view.findViewById<AppCompatTextView>(R.id.tv_otp_timer)?.text = ""
                    val textView = view.findViewById<AppCompatTextView>(R.id.tv_otp_timerText)
                    textView.visibility = View.GONE
                    // Resend only becomes active here. onTick clears the click listener every
                    // second, replacing the one set in showOtpDialog. Once the countdown ends,
                    // feature-enabled users re-verify the mobile number and gateway-flow users
                    // have the swipe OTP sent again. Otherwise the tap does nothing.
                    view.findViewById<AppCompatTextView>(R.id.tv_verify_otp_resend_otp).setOnClickListener {
                        if (AppState.checkFeatureEnabled())
                            incomeViewModel.verifyMobileNumber()
                        else {
                            if (isGatewayFlow) {
                                incomeViewModel.requestSwipeOtp()
                            }
                        }
                    }
                }
            }
        }.start()
    }

    /**
     * Restarts paging and reloads both the record list and the gateway data with the current
     * filter. The sync broadcast receiver calls this after a new transaction arrives.
     */
    fun reloadData() {
        incomeViewModel.resetPaging()
        incomeViewModel.loadPagedPayments(
            filterModel = filterFragment.filterModel,
            isInitialLoad = false, filterApplied = filterEnabled
        )
        incomeViewModel.loadTransactions(
            filterModel = filterFragment.filterModel,
            filterApplied = filterEnabled
        )
    }

    companion object
}
