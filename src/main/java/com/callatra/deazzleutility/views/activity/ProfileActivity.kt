/*
 * Shows the account settings screen as a list of seven fixed rows and routes taps and switch
 * toggles to other screens, a logout dialog or background services. onCreate builds the rows,
 * restores the two switch states from preferences and service status, and hands the list to
 * ItemListAdapter. The adapter then calls back into onSelected for plain rows and onCheckedChanged
 * for the switches at positions 2 and 3. Turning on the floating switch starts a chain:
 * ensurePermissions shows a dialog, the dialog opens a system settings page, and onActivityResult
 * checks the outcome and either asks for the next permission or starts FloatingViewService. Row
 * positions are shared by index between onCreate and both callbacks, so they must stay in step.
 */
package com.callatra.deazzleutility.views.activity

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.adapter.ItemListAdapter
import com.callatra.deazzleutility.adapter.CheckedChangeListener
import com.callatra.deazzleutility.data.SelectableItem
import com.callatra.deazzleutility.listener.IntListener
import com.callatra.deazzleutility.service.AlwaysOnService
import com.callatra.deazzleutility.service.FloatingViewService
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.ItemDividerDecoration
import com.callatra.deazzleutility.util.PrefsUtils
import com.callatra.deazzleutility.viewmodel.SettingsViewModel
import com.callatra.deazzleutility.workerhandlers.NotificationScheduler
import com.oblalia.deazzlesdk.AppState

import kotlinx.android.synthetic.main.activity_profile.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements the listeners that the toolbar and the adapter call back into; onCreate passes this
 * instance to ItemListAdapter.
 */
