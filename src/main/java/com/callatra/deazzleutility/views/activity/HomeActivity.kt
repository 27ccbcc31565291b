/*
 * Hosts four tab fragments in fragment_container and sends drawer items to other activities, while
 * the fragments call back through the listener methods to show undo snackbars, switch tabs and
 * update filter buttons. onCreate registers with the locale manager and picks the starting tab
 * from the intent. It then lets a screen name stored in preferences override that choice, and
 * finally asks the view model for the total amount that may trigger the rating prompt. Preferences
 * hold two values this class reads and writes: the one-shot screenName and the rateUsDialog
 * counter. The nested listener classes receive the dialog and activity explicitly and call back
 * into its private helpers.
 */
package com.callatra.deazzleutility.views.activity

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer

import com.callatra.deazzleutility.ActivityListenerManager
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.data.PaymentRecord
import com.callatra.deazzleutility.listener.Refreshable
import com.callatra.deazzleutility.listener.StringListener
import com.callatra.deazzleutility.listener.TriStateListener
import com.callatra.deazzleutility.listener.VersionListener
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.PrefsUtils
import com.callatra.deazzleutility.viewmodel.TransactionViewModel2
import com.callatra.deazzleutility.views.fragment.BankFragment
import com.callatra.deazzleutility.views.fragment.CashFragment
import com.callatra.deazzleutility.views.fragment.IncomeFragment
import com.callatra.deazzleutility.views.fragment.ReportsFragment

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.gson.reflect.TypeToken
import com.oblalia.deazzlesdk.model.PaymentDetails

import kotlinx.android.synthetic.main.activity_home.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The main screen: a bottom bar with the income, bank, cash and reports tabs, a side drawer that
 * opens the other screens, and the store, feedback and WhatsApp helpers with the listener classes
 * used by its dialogs. The tabs reach it through the listener interfaces it implements.
 */
