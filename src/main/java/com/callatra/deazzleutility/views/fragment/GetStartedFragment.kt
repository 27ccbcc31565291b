/*
 * Shows the onboarding screen: a four-page carousel that advances on its own, with page dots and a
 * spoken hint on the last page, plus SMS sync progress and the route into sign-up or login once
 * READ_SMS is granted. The activity-scoped DashboardViewModel drives it: fetchConsent starts the
 * flow, and its LiveData feed the consent dialog, the loading view, the error snackbar and the
 * retry dialog, while registered starts the permission check. onResume starts the timer and
 * TextToSpeech and registers two local broadcast receivers, and onPause undoes all of these, so
 * they live only while the fragment is resumed. Every navigation goes through navigateTo, which
 * acts only while getStartedFragment is the current destination.
 */
package com.callatra.deazzleutility.views.fragment

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.callatra.deazzleutility.App
import com.callatra.deazzleutility.ActivityListenerManager
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.binding.FragmentGetStartedBinding
import com.callatra.deazzleutility.listener.DialogButtonListener
import com.callatra.deazzleutility.service.SmsListeningService
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.PermissionUtils
import com.callatra.deazzleutility.util.PrefsUtils
import com.callatra.deazzleutility.viewmodel.DashboardViewModel
import com.google.android.material.snackbar.Snackbar
import com.oblalia.deazzlesdk.AppState
import kotlinx.android.synthetic.main.fragment_get_started.*
import kotlinx.android.synthetic.main.layout_sms_syncing.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class GetStartedFragment : Fragment(), TextToSpeech.OnInitListener {

    private val localeSettings : ActivityListenerManager by inject()
    private lateinit var binding: FragmentGetStartedBinding
    /**
     * Carousel position kept only by the auto-advance timer, as a 1-based count that wraps from 4
     * back to 1; swiping the pager does not change it.
     */
    var currentPage: Int? = 0
    private val sharedPreferences: SharedPreferences by inject()
    /**
     * Scoped to the activity, so the same DashboardViewModel instance is shared with other fragments
     * of that activity.
     */
    private val viewModel by viewModel<DashboardViewModel>(owner = { ViewModelOwner.from(activity as ViewModelStoreOwner) })
    private lateinit var navController : NavController
    private var alertDialog : androidx.appcompat.app.AlertDialog? = null
    private var dotViews : Array<TextView?>? = null
    private var layoutIds: IntArray? = null
    private var textToSpeech : TextToSpeech? = null
    /**
     * Created in onViewCreated, and it reads layoutIds, so layoutIds must be set before the pager
     * asks for its pages.
     */
    private lateinit var carosalViewPagerAdapter : CarouselPagerAdapter


    companion object {
        /**
         * Both the timer's first delay and its repeat interval are 5000 ms, because period takes
         * the same value.
         */
        private val initialDelay : Long? = 5000
        private val period = initialDelay
    }

    private var timer: Timer? = null
    /**
     * Set in onAttach and cleared in onDetach; the adapter and updateDots build views from it, so
     * they only work while the fragment is attached.
     */
    private var context : Context? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
      // Inflates through data binding so the layout can bind to the shared view model, which is
      // set before the root is returned.
      binding = DataBindingUtil.inflate(inflater, R.layout.fragment_get_started,container, false)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The sync bar starts empty; progressReceiver later sets its max and progress.
        progress_sms.progress = 0

        layoutIds = intArrayOf(R.layout.layout_carosal1, R.layout.layout_carosal2, R.layout.layout_carosal3,
            R.layout.layout_carosal4)

        // Must run after layoutIds is set, because updateDots sizes the dot row from it.
        updateDots(0)
        carosalViewPagerAdapter = CarouselPagerAdapter()
        view_pager!!.adapter = carosalViewPagerAdapter
        view_pager!!.addOnPageChangeListener(pageChangeListener)

        navController = Navigation.findNavController(view)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity!!.window.statusBarColor =
                    resources.getColor(R.color.status_bar_color_getstarted)
        }

        // Starts the consent request, whose result comes back through consentSaved or fetchError
        // below.
        viewModel.fetchConsent()
        AppUtils.logFirebaseEvent(Bundle(),"load_getstarted_screen",getContext())
        viewModel.registered.observe(viewLifecycleOwner, Observer {
            it?.let {aBoolean ->
                if (aBoolean){
                    // Resets the flag so the permission check runs once per registration; the
                    // observer then fires again with false and does nothing.
                    viewModel.registered.value = false
                    alertDialog?.dismiss()

                    if (viewModel.consentGiven) {
                        runSmsPermissionCheck()
                    }else{
                        runSmsPermissionCheck()
                    }
                }
            }
        })
        viewModel.message.observe(viewLifecycleOwner, {
            it?.let {
                if (it.isNotEmpty()){
                    Toast.makeText(getContext(),it, Toast.LENGTH_SHORT).show()
                }
            }
        })
        viewModel.consentSaved.observe(viewLifecycleOwner, Observer { isSmsConfigDownloadSuccess ->
            if (isSmsConfigDownloadSuccess) {

                // Reads the partner key with an empty default, so a missing key skips the consent
                // dialog.
                val partner: String = sharedPreferences.getString("partner","")!!
                if(!partner.isEmpty()) {
                    val dialogOpen: Boolean = sharedPreferences.getBoolean("isdialogopened",false)

                    if(!dialogOpen) {
                        // The flag is stored before the dialog is shown, so the dialog appears at
                        // most once even if the user leaves without answering; the answer goes to
                        // isConsent.
                        PrefsUtils.putValue(sharedPreferences, "isdialogopened",true)
                        AppUtils.logFirebaseEvent(Bundle(),"load_consent_dialog",getContext())
                        AppUtils.showPermissionDialog(getContext(),getString(R.string.alert_ShareFinancialInfo_title),
                                getString(R.string.alert_ShareFinancialInfo_text), object : DialogButtonListener{
                            override fun onPositiveClick(dialog: DialogInterface, which: Int) {

                                PrefsUtils.putValue(sharedPreferences, "isConsent", true)
                                AppUtils.logFirebaseEvent(Bundle(),"consent_dialog_yes",getContext())
                                dialog.dismiss()

                            }

                            override fun onNegativeClick(dialog: DialogInterface, which: Int) {

                                PrefsUtils.putValue(sharedPreferences, "isConsent", false)
                                AppUtils.logFirebaseEvent(Bundle(),"consent_dialog_no",getContext())
                                dialog.dismiss()

                            }

                        })
                    }
                }
            }
        })
        viewModel.loading.observe(viewLifecycleOwner, Observer {aBoolean ->
            aBoolean?.let {
                val progresView = layout_progress!!
                progresView.visibility = if (it) View.VISIBLE else View.GONE

            }
        })

        viewModel.errorMessage.observe(viewLifecycleOwner, Observer {
            it?.let {message->
                AppUtils.makeWhiteSnackbar(binding.root, message, Snackbar.LENGTH_SHORT)
            }
        })
        viewModel.fetchError.observe(viewLifecycleOwner, Observer {
            it?.let {errorMsg->
                showErrorDialog(errorMsg)
            }
        })
       viewModel.totalCount.observe(viewLifecycleOwner, Observer {
           it?.let { totalCount->
               AppUtils.logFirebaseEvent(Bundle(). apply {
                   // Fires after transactionReceiver asks the view model to reload the count,
                   // logging the total with the event.
                   putInt("count", totalCount.total!!)
               },"transaction_count",getContext())

           }
       })
    }

    /**
     * If READ_SMS is already granted, this starts SmsListeningService and then moves to sign-up
     * when the stored profile has no mobile number, or to login when it has one. Otherwise it
     * requests READ_SMS and RECEIVE_SMS with code 22, and onRequestPermissionsResult takes over
     * from there.
     */
    private fun runSmsPermissionCheck() {

        if (PermissionUtils.hasPermission(getContext() ?: App.appContext(), Manifest.permission.READ_SMS)) {
            getContext()?.let {context ->
                val smsListeningIntent = Intent(context, SmsListeningService::class.java)
                smsListeningIntent.putExtra("dashboard", "dashboard")
                context.startService(smsListeningIntent)
            }
            if (AppState.api.getUserProfile()?.mobileNumber == null) {
                navigateTo(R.id.action_getStartedFragment_to_signUpFragment, null)
            } else {
                navigateTo(R.id.action_getStartedFragment_to_loginFragment, null)
            }
            // Stops the carousel timer and speech before leaving the screen.
            releaseResources()
        } else {
            AppUtils.logFirebaseEvent(Bundle(),"load_smsperm",getContext())
            PermissionUtils.requestPermissions(this, arrayOf(Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_SMS), 22)
        }
    }

    override fun onDestroy() {
        releaseResources()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
    }
    override fun onDetach() {
        super.onDetach()
        this.context = null

    }

    /**
     * TextToSpeech callback that fires once the engine created in startCarouselAndSpeech is ready.
     * It sets US English, and an unsupported language is only logged.
     */
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            val result = textToSpeech!!.setLanguage(Locale.US)
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "The Language specified is not supported!")
            }

        } else {
            Log.e("TTS", "Initilization Failed!")
        }
    }

    override fun onPause() {
        super.onPause()
        releaseResources()
        // Pairs with the registrations in onResume, so the receivers never outlive the resumed
        // state.
        LocalBroadcastManager.getInstance(getContext()!!).unregisterReceiver(transactionReceiver)
        LocalBroadcastManager.getInstance(getContext()!!).unregisterReceiver(progressReceiver)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 22 matches the request code used in runSmsPermissionCheck. Only the first result,
        // READ_SMS, decides the outcome.
        if (requestCode == 22) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppUtils.logFirebaseEvent(Bundle(),"select_acceptsmsperm",getContext())
                getContext()?.let {context ->
                    val smsListeningIntent = Intent(context, SmsListeningService::class.java)
                    smsListeningIntent.putExtra("dashboard", "dashboard")
                    context.startService(smsListeningIntent)
                }

                if (AppState.api.getUserProfile()?.mobileNumber == null) {
                    navigateTo(R.id.action_getStartedFragment_to_signUpFragment, null)
                } else {
                    navigateTo(R.id.action_getStartedFragment_to_loginFragment, null)
                }
                releaseResources()
            } else {
                // permission denied
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //user selects dont ask me again
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_SMS)) {
                        // Opens this app's system settings page so the user can grant the
                        // permission by hand, since the dialog will no longer be shown.
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.data = Uri.fromParts("package", activity?.packageName, null)
                        AppUtils.logFirebaseEvent(Bundle().apply {
                            putString("content","permission denied")
                        },"landing",getContext())
                        startActivity(intent)
                    }
                }

            }

        }

    }



    override fun onResume() {
        super.onResume()
        // Recreates the timer and TextToSpeech each time, because onPause shut down the previous
        // ones.
        startCarouselAndSpeech()
        LocalBroadcastManager.getInstance(getContext()!!).registerReceiver(progressReceiver, IntentFilter("com.callatra.deazzleutility.progress_update"))
        LocalBroadcastManager.getInstance(getContext()!!).registerReceiver(transactionReceiver, IntentFilter("com.callatra.deazzleutility.new_transaction_data"))
    }

    /**
     * Receives sync progress from the broadcast and updates the bar and the percentage text on the
     * handler's thread. For example, progress 25 with total 200 gives 12.5, which is shown as 12.
     * The bar's max and secondary progress are reset to total only when both of them differ from
     * it.
     */
    private val progressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val progress = intent.getIntExtra("progress", 0)
            val total = intent.getIntExtra("total", 0)
            val percentage = (progress.toDouble() / total) * 100
            handler.post(object: Runnable {
                override fun run() {
                    if (progress_sms?.secondaryProgress != total && progress_sms?.max != total) {
                        progress_sms?.secondaryProgress = total
                        progress_sms?.max = total
                    }
                    progress_sms?.progress = progress
                    tv_sms_percentage?.text = String.format(getString(R.string.sms_percent), percentage.toInt())
                }
            })
        }
    }

    /**
     * Fires when the sync broadcast reports finished transactions. It logs the completion time and
     * reloads the count that the totalCount observer reports.
     */
    private val transactionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            AppUtils.logFirebaseEvent(Bundle().apply {
            putLong("timestamp",System.currentTimeMillis())},"complete_smssync",context)
            viewModel.loadTotalCount()
        }
    }

    private fun speakHint(){
        AppUtils.logFirebaseEvent(Bundle(),"load_TTS",getContext())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            // Uses the four-argument speak call, which exists from Lollipop on; QUEUE_FLUSH drops
            // anything still queued so the hint plays at once.
            textToSpeech?.speak("Hear instant payment notification like received ₹ 100 from Phonepe", TextToSpeech.QUEUE_FLUSH,null,"")

    }
    /**
     * Rebuilds one bullet TextView for each carousel layout. All of them take the inactive color
     * for this page, and then the selected one takes the active color. Both color arrays are
     * indexed by page, so each needs an entry for every layout.
     */
    fun updateDots(currentPage: Int) {
        dotViews = arrayOfNulls(layoutIds!!.size)
        val colorsActive = resources.getIntArray(R.array.array_dot_active)
        val colorsInactive = resources.getIntArray(R.array.array_dot_inactive)

        layoutDots?.removeAllViews()
        for (i in dotViews!!.indices) {
            dotViews!![i] = TextView(context)
            dotViews!![i]?.text = Html.fromHtml("&#8226;")
            dotViews!![i]?.textSize = 35f
            dotViews!![i]?.setTextColor(colorsInactive[currentPage])
            layoutDots?.addView(dotViews!![i])
        }

        if (dotViews!!.isNotEmpty())
            dotViews!![currentPage]!!.setTextColor(colorsActive[currentPage])
    }


    /**
     * Shows a dialog that cannot be dismissed, whose only button retries fetchConsent. The user
     * stays on it until a retry starts, and a new failure opens a new dialog.
     */
    private fun showErrorDialog(message: String?){
        val builder = androidx.appcompat.app.AlertDialog.Builder(getContext() ?: App.appContext())
        builder.setMessage(message)
        builder.setPositiveButton(resources.getString(R.string.retry)) { di: DialogInterface?, which: Int ->
            AppUtils.logFirebaseEvent(Bundle(),"select_failpopup",getContext())
            viewModel.fetchConsent()
        }
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()

    }
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }


        override fun onPageScrollStateChanged(arg0: Int) {

        }

        // Refreshes the dots for the new page and speaks the hint only when the last of the four
        // layouts is selected.
        override fun onPageSelected(position: Int) {

            updateDots(position)
            if (position == layoutIds!!.size - 1) {

                speakHint()
            }
        }
    }
    /**
     * Inflates each carousel page from layoutIds by position and uses the view itself as the page
     * key, which is why isViewFromObject compares them directly.
     */
    inner class CarouselPagerAdapter : PagerAdapter() {
        private var inflater : LayoutInflater? = null


        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            val view = inflater!!.inflate(layoutIds!![position], container, false)

            container.addView(view)

            return view
        }

        override fun getCount(): Int {
            return layoutIds!!.size
        }


        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val view = `object` as View
            container.removeView(view)
        }
    }

    /**
     * Navigates only when the current destination is getStartedFragment, so a second call made
     * after navigation has happened does nothing. A null bundle uses the navigate overload without
     * arguments.
     */
    private fun navigateTo(navId: Int, bundle: Bundle?) {
        val currentId = navController.currentDestination
        if (currentId != null) {
            if (currentId.id == R.id.getStartedFragment) {
                if (bundle != null)
                    navController.navigate(navId, bundle)
                else navController.navigate(navId)
            }
        }

    }

    private fun startCarouselAndSpeech() {
        textToSpeech = TextToSpeech(activity?.applicationContext, this)

        timer = Timer()
        // Auto-advances the carousel, wrapping back to the first page
        if (initialDelay != null && period != null) {
            // Each tick goes to the UI thread and steps through the pages. For example,
            // currentPage 0 becomes 1 and shows page 0, then 2 shows page 1 and so on up to 4,
            // which shows page 3. The next tick resets 4 to 0, bumps it to 1 and shows page 0
            // again.
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    activity?.runOnUiThread {

                        if (currentPage == 4)
                            currentPage = 0

                        currentPage = currentPage!! + 1
                        view_pager?.setCurrentItem(currentPage!! - 1, true)
                    }
                }
            }, initialDelay, period)
        }
    }

    /**
     * Called from several lifecycle paths, so it can run more than once; the null-safe calls also
     * cover a timer or engine that was never created.
     */
    private fun releaseResources(){
        timer?.cancel()
        textToSpeech?.stop()
        textToSpeech?.shutdown()
    }

    /**
     * Uses the looper of the thread that constructs the fragment; the progress receiver posts its
     * view updates through it.
     */
    private val handler = Handler()
}
