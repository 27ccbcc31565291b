/*
 * Shows the partner list and stores data-sharing consent for each partner in shared preferences.
 * onCreate binds the layout, hangs a PartnerAdapter on the mutable partners list and observes the
 * view model's partner list. Each emission replaces the list, recomputes whether every partner is
 * allowed, and writes "all_partners_allowed" and the "allowed_partners" set of referral codes.
 * Switch toggles and the data-sharing row open a consent dialog whose buttons read, edit and write
 * back that set and then call syncPartnerCodes. Tapping a row opens a detail popup for that
 * partner.
 */
package com.callatra.deazzleutility.views.activity

import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.binding.ActivityPartnerBinding
import com.callatra.deazzleutility.data.Partner
import com.callatra.deazzleutility.listener.IntListener
import com.callatra.deazzleutility.adapter.PartnerAdapter
import com.callatra.deazzleutility.adapter.CheckedChangeListener
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.PrefsUtils
import com.callatra.deazzleutility.viewmodel.PartnerViewModel
import com.callatra.deazzleutility.viewmodel.SettingsViewModel

import kotlinx.android.synthetic.main.activity_partner.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PartnerActivity : BaseActivity(), View.OnClickListener, IntListener,
    CheckedChangeListener {

    /**
     * Injected by Koin; holds the consent keys that the observer, the dialog buttons and the
     * switch handler all read and rewrite.
     */
    private val sharedPref: SharedPreferences by inject()

    /** The partners */
    val partners = arrayListOf<Partner>()

    /** The partner view model */
    private val partnerviewModel: PartnerViewModel by viewModel()

    /** The setting view model */
    private val settingsViewModel: SettingsViewModel by viewModel()

    /** The binding */
    private var binding: ActivityPartnerBinding? = null

    /**
     * Assigned in onCreate before the observer is registered, so every observer callback finds it
     * initialised.
     */
    private lateinit var partneradapter: PartnerAdapter

    /**
     * The on create
     *
     * @param savedInstanceState
     * The saved instance state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is typed by the cast because the layout is set through the generic
        // DataBindingUtil call.
        binding = DataBindingUtil.setContentView(
            this@PartnerActivity,
            R.layout.activity_partner
        ) as ActivityPartnerBinding

        binding?.setViewModel(partnerviewModel)
        // A lifecycle owner is needed for LiveData expressions in the layout to refresh while the
        // activity is active.
        binding?.setLifecycleOwner(this@PartnerActivity)

        setupToolbar()
        // The activity itself is passed for both callback parameters, so row selection and switch
        // changes come back to onSelected and onCheckedChanged.
        partneradapter = PartnerAdapter(
            this@PartnerActivity,
            partners,
            this,
            this
        )

        val linearLayoutManager = LinearLayoutManager(this@PartnerActivity)
        rvItemsPartnerList.layoutManager = linearLayoutManager
        rvItemsPartnerList.adapter = partneradapter

        // A null partner makes the dialog apply to all partners at once.
        tvDataSharing.setOnClickListener {
            showPartnerDialog(null)
        }

        // Registered before fetchPartners is called, so the first result reaches this observer.
        partnerviewModel.partners.observe(this, Observer<ArrayList<Partner>> {
            partners.clear()
            partners.addAll(it)
            partneradapter.notifyDataSetChanged()

            // Status starts true and is ANDed with each partner's status; statuses true, false,
            // true give false with a set of two codes. An empty list leaves it true and writes an
            // empty set.
            var status = true
            val allowedPartnerServerRefCodes = HashSet<String>()

            partners.forEach {
                status = status and it.status

                if (it.status)
                    allowedPartnerServerRefCodes.add(it.referralCode)
            }

            // These writes replace whatever the dialogs stored earlier, so fetched server statuses
            // take precedence over local choices.
            PrefsUtils.putValue(sharedPref, "all_partners_allowed", status)
            sharedPref.edit().putStringSet(
                "allowed_partners",
                allowedPartnerServerRefCodes
            ).apply()

            // A green tick shows only when every listed partner is allowed; otherwise a grey tick.
            if (status) {
                tvDataSharing.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.greentick, 0
                )
            } else {
                tvDataSharing.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.greytick, 0
                )
            }
        })

        partnerviewModel.fetchPartners()
    }

    /**
     * On click
     */
    override fun onClick(v: View?) {
        // Only a view without an id triggers back navigation; the toolbar navigation listener also
        // routes clicks here.
        when (v?.id) {
            View.NO_ID -> {
                onBackPressed()
            }
        }
    }

    /**
     * Setup toolbar
     */
    private fun setupToolbar() {
        setSupportActionBar(toolbar_partnerchanges)
        toolbar_partnerchanges?.title = getString(R.string.partner_toolbar)
        toolbar_partnerchanges.setNavigationIcon(R.drawable.backarrow_green)
        // The activity is the navigation click listener, so the back arrow goes through onClick.
        toolbar_partnerchanges.setNavigationOnClickListener(this)
    }

    /**
     * Show Partner code pop up to let the user know about Partner details
     *
     * @param pos
     * The index
     */
    private fun showPartnerCodePopup(pos: Int) {
        var popupWindow: androidx.appcompat.app.AlertDialog
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        val customLayout = layoutInflater.inflate(R.layout.popup_partner_code, null)
        builder.setView(customLayout)
        popupWindow = builder.create()

        // The guard only handles an empty list; pos must still be a valid index into partners.
        if (partners.size > 0) {
            val partner = partners[pos]

            // Branches use a case-insensitive substring match on the partner name, and the first
            // match wins, so a name that matches both texts takes the first branch.
            when {
                partner.name.contains("Alder Trust", ignoreCase = true) -> {
                    customLayout.findViewById<TextView>(R.id.tvPartnerCodeName)?.text =
                        getString(R.string.title_deasara)
                    customLayout.findViewById<ImageView>(R.id.ivPartnerCode)?.setImageResource(R.drawable.deasara)
                    customLayout.findViewById<TextView>(R.id.tvPartnercodename)?.text =
                        getString(R.string.deasara)
                    customLayout.findViewById<TextView>(R.id.tvPartnerCodeDes)?.text =
                        getString(R.string.deasara_des)
                    findViewById<TextView>(R.id.tvdes)?.text =
                        String.format(
                            resources.getString(R.string.partner_des),
                            getString(R.string.deasara)
                        )
                    customLayout.findViewById<TextView>(R.id.etPartnerCode)?.text =
                        "${getString(R.string.enter_partner_code)} " +
                            partner.referralCode
                }
                partner.name.contains("Kestrel Lending", ignoreCase = true) -> {
                    customLayout.findViewById<TextView>(R.id.tvPartnerCodeName).text =
                        getString(R.string.title_of_partner)
                    customLayout.findViewById<ImageView>(R.id.ivPartnerCode)
                        ?.setImageResource(R.drawable.gromor)
                    customLayout.findViewById<TextView>(R.id.tvPartnercodename)?.text =
                        getString(R.string.gromor_fn)
                    customLayout.findViewById<TextView>(R.id.tvPartnerCodeDes)?.text =
                        getString(R.string.gromor_des)
                    customLayout.findViewById<TextView>(R.id.etPartnerCode)?.text =
                        "${getString(R.string.enter_partner_code)} " +
                            partner.referralCode
                }
                else -> {
                    // The fallback branch sets only the title, image and short name, not the
                    // description or referral-code lines.
                    customLayout.findViewById<TextView>(R.id.tvPartnerCodeName)?.text = "Share Data With demo"
                    customLayout.findViewById<ImageView>(R.id.ivPartnerCode)?.setImageResource(R.drawable.ref_friend)
                    customLayout.findViewById<TextView>(R.id.tvPartnercodename)?.text = "demo"
                }
            }

            // Activate only closes the popup; it changes no preferences.
            customLayout.findViewById<AppCompatButton>(R.id.btnActivate).setOnClickListener {
                popupWindow.dismiss()
            }

            val bundle = Bundle()
            AppUtils.logFirebaseEvent(bundle, "load_partner_code_detail", this@PartnerActivity)
            // The dialog is not cancelable, so only its button closes it, and it is shown only
            // when the activity is not finishing, which prevents attaching a window to a closing
            // activity.
            popupWindow.setCancelable(false)
            popupWindow.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (!isFinishing) popupWindow.show()
        }
    }

    /**
     * Show partner dialog
     *
     * @param partner
     * The partner, or null for all partners
     */
    private fun showPartnerDialog(partner: Partner?) {
        // Set every time the dialog opens; nothing in this class clears it.
        PrefsUtils.putValue(sharedPref, "isdialogopened", true)

        val popupWindow: androidx.appcompat.app.AlertDialog
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        val customLayout = layoutInflater.inflate(R.layout.dialog_partner_popup, null)
        builder.setView(customLayout)
        popupWindow = builder.create()

        // With no partner, the description uses the all-partners string instead of a name.
        val partnerName = partner?.name
            ?: getString(R.string.all_partners)
        customLayout.findViewById<TextView>(R.id.tvdes)?.text =
            String.format(resources.getString(R.string.partner_des), partnerName)

        customLayout.findViewById<AppCompatButton>(R.id.btnDeney).setOnClickListener {
            popupWindow.dismiss()

            // In the all-partners case, Deny clears the set and syncs only if everything was
            // allowed before; otherwise it changes nothing but the flag below.
            if (partner == null) {
                val allSelected =
                    sharedPref.getBoolean("all_partners_allowed", false)

                if (allSelected) {
                    sharedPref.edit().remove("allowed_partners").apply()
                    partnerviewModel.syncPartnerCodes()
                }
            } else {
                // The set from getStringSet is copied into a new HashSet before editing, because
                // the platform forbids changing the returned instance.
                val allowedPartnerServerRefCodes =
                    sharedPref.getStringSet("allowed_partners", hashSetOf())?.toHashSet()
                allowedPartnerServerRefCodes?.remove(partner.referralCode)

                sharedPref.edit().putStringSet(
                    "allowed_partners",
                    allowedPartnerServerRefCodes
                ).apply()
                partnerviewModel.syncPartnerCodes()
            }

            // After either deny path, the all-allowed flag is false even if only one partner was
            // denied.
            PrefsUtils.putValue(sharedPref, "all_partners_allowed", false)

            val bundle = Bundle()
            AppUtils.logFirebaseEvent(bundle, "consent_dialog_no", this@PartnerActivity)
        }

        customLayout.findViewById<AppCompatButton>(R.id.btnAllow).setOnClickListener {
            // Allow records this fixed partner value before any branch runs.
            PrefsUtils.putValue(sharedPref, "partner", "alder_kestrel")
            popupWindow.dismiss()

            if (partner == null) {
                val allSelected =
                    sharedPref.getBoolean("all_partners_allowed", false)

                // Only acts when not everything is already allowed; the new set holds every loaded
                // partner's code, so three loaded partners give a set of three codes.
                if (!allSelected) {
                    val allowedPartnerServerRefCodes = hashSetOf<String>()
                    partners.forEach {
                        allowedPartnerServerRefCodes.add(it.referralCode)
                    }

                    sharedPref.edit().putStringSet(
                        "allowed_partners",
                        allowedPartnerServerRefCodes
                    ).apply()
                    PrefsUtils.putValue(sharedPref, "all_partners_allowed", true)
                    partnerviewModel.syncPartnerCodes()
                }
            } else {
                // A single-partner allow adds its code to the stored set but leaves the
                // all-allowed flag unchanged until the observer recomputes it.
                val allowedPartnerServerRefCodes =
                    sharedPref.getStringSet("allowed_partners", hashSetOf())?.toHashSet()
                allowedPartnerServerRefCodes?.add(partner.referralCode)

                sharedPref.edit().putStringSet(
                    "allowed_partners",
                    allowedPartnerServerRefCodes
                ).apply()
                partnerviewModel.syncPartnerCodes()
            }

            val bundle = Bundle()
            AppUtils.logFirebaseEvent(bundle, "consent_dialog_yes", this@PartnerActivity)
        }

        // The dialog logs the same event name as the detail popup.
        val bundle = Bundle()
        AppUtils.logFirebaseEvent(bundle, "load_partner_code_detail", this@PartnerActivity)
        popupWindow.setCancelable(false)
        popupWindow.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (!isFinishing) popupWindow.show()
    }

    /**
     * On partner switch changed
     *
     * @param position
     * The position
     * @param isON
     * Whether the switch is on
     */
    override fun onCheckedChanged(position: Int, isON: Boolean) {
        // The empty check does not cover an out-of-range position, which would throw.
        if (partners.size > 0) {
            val partner = partners[position]

            // Switching on asks for consent through the dialog; switching off removes the code
            // right away without any prompt.
            if (isON) {
                showPartnerDialog(partner)
            } else {
                val allowedPartnerServerRefCodes =
                    sharedPref.getStringSet("allowed_partners", hashSetOf())?.toHashSet()
                allowedPartnerServerRefCodes?.remove(partner.referralCode)

                sharedPref.edit().putStringSet(
                    "allowed_partners",
                    allowedPartnerServerRefCodes
                ).apply()
                // Each switch-off triggers its own sync with the updated set.
                partnerviewModel.syncPartnerCodes()
            }
        }
    }

    /**
     * On selected
     *
     * @param int
     * The int
     */
    override fun onSelected(int: Int) {
        // The selected row position is used directly as an index into partners.
        showPartnerCodePopup(int)
    }
}
