/*
 * Shows a progress screen while SMS data is processed, then sends the user to a destination chosen
 * from the transaction totals. onViewCreated starts SmsListeningService and registers two local
 * broadcast receivers. Progress broadcasts update the bar and the percentage text. The completion
 * broadcast asks AppState.api for TotalCounts, and the success callback, on the main thread,
 * either opens HomeActivity or navigates to a report fragment through navController. Both
 * receivers are unregistered in onDestroyView, so they act only while a view exists.
 */
package com.callatra.deazzleutility.views.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.service.SmsListeningService
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.views.activity.HomeActivity
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.TotalCounts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadingTransactionFragment : Fragment() {
    /**
     * Assigned in onViewCreated before the receivers are registered, so any completion callback
     * that reaches navigate finds it initialised.
     */
    lateinit var navController: NavController

    private val mHandler: Handler? = Handler()

    private val progressReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val progress = intent.getIntExtra("progress", 0)
            val total = intent.getIntExtra("total", 0)
            // Gives a 0–100 value for the label; for example, progress 30 of total 120 gives 25.0,
            // shown as 25.
            val percent = progress.toDouble() / total.toDouble() * 100

            // The update is posted to the bar's own queue so views change on the UI thread. max is
            // set before progress because ProgressBar clamps progress to the current max.
            view?.findViewById<ProgressBar>(R.id.progressBar)?.post {
                view?.findViewById<ProgressBar>(R.id.progressBar)?.max = total
                updateProgress(progress)
                view?.findViewById<AppCompatTextView>(R.id.tvSmsPercent)?.text =
                    String.format(getString(R.string.sms_percent), percent.toInt())
            }
        }
    }

    private val syncTransactionsCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            var liveData = MutableLiveData<TotalCounts>()

            class SyncCompleteCallback() : ResultCallback<TotalCounts, String> {
                override fun onSuccess(response: TotalCounts) {
                    println("TOTALCOUNT-->$response")
                    CoroutineScope(Dispatchers.Main).launch {
                        liveData.value = response
                        // Stops if the fragment is detached, its view is gone, or the activity is
                        // null or finishing (isFinishing != false covers both), so no navigation
                        // or activity call runs on a dead screen.
                        if (!isAdded || view == null || activity?.isFinishing != false) return@launch
                        // A zero total means no transactions were found, so the report screens are
                        // skipped and HomeActivity replaces this activity.
                        if (response.total!! == 0) {
                            AppUtils.logFirebaseEvent(Bundle(), "load_noinfopane ", context)
                            startActivity(Intent(context, HomeActivity::class.java))
                            activity!!.finish()
                        } else {
                            // Branch order matters: bank activity plus income goes to the combined
                            // report; income alone goes to the startup report; credit or debit
                            // alone share one destination. For example, bankCredit 2, bankDebit 0,
                            // income 4 takes the first branch. A non-zero total with all three at
                            // zero navigates nowhere, and a null field throws at its !!.
                            if ((response.bankCredit!! > 0 || response.bankDebit!! > 0) && response.income!! > 0) {
                                navigate(
                                    R.id.action_loadingTransactionFragment_to_creditDebtCollectionReportFragment,
                                    null
                                )
                            } else if (response.income!! > 0) {
                                navigate(
                                    R.id.action_loadingTransactionFragment_to_startupReportFragment, null
                                )
                            } else if (response.bankCredit!! > 0) {
                                navigate(
                                    R.id.action_loadingTransactionFragment_to_incomeExpenseStartupReportFragment,
                                    null
                                )
                            } else if (response.bankDebit!! > 0) {
                                navigate(
                                    R.id.action_loadingTransactionFragment_to_incomeExpenseStartupReportFragment,
                                    null
                                )
                            }
                        }
                    }
                }

                // On failure only liveData is set to a zero TotalCounts; nothing navigates, so the
                // screen stays where it is.
                override fun onFailure(failure: String) {
                    liveData.value = TotalCounts(0)
                }
            }

            // A new fetch is made each time a completion broadcast arrives, and each one can
            // trigger its own navigation.
            AppState.api.fetchTotalCounts(SyncCompleteCallback())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_transaction_loading, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters what onViewCreated registered, so a recreated view does not leave the old
        // receivers attached.
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(progressReceiver)
        LocalBroadcastManager.getInstance(context!!)
            .unregisterReceiver(syncTransactionsCompleteReceiver)
    }

    companion object {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // statusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = activity!!.window
            window.statusBarColor = resources.getColor(R.color.lightGray)
        }
        val event = Bundle()
        event.putLong("timestamp", System.currentTimeMillis())
        AppUtils.logFirebaseEvent(event, "load_smssync", (activity!!))

        // Starts the service again on every view creation.
        context?.startService(Intent(context!!, SmsListeningService::class.java))

        // Resets the bar so a recreated view does not show a stale value before the first
        // broadcast.
        requireView().findViewById<ProgressBar>(R.id.progressBar).progress = 0
        navController = Navigation.findNavController(view)
        // Create the custom ProgressBar.
        val drawable: Drawable = this.resources
            .getDrawable(R.drawable.custom_progress_bar_horizontal)
        requireView().findViewById<ProgressBar>(R.id.progressBar).progressDrawable = drawable

        LocalBroadcastManager.getInstance(context!!).registerReceiver(
            progressReceiver,
            IntentFilter("com.callatra.deazzleutility.progress_update")
        )
        LocalBroadcastManager.getInstance(context!!).registerReceiver(
            syncTransactionsCompleteReceiver,
            IntentFilter("com.callatra.deazzleutility.new_transaction_data")
        )
        // Lets the user go to HomeActivity without waiting for the sync result.
        requireView().findViewById<AppCompatButton>(R.id.buttonGoToDashboard).setOnClickListener {
            val intent = Intent(context, HomeActivity::class.java)
            startActivity(intent)
            activity?.finish()
        }
    }

    private fun updateProgress(i: Int) {
        // Null-safe lookup, so a late update after the view is destroyed does nothing.
        view?.findViewById<ProgressBar>(R.id.progressBar)?.progress = i
    }

    /**
     * A null bundle uses the overload without arguments; every shown caller passes null.
     */
    private fun navigate(resId: Int, bundle: Bundle?) {
        if (bundle != null)
            navController.navigate(resId, bundle)
        else
            navController.navigate(resId)
    }
}
