package com.callatra.deazzleutility.views.activity

import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.adapter.AudioCueSettingsAdapter
import com.callatra.deazzleutility.adapter.OnCheckedPositionListener
import com.callatra.deazzleutility.data.ChoiceOption
import com.callatra.deazzleutility.util.PrefsUtils
import com.callatra.deazzleutility.viewmodel.ReferralViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_sound_settings.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SoundSettings : AppCompatActivity(), OnCheckedPositionListener, View.OnClickListener {
    private val sharedPref: SharedPreferences by inject()
    private val viewModel: ReferralViewModel by viewModel()

    private val pgsList = arrayListOf<ChoiceOption>()
    private val banksList = arrayListOf<ChoiceOption>()
    private var selectedBanks = arrayListOf<String>()
    private var selectedPgs = arrayListOf<String>()
    private var allPgsSelected = false
    private var allBanksSelected = false

    /**
     * The toolbar's navigation button is routed here. Only a view whose id is -1 (View.NO_ID)
     * triggers going back.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            View.NO_ID -> onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sound_settings)
        viewModel.loadHistory()
        viewModel.loadReferrals()
        setSupportActionBar(toolbar_settings)
        toolbar_settings.setNavigationIcon(R.drawable.backarrow_green)
        toolbar_settings.setNavigationOnClickListener(this)

        // Defaults to true, and onDestroy sets it to false. So on the first opening every item
        // shows as selected whatever is stored, and on later openings only the stored values do.
        val isfaudio = sharedPref.getBoolean("isfaudio", true)
        viewModel.getHistory().observe(this, Observer<ArrayList<ChoiceOption>> {
            if (!it.isNullOrEmpty()) {
                val itemType = object : TypeToken<ArrayList<String>>() {}.type
                // The list is stored as a JSON array of item values. An empty string means nothing
                // has been stored yet and gives an empty list.
                val lpgs: String = sharedPref.getString("lpgs", "")!!
                var tempList = arrayListOf<String>()
                if (lpgs.isNotEmpty())
                    tempList = Gson().fromJson(lpgs, itemType)
                for (item in it) {
                    item.isSelected = (tempList.contains(item.value) || isfaudio)
                    // Every delivered value is recorded, selected or not. onItemToggled uses this
                    // list to tell a gateway value from a bank value.
                    selectedPgs.add(item.value!!)
                }
                updateList(it, 1)
                // The green tick needs the stored count to equal the item count. For example, 4
                // items and 4 stored values show it, while 4 items and 3 stored values do not.
                if (it.size == tempList.size) {
                    tvPaymentGateway.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.greentick,
                        0
                    )
                    allPgsSelected = true
                }
            }
        })
        viewModel.getReferrals().observe(this, Observer<ArrayList<ChoiceOption>> {
            if (!it.isNullOrEmpty()) {
                val itemType = object : TypeToken<ArrayList<String>>() {}.type
                val lbanks: String = sharedPref.getString("lbanks", "")!!
                var tempList = arrayListOf<String>()
                if (lbanks.isNotEmpty())
                    tempList = Gson().fromJson(lbanks, itemType)
                for (item in it) {
                    item.isSelected = (tempList.contains(item.value) || isfaudio)
                    selectedBanks.add(item.value!!)
                }
                updateList(it, 2)
                if (it.size == tempList.size) {
                    tvBanks.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.greentick,
                        0
                    )
                    allBanksSelected = true
                }
            }

        })
        // Flips between all and none. Both the stored "lbanks" list and every row's isSelected are
        // rewritten, then the flag is inverted.
        tvBanks.setOnClickListener {
            if (allBanksSelected) {
                tvBanks.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.greytick, 0)
                PrefsUtils.putValue(sharedPref, "lbanks", Gson().toJson(arrayListOf<String>()))
                banksList.forEach { item ->
                    item.isSelected = false
                }
            } else {
                tvBanks.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.greentick, 0)
                PrefsUtils.putValue(sharedPref, "lbanks", Gson().toJson(arrayListOf<String>()))
                // This write replaces the earlier one, so the stored list ends as every bank
                // value.
                PrefsUtils.putValue(
                    sharedPref,
                    "lbanks",
                    Gson().toJson(banksList.map { item -> item.value })
                )
                banksList.forEach { item ->
                    item.isSelected = true
                }
            }
            rv_banks?.adapter?.notifyDataSetChanged()
            allBanksSelected = !allBanksSelected
        }
        tvPaymentGateway.setOnClickListener {
            if (allPgsSelected) {
                tvPaymentGateway.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.greytick,
                    0
                )
                PrefsUtils.putValue(sharedPref, "lpgs", Gson().toJson(arrayListOf<String>()))
                pgsList.forEach { item ->
                    item.isSelected = false
                }
            } else {
                tvPaymentGateway.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.greentick,
                    0
                )
                PrefsUtils.putValue(sharedPref, "lpgs", Gson().toJson(arrayListOf<String>()))
                // This write replaces the earlier one, so the stored list ends as every gateway
                // value.
                PrefsUtils.putValue(
                    sharedPref,
                    "lpgs",
                    Gson().toJson(pgsList.map { item -> item.value })
                )
                pgsList.forEach { item ->
                    item.isSelected = true
                }
            }
            rv_pgs?.adapter?.notifyDataSetChanged()
            allPgsSelected = !allPgsSelected
        }
        with(rv_pgs) {
            layoutManager = LinearLayoutManager(this@SoundSettings)
            addItemDecoration(DividerItemDecoration(this@SoundSettings, RecyclerView.VERTICAL))
            adapter = AudioCueSettingsAdapter(pgsList, this@SoundSettings, 1)
        }
        with(rv_banks) {
            layoutManager = LinearLayoutManager(this@SoundSettings)
            addItemDecoration(DividerItemDecoration(this@SoundSettings, RecyclerView.VERTICAL))
            adapter = AudioCueSettingsAdapter(banksList, this@SoundSettings, 2)
        }
    }

    /**
     * Clears the first-opening flag after the first visit, so later visits rely on the stored
     * lists.
     */
    override fun onDestroy() {
        super.onDestroy()
        PrefsUtils.putValue(sharedPref, "isfaudio", false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 1 refers to the gateway list and any other value to the bank list, matching the types given
     * to the adapters. The contents are replaced in place because each adapter holds these same
     * list instances.
     */
    fun updateList(list: ArrayList<ChoiceOption>, listType: Int) {
        if (listType == 1) {
            pgsList.clear()
            pgsList.addAll(list)
        } else {
            banksList.clear()
            banksList.addAll(list)
        }
        (if (listType == 1) rv_pgs else rv_banks).adapter?.notifyDataSetChanged()
    }

    override fun onItemToggled(position: Int, checked: Boolean, settingType: Int) {
        // Negative positions are ignored.
        if (position >= 0) {
            val itemType = object : TypeToken<ArrayList<String>>() {}.type
            // Type 2 reads from banksList and anything else from pgsList, while the key written
            // below is chosen by membership in selectedBanks or selectedPgs.
            val selectedItem = if (settingType == 2) {
                banksList[position]
            } else {
                pgsList[position]
            }.value!!

            val lbanks = sharedPref.getString("lbanks", "")!!
            val lpgs = sharedPref.getString("lpgs", "")!!
            val localPgs = if (lpgs.isNotEmpty()) Gson().fromJson<ArrayList<String>>(
                lpgs,
                itemType
            ) else arrayListOf()
            val localBanks = if (lbanks.isNotEmpty()) Gson().fromJson<ArrayList<String>>(
                lbanks,
                itemType
            ) else arrayListOf()
            // A value is added only when it is not already stored, so the stored list never gains
            // duplicates.
            if (checked) {
                if (selectedBanks.contains(selectedItem) && !localBanks.contains(selectedItem)) {
                    localBanks.add(selectedItem)
                    PrefsUtils.putValue(sharedPref, "lbanks", Gson().toJson(localBanks))
                } else if (selectedPgs.contains(selectedItem) && !localPgs.contains(selectedItem)) {
                    localPgs.add(selectedItem)
                    PrefsUtils.putValue(sharedPref, "lpgs", Gson().toJson(localPgs))
                }
            } else {
                if (selectedBanks.contains(selectedItem)) {
                    localBanks.remove(selectedItem)
                    PrefsUtils.putValue(sharedPref, "lbanks", Gson().toJson(localBanks))
                } else {
                    localPgs.remove(selectedItem)
                    PrefsUtils.putValue(sharedPref, "lpgs", Gson().toJson(localPgs))
                }
            }
        }
    }
}