class HomeActivity : BaseActivity(), ActivityListenerManager.ActivityListener, VersionListener,
    Refreshable, StringListener, TriStateListener, NavigationView.OnNavigationItemSelectedListener,
    BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Locale change manager; this activity is one of its listeners between onCreate and onDestroy.
     */
    private val localeSettings: ActivityListenerManager by inject()
    private val sharedPreferences: SharedPreferences by inject()
    private val homeViewModel: TransactionViewModel2 by viewModel()

    // One instance per tab, kept so the callbacks below reach the fragment that is shown.
    private val incomeFragment = IncomeFragment()
    private val bankFragment = BankFragment()
    private val cashFragment = CashFragment()
    private val reportsFragment = ReportsFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Paired with removeListener in onDestroy; recreate registers the new instance again.
        localeSettings.addListener(this)

        setSupportActionBar(toolbar_home)
        // DrawerArrowDrawable shows the drawer icon, and the click opens the drawer instead of
        // going up.
        toolbar_home.navigationIcon = DrawerArrowDrawable(this)
        toolbar_home.setNavigationOnClickListener { drawer_layout.openDrawer(GravityCompat.START) }
        side_nav_view.setNavigationItemSelectedListener(this)
        bottomNavigationView.setOnNavigationItemSelectedListener(this)

        // The Monday notification opens the reports tab and, above it, last week's collection
        // report (once: not again when the screen is recreated); every other start shows income.
        if (intent.action == "Reports" && intent.getBooleanExtra("isLastWeek", false)) {
            bottomNavigationView.selectedItemId = R.id.navigation_report
            if (savedInstanceState == null) startActivity(Intent(this, CollectionReportsActivity::class.java).putExtra("isLastWeek", true))
        } else {
            bottomNavigationView.selectedItemId = R.id.navigation_qrpos
        }
        // Skipped on recreation, so a rotation or language change does not open the orders screen
        // again.
        if (savedInstanceState == null && intent.getBooleanExtra("goto_orders", false)) {
            startActivity(Intent(this, OrdersActivity::class.java))
        }
        // Runs after the default tab is chosen, so a stored tab selection replaces it.
        openStoredScreen()

        // The rating prompt is offered once a positive total is known, at most three times.
        homeViewModel.totalAmount.observe(this, Observer {
            if (it > 0 && sharedPreferences.getInt("rateUsDialog", 0) < 3) showRatingDialog()
        })
        // Called after the observer is attached, so each value the view model posts is checked
        // against the rating rule.
        homeViewModel.loadTotalAmount()
    }

    override fun onDestroy() {
        super.onDestroy()
        localeSettings.removeListener(this)
    }

    /**
     * Rebuilds the screen when the language changes.
     */
    override fun onEvent() {
        this.recreate()
    }

    override fun onBackPressed() {
        // An open drawer takes the back press, so back closes the drawer before it can leave the
        // screen.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_item_sound) {
            startActivity(Intent(this, SoundSettings::class.java))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Bottom tabs show their fragment; drawer items open their screen and close the drawer.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Bottom tabs reuse the fragment fields, so switching back shows the same instance.
        // closeDrawer also runs for tab presses. Returning true marks the item selected, while
        // false for an unknown id leaves the selection and the drawer as they were.
        when (item.itemId) {
            R.id.navigation_qrpos -> replaceFragment(incomeFragment, R.id.fragment_container)
            R.id.navigation_bank -> replaceFragment(bankFragment, R.id.fragment_container)
            R.id.navigation_cash -> replaceFragment(cashFragment, R.id.fragment_container)
            R.id.navigation_report -> replaceFragment(reportsFragment, R.id.fragment_container)
            R.id.nav_orders -> startActivity(Intent(this, OrdersActivity::class.java))
            R.id.nav_broadcast -> startActivity(Intent(this, BroadcastActivity::class.java))
            R.id.nav_refernearn -> startActivity(Intent(this, ReferralActivity::class.java))
            R.id.nav_partner -> startActivity(Intent(this, PartnerActivity::class.java))
            R.id.nav_settings -> startActivity(Intent(this, ProfileActivity::class.java))
            R.id.nav_feedback -> openFeedback()
            R.id.nav_support -> showSupportDialog()
            else -> return false
        }
        drawer_layout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Opens the screen a deep link stored under "screenName" (for example "orders" for nav_orders
     * or "report" for navigation_report), once, then clears it.
     */
    private fun openStoredScreen() {
        val screenName = sharedPreferences.getString("screenName", "")
        if (screenName.isNullOrEmpty()) return
        PrefsUtils.putValue(sharedPreferences, "screenName", "")
        // getIdentifier returns 0 for a name with no matching id. The drawer item is tried first,
        // so a name matching both menus opens the drawer screen. A tab match only sets the
        // selected tab, which reaches onNavigationItemSelected through the bottom bar listener.
        val drawerItem = side_nav_view.menu.findItem(resources.getIdentifier("nav_$screenName", "id", packageName))
        val tabItem = bottomNavigationView.menu.findItem(resources.getIdentifier("navigation_$screenName", "id", packageName))
        if (drawerItem != null) {
            onNavigationItemSelected(drawerItem)
        } else if (tabItem != null) {
            bottomNavigationView.selectedItemId = tabItem.itemId
        }
    }

    private fun showSupportDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Support")
        builder.setMessage("Talk to us on WhatsApp?")
        // Call runs WhatsAppCallClickListener, which uses the builder's context to check for the
        // WhatsApp package; Cancel only dismisses.
        builder.setPositiveButton("Call", WhatsAppCallClickListener(builder, this))
        builder.setNegativeButton("Cancel", DialogDismissListener)
        builder.show()
    }

    private fun showRatingDialog() {
        // The counter is raised when the dialog is shown, not when a button is pressed. A stored 2
        // becomes 3 here, and the observer's check for a value below 3 then blocks further
        // prompts.
        PrefsUtils.putValue(sharedPreferences, "rateUsDialog", sharedPreferences.getInt("rateUsDialog", 0) + 1)
        // Inflated without a parent because the AlertDialog attaches it through setView.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.rate_now_dialog, null)
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.rate_us)
            .setMessage(R.string.rate_us_content)
            .setView(dialogView)
            .setCancelable(false)
            .show()
        // The buttons are wired after show() so that each listener holds the shown dialog it must
        // dismiss.
        dialogView.findViewById<AppCompatButton>(R.id.btLater).setOnClickListener(RatingFeedbackClickListener(dialog, this))
        dialogView.findViewById<AppCompatButton>(R.id.btNoThanks).setOnClickListener(RatingNoThanksClickListener(dialog, this))
        dialogView.findViewById<AppCompatButton>(R.id.btRateNow).setOnClickListener(RatingRateNowClickListener(dialog, this))
    }

    /**
     * A row swiped off the income or cash list; UNDO puts it back at its position.
     */
    override fun onSelected(versionName: String, paymentRecord: PaymentRecord, position: Int) {
        // versionName selects the fragment. Exactly Income restores the record into the income
        // list, and any other value goes to the cash list, both at the original position.
        Snackbar.make(fragment_container, getString(R.string.snackbar_transaction_deleted), Snackbar.LENGTH_LONG)
            .setAction("UNDO") {
                if (versionName == "Income") incomeFragment.updateTransactionItem(paymentRecord, position)
                else cashFragment.updateItem(paymentRecord, position)
            }
            .show()
    }

    /**
     * A bank row swiped off; UNDO clears its removed flag again.
     */
    override fun onResult(resultString: String, details: PaymentDetails) {
        // The undo acts on the bank fragment with the same PaymentDetails object the row was
        // removed with.
        Snackbar.make(fragment_container, getString(R.string.snackbar_transaction_deleted), Snackbar.LENGTH_LONG)
            .setAction("UNDO") { bankFragment.deselectBankItem(details) }
            .show()
    }

    /**
     * The cash gateway chip on the income tab opens the cash tab.
     */
    override fun refresh() {
        bottomNavigationView.selectedItemId = R.id.navigation_cash
    }

    /**
     * A filter sheet was applied or cleared: isBank for the bank sheet, isIncome for the income
     * sheet, neither for the cash sheet; applied tells whether a filter is now in force.
     */
    override fun onChanged3(isBank: Boolean, applied: Boolean, isIncome: Boolean) {
        // isBank is tested first, so if both flags are true the bank sheet wins. False for both
        // goes to cash.
        when {
            isBank -> bankFragment.updateFilterButton(applied)
            isIncome -> incomeFragment.applyFilterState(applied)
            else -> cashFragment.applyFilter(applied)
        }
    }

    fun onFilterChanged(isBank: Boolean, applied: Boolean, isIncome: Boolean) {
        onChanged3(isBank, applied, isIncome)
    }


    private fun openRatingOnStore() {
        // The store page address is built from this app's package name.
        val appStoreUrl: String =
            "https://play.google.com/store/apps/details?id=${applicationContext.packageName}"
        val browsingIntent = Intent(Intent.ACTION_VIEW)
        browsingIntent.data = Uri.parse(appStoreUrl)
        // NO_HISTORY keeps the opened page out of the back stack once the user leaves it.
        browsingIntent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        // When no app can handle the view intent, startActivity throws ActivityNotFoundException.
        // That is only logged, so the tap shows nothing.
        try {
            startActivity(browsingIntent)
        } catch (e: ActivityNotFoundException) {
            Log.e("StoreRate", "Play Store App not installed!")
        }
    }

    private fun openFeedback() {
        startActivity(Intent(this, FeedbackActivity::class.java))
    }


    /**
     * Shared by every dialog that needs a plain dismiss; as an object it holds no state.
     */
    object DialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Uses builder.context for the package manager, and the activity to start the chat and show
     * the toast.
     */
    class WhatsAppCallClickListener(private val builder: AlertDialog.Builder, private val activity: HomeActivity) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            AppUtils.logFirebaseEvent(Bundle(), "select_call_callsupport", activity)
            val mobile = "+91 0000000000"

            val url = "https://api.whatsapp.com/send?phone=$mobile"
            try {
                val pm = builder.context.packageManager
                // Throws NameNotFoundException when WhatsApp is absent, which skips the intent and
                // lands in the catch below. Only that exception is caught.
                pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                activity.startActivity(i)
            } catch (e: PackageManager.NameNotFoundException) {
                Toast.makeText(
                    activity,
                    "WhatsApp app is not installed in your phone,Please go to playstore to install.",
                    Toast.LENGTH_SHORT
                ).show()
                e.printStackTrace()
            }
        }

    }




    /**
     * Backs btLater: it dismisses first, then opens the feedback screen.
     */
    class RatingFeedbackClickListener(private val dialog: AlertDialog, private val activity: HomeActivity) :
        View.OnClickListener {

        override fun onClick(v: View?) {
            AppUtils.logFirebaseEvent(Bundle(), "select_rating_dialog_feedback_home", activity)
            dialog.dismiss()
            activity.openFeedback()

        }
    }

    /**
     * Backs btNoThanks: it logs and dismisses only, since the prompt counter was already raised
     * when the dialog opened.
     */
    class RatingNoThanksClickListener(private val dialog: AlertDialog, private val activity: HomeActivity) :
        View.OnClickListener {

        override fun onClick(v: View?) {
            AppUtils.logFirebaseEvent(Bundle(), "select_rating_dialog_no_thanks_home", activity)
            dialog.dismiss()

        }
    }

    /**
     * Backs btRateNow: openRatingOnStore catches a failed launch, so the dialog is still dismissed
     * afterwards.
     */
    class RatingRateNowClickListener(private val dialog: AlertDialog, private val activity: HomeActivity) :
        View.OnClickListener {

        override fun onClick(v: View?) {
            AppUtils.logFirebaseEvent(Bundle(), "select_rating_dialog_rate_now_home", activity)
            activity.openRatingOnStore()
            dialog.dismiss()
        }
    }

    class StringListTypeToken : TypeToken<ArrayList<String>>()

    object FailureLogger : OnFailureListener {
        override fun onFailure(exc: Exception) {

        }
    }

    /**
     * Writes the short link into slot 0 of the array the caller passes. The caller must supply an
     * array with at least one element and read it after success.
     */
    class DynamicLinkResultListener(private val link: Array<Any?>) : OnSuccessListener<ShortDynamicLink> {
        override fun onSuccess(shortDynamicLink: ShortDynamicLink) {
            this.link[0] = shortDynamicLink.shortLink
        }
    }

}