class ProfileActivity : BaseActivity(), IntListener, View.OnClickListener,
    CheckedChangeListener {

    /**
     * Resolved by Koin on first use; the same preferences hold the always-on flag that onCreate
     * reads and that the switch and logout write.
     */
    private val sharedPref: SharedPreferences by inject()
    /**
     * Lazily obtained view model whose loading LiveData drives the progress indicator.
     */
    private val settingsViewModel: SettingsViewModel by viewModel()
    lateinit var adapter: ItemListAdapter
    /**
     * Row order here defines the positions used by onSelected and onCheckedChanged; onCreate
     * appends all seven rows once.
     */
    private val items: ArrayList<SelectableItem> = ArrayList()

    /**
     * Request codes that let onActivityResult tell the accessibility and overlay settings pages
     * apart from each other and from the language screen's code 400.
     */
    private val accessibilityRequestCode = 1011
    private val overlayRequestCode = 1012


    /**
     * Opens the system page for granting draw-over-other-apps to this package. It does nothing
     * below API 23 or when permission is already granted, so no result comes back in those cases.
     */
    private fun requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:$packageName")
            )
            startActivityForResult(intent, overlayRequestCode)
        }
    }

    private fun showPermissionToast() {
        Toast.makeText(
            this,
            "Permission not available. Functionality wont work",
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * True only when the service reports running and the accessibility service is enabled; used to
     * show the floating switch as on.
     */
    private fun isFloatingReady(): Boolean =
        FloatingViewService.isRunning() &&
                AppUtils.isAccessibilityServiceEnabled(this)

    /**
     * Registers this activity as the navigation listener; the navigation button has no view id,
     * which onClick relies on.
     */
    private fun setupToolbar() {
        setSupportActionBar(toolbar_aboutPaytrac)
        toolbar_aboutPaytrac?.title = getString(R.string.my_account)
        toolbar_aboutPaytrac.setNavigationIcon(R.drawable.backarrow_green)
        toolbar_aboutPaytrac.setNavigationOnClickListener(this)
    }
    /**
     * Asks for the first missing permission in a fixed order, overlay before accessibility, and
     * starts the floating view at once when both are present. Each dialog leads to a settings page
     * whose result returns through onActivityResult.
     */
    private fun ensurePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            !Settings.canDrawOverlays(this)
        ) {

            showPermissionDialog(
                "Please Grant Overlay Permission",
                1
            )

        } else if (!AppUtils.isAccessibilityServiceEnabled(this)) {

            showPermissionDialog(
                "Please grant Accessibility Permission",
                2
            )

        } else {

            startFloatingView()
        }
    }

    fun onPermissionGranted() {
        // default no-op
    }


    /**
     * Builds a confirmation dialog whose message puts a colored HTML warning in front of the
     * localized logout text.
     */
    fun showLogoutDialog() {
        val a =
            AlertDialog.Builder(this)
        a.setTitle(this.getString(R.string.alert_logout_title))
        a.setMessage(
            Html.fromHtml(
                "<font color='#01ceb2'> You will lose your all cash transactions</font><br />" + this.getString(
                    R.string.alert_logout_text
                )
            )
        )
        val s = this.getString(R.string.btn_logout)
        a.setPositiveButton(
            s
        ) { dialog, whichButton ->
            if (AlwaysOnService.isRunning() && AppUtils.isAppInForeground(this))
                // The always-on service is stopped only while the app is in the foreground, the
                // same condition the switch uses when turning it off.
                stopService(Intent(this,AlwaysOnService::class.java))

            if (FloatingViewService.isRunning())
                this.stopService(Intent(this, FloatingViewService::class.java))

            // Clears the stored session flags by passing typed nulls, marks the user as logged
            // off, then logs out through the SDK.
            PrefsUtils.putValue(sharedPref, "isAlwaysOn", null as Boolean?)
            PrefsUtils.putValue(sharedPref, "isfirebasetokenupdated", null as Boolean?)
            PrefsUtils.putValue(sharedPref, "isLoggedOff", true)
            PrefsUtils.putValue(sharedPref, "orderdownload",null as Long?)
            AppState.api.logout()
            val intent = Intent(this, LandingActivity::class.java)
            intent.putExtra("isFromlogout", true)
            this.startActivity(intent)
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity, so Back from the landing screen cannot return here.
            this.finishAffinity()

        }

        a.setNegativeButton(android.R.string.no) { dialog, whichButton ->
            //dismiss the dialog
            dialog.dismiss()
        }
        a.show()

    }
    /**
     * Step 2: Open Accessibility Settings page.
     * When user returns, Android will call this Activity back.
     */
    fun requestAccessibilityPermission() {
        // When accessibility is already on, the settings page is skipped and the floating view
        // starts directly.
        if (!AppUtils.isAccessibilityServiceEnabled(this)) {
            startActivityForResult(
                Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS),
                accessibilityRequestCode
            )
        } else {
            startFloatingView()
            onPermissionGranted()
        }
    }

    /**
     * Step 3: Start the floating view service
     */
    fun startFloatingView() {
        // Does nothing on API 23 and above while overlay permission is missing. The reminder is
        // scheduled only when the service is not yet running, so repeated calls do not schedule it
        // again. startService is still called each time, which delivers the start intent again to
        // a running service.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            if (!FloatingViewService.isRunning())
                NotificationScheduler.scheduleOrderCapturedReminder(this)
            startService(
                Intent(applicationContext, FloatingViewService::class.java)
                    .putExtra("activity_background", true)
            )
        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result from the language screen opened by row 0. On success this screen closes itself;
        // any other result leaves it open.
        if (requestCode == 400) {
            if (resultCode == Activity.RESULT_OK)
                finish()
            return
        }

        // -------------------------------
        // OVERLAY PERMISSION RESULT
        // -------------------------------
        if (requestCode == overlayRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If overlay permission was denied, the toast shows and the screen closes; if it
                // was granted, the flow moves on to the accessibility dialog. Below API 23 nothing
                // happens here.
                if (!Settings.canDrawOverlays(this)) {
                    showPermissionToast()
                    finish()
                } else {
                    // Step 2: Ask for Accessibility Permission
                    showPermissionDialog(
                        "Please grant Accessibility Permission",
                        2
                    )
                }
            }
            return
        }

        // --------------------------------------------------
        // ACCESSIBILITY PERMISSION RESULT
        // --------------------------------------------------
        if (requestCode == accessibilityRequestCode) {
            // Example: the user returns from accessibility settings without enabling the service,
            // so only the toast shows and the floating service is not started.
            if (!AppUtils.isAccessibilityServiceEnabled(this)) {
                showPermissionToast()
            } else {
                startFloatingView()
                onPermissionGranted()
            }
        }
    }


    override fun onClick(v: View?) {
        // Only the toolbar navigation button reaches here, and it is identified by NO_ID.
        when (v?.id) {

            // the toolbar navigation button has no id
            View.NO_ID -> onBackPressed()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_profile)

        // --- Analytics ---
        AppUtils.logFirebaseEvent(
            Bundle(),
            "load_profile",
            this
        )

        // --- Toolbar ---
        setupToolbar()

        // --- RecyclerView ---
        val rvItems: RecyclerView = findViewById(R.id.rvItems)

        // --- Settings items ---
        items.add(
            SelectableItem(
                R.drawable.change_language,
                resources.getString(R.string.change_lang),
                false
            )
        )
        items.add(
            SelectableItem(
                R.drawable.link,
                resources.getString(R.string.direct_link_payments),
                false
            )
        )
        items.add(
            SelectableItem(
                R.drawable.real_time_sync,
                resources.getString(R.string.alwayson),
                false
            )
        )
        items.add(
            SelectableItem(
                R.drawable.order_track,
                resources.getString(R.string.floating_action),
                false
            )
        )
        items.add(
            SelectableItem(
                R.drawable.paytrac,
                resources.getString(R.string.aboutPaytrac),
                false
            )
        )
        items.add(
            SelectableItem(
                R.drawable.hm_logout,
                resources.getString(R.string.menu_logout),
                false
            )
        )
        items.add(
            SelectableItem(
                R.drawable.user,
                resources.getString(R.string.business_profile),
                false
            )
        )

        // --- Restore persisted states ---
        items[2].isSelected = sharedPref.getBoolean("isAlwaysOn", false)
        // Indices 2 and 3 are the always-on and floating items, based on the order they were added
        // above. Changing that order breaks this code and onSelected/onCheckedChanged.
        items[3].isSelected = isFloatingReady()

        // The adapter receives the same list instance, so isSelected changes made later in the
        // callbacks show up on the next rebind.
        adapter = ItemListAdapter(
            items,
            this,
            this,
            sharedPref
        )

        rvItems.layoutManager = LinearLayoutManager(this)

        // --- Divider ---
        val ditemDecoration: ItemDividerDecoration =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // API 23 and above use the theme-aware getColor overload; older versions fall back
                // to the single-argument one.
                ItemDividerDecoration(
                    ContextCompat.getDrawable(this, R.drawable.divider)!!,
                    resources.getColor(R.color.greyish, null),
                    resources.getColor(R.color.stepper_background, null)
                )
            } else {
                ItemDividerDecoration(
                    ContextCompat.getDrawable(this, R.drawable.divider)!!,
                    resources.getColor(R.color.greyish),
                    resources.getColor(R.color.stepper_background)
                )
            }

        rvItems.addItemDecoration(ditemDecoration)
        rvItems.adapter = adapter
        adapter.notifyDataSetChanged()

        // --- ViewModel observers ---
        settingsViewModel.loading.observe(this, Observer { isLoading ->
            isLoading?.let {
                // A null value from loading is ignored, leaving the indicator as it was.
                if (it) progress_settings.visibility = View.VISIBLE
                else progress_settings.visibility = View.GONE
            }
        })

        settingsViewModel.message.observe(this, Observer {
            it?.length
        })


    }
    override fun onSelected(position: Int) {
        // Positions 2 and 3 are switches and are handled in onCheckedChanged, not here.
        when (position) {
            0 -> {
                // Opened for result with code 400 so that a successful language change closes this
                // screen in onActivityResult.
                startActivityForResult(
                    Intent(this, ChangeLanguageActivity::class.java),
                    400
                )
            }

            1 -> {
                startActivity(Intent(this, DirectPaymentLinkActivity::class.java))
            }

            4 -> {
                startActivity(Intent(this, AboutCallatraActivity::class.java))
            }
            5 -> {
                showLogoutDialog()
            }
            6 -> {
                // The business profile form opens over the list; Back returns to the list.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, ProfileDetailsFragment())
                    .addToBackStack(null)
                    .commit()
            }
        }
    }

    override fun onCheckedChanged(
        position: Int,
        checked: Boolean
    ) {

        /* ---------------- ALWAYS ON ---------------- */

        if (position == 2) {

            // The preference is saved before any service check, so it records the switch state
            // even when the service call below is skipped, for example when the service is already
            // running or the app is in the background.
            PrefsUtils.putValue(sharedPref, "isAlwaysOn", checked)

            if (checked) {

                // Starting happens only if the service is not running and the app is in the
                // foreground; otherwise neither the event nor the row state is updated here.
                if (!AlwaysOnService.isRunning()
                    && AppUtils.isAppInForeground(this)
                ) {
                    startService(
                        Intent(this, AlwaysOnService::class.java)
                    )
                    AppUtils.logFirebaseEvent(
                        Bundle(),
                        "select_real_time_sync_on",
                        this
                    )
                    items[2].isSelected = true
                }

            } else {

                if (AlwaysOnService.isRunning()
                    && AppUtils.isAppInForeground(this)
                ) {
                    stopService(
                        Intent(this, AlwaysOnService::class.java)
                    )
                    AppUtils.logFirebaseEvent(
                        Bundle(),
                        "select_real_time_sync_off",
                        this
                    )
                    items[2].isSelected = false

                    // The refresh is posted on the main dispatcher after 50 ms, so it runs after
                    // this callback returns rather than inside it.
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(50)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            /* ---------------- FLOATING ---------------- */

        } else if (position == 3) {

            // The row state follows the switch at once, before any permission has been granted.
            items[3].isSelected = checked

            if (checked) {

                // asks for the overlay and accessibility permissions before starting
                ensurePermissions()

            } else {

                // Uses the application context, matching how startFloatingView starts the same
                // service.
                stopService(
                    Intent(
                        applicationContext,
                        FloatingViewService::class.java
                    )
                )
            }
        }
    }


    /**
     * f selects the follow-up action: 1 opens the overlay settings, and any other value opens the
     * accessibility settings. The dialog cannot be dismissed with Back or by tapping outside, so
     * one of the two buttons must be pressed.
     */
    fun showPermissionDialog(msg: String, f: Int) {

        val builder = AlertDialog.Builder(this)

        builder.setMessage(msg)

        builder.setCancelable(false)

        builder.setPositiveButton("Proceed") { dialog, _ ->

            if (f == 1) {
                // Overlay permission
                requestOverlayPermission()
            } else {
                // Accessibility permission
                requestAccessibilityPermission()
            }

            dialog.cancel()
        }

        // Cancel shows the warning toast and closes the dialog without opening any settings page.
        builder.setNegativeButton("Cancel") { dialog, _ ->

            showPermissionToast()

            dialog.cancel()
        }

        val alert = builder.create()

        alert.show()
    }


}
