package com.callatra.deazzleutility.transactions

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.idleUntil
import com.callatra.deazzleutility.onboarding.SmsInbox
import com.callatra.deazzleutility.transactions.Home.count
import com.callatra.deazzleutility.transactions.Home.launchHome
import com.callatra.deazzleutility.transactions.Home.rowTexts
import com.callatra.deazzleutility.transactions.Home.swipe
import com.callatra.deazzleutility.transactions.Home.tab
import com.callatra.deazzleutility.transactions.Home.tapRow
import com.callatra.deazzleutility.transactions.Home.text
import com.callatra.deazzleutility.transactions.Home.withImportedSms
import com.callatra.deazzleutility.transactions.Ledger.click
import com.callatra.deazzleutility.transactions.Ledger.settle
import com.callatra.deazzleutility.transactions.Ledger.type
import com.callatra.deazzleutility.util.SwipeToEditCallback
import com.callatra.deazzleutility.views.activity.EditBankTransactionActivity
import com.callatra.deazzleutility.views.activity.EditQRPOSTransactionActivity
import com.callatra.deazzleutility.views.activity.TransactionActivity
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The income and bank tabs on payments imported from the phone's SMS (J109-J114, J120-J123) and their edit screens (J026-J029). */
@RunWith(AndroidJUnit4::class)
class SmsTabsTest {

    @After
    fun releaseInbox() = SmsInbox.release()

    /** J109, J110: incoming (UPI income and bank credit) and outgoing payments, and one chip per gateway. */
    @Test
    fun incomeTabListsIncomingAndOutgoingWithGatewayChips() {
        withImportedSms("device-income-1", "9876540001")
        val income = tab(launchHome(), R.id.navigation_qrpos).requireView()
        idleUntil { count(income, R.id.recycler_view_income) == 2 && count(income, R.id.rv_gateways) == 2 }
        income.findViewById<TabLayout>(R.id.tab_income_fragment).getTabAt(1)!!.select()
        idleUntil { count(income, R.id.recycler_view_income) == 1 }
        assertTrue(rowTexts(income.findViewById(R.id.recycler_view_income), 0).any { it.contains("500") })
    }

    /** J111 and J110's tap: a row's mode and a gateway chip open their transactions. */
    @Test
    fun rowAndChipOpenTheirTransactions() {
        withImportedSms("device-income-2", "9876540002")
        val home = launchHome()
        val income = tab(home, R.id.navigation_qrpos).requireView()
        idleUntil { count(income, R.id.recycler_view_income) == 2 && count(income, R.id.rv_gateways) == 2 }
        val rows = income.findViewById<RecyclerView>(R.id.recycler_view_income)
        rows.findViewHolderForAdapterPosition(0) ?: rowTexts(rows, 0)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.chip).performClick()
        settle()
        val byMode = shadowOf(home).nextStartedActivity
        assertEquals(TransactionActivity::class.java.name, byMode.component!!.className)
        assertEquals("UPI", byMode.getStringExtra("payment_mode"))
        tapRow(income.findViewById(R.id.rv_gateways), 0)
        val byGateway = shadowOf(home).nextStartedActivity
        assertEquals(TransactionActivity::class.java.name, byGateway.component!!.className)
        assertTrue(byGateway.getStringExtra("gateway")!!.isNotEmpty())
    }

    /** J113 swipe to remove: the row leaves the list, and the removed payment leaves the chips' totals. */
    @Test
    fun swipedIncomeLeavesListAndTotals() {
        withImportedSms("device-income-3", "9876540003")
        val income = tab(launchHome(), R.id.navigation_qrpos).requireView()
        idleUntil { count(income, R.id.recycler_view_income) == 2 && count(income, R.id.rv_gateways) == 2 }
        val removed = Home.removalsTold(income.findViewById(R.id.recycler_view_income))
        swipe(income.findViewById(R.id.recycler_view_income), 0)
        assertEquals(1, count(income, R.id.recycler_view_income))
        assertEquals(1, removed())
        val again = tab(launchHome(), R.id.navigation_qrpos).requireView()
        idleUntil { count(again, R.id.rv_gateways) == 1 }
        assertEquals(1, count(again, R.id.recycler_view_income))
    }

    /** J114 swipe to edit, J028 rename the customer, J029 show the SMS. */
    @Test
    fun swipeEditRenamesTheCustomer() {
        withImportedSms("device-income-4", "9876540004")
        val home = launchHome()
        val income = tab(home, R.id.navigation_qrpos).requireView()
        idleUntil { count(income, R.id.recycler_view_income) == 2 }
        val list = income.findViewById<RecyclerView>(R.id.recycler_view_income)
        swipe(list, 0, SwipeToEditCallback::class.java, androidx.recyclerview.widget.ItemTouchHelper.RIGHT)
        val next = shadowOf(home).nextStartedActivity
        assertEquals(EditQRPOSTransactionActivity::class.java.name, next.component!!.className)
        val edit = Robolectric.buildActivity(EditQRPOSTransactionActivity::class.java, next).setup().get()
        settle()
        click(edit, R.id.tvShowSmsQRPOS)
        assertTrue(text(edit.window.decorView, R.id.tvShowSmsQRPOS).contains("UPI Ref"))
        type(edit, R.id.edt_customer_name_qrpos, "Anita S")
        click(edit, R.id.btn_save_qrpos)
        idleUntil { edit.isFinishing }
        val again = tab(launchHome(), R.id.navigation_qrpos).requireView()
        idleUntil { count(again, R.id.recycler_view_income) == 2 }
        assertTrue((0..1).any { rowTexts(again.findViewById(R.id.recycler_view_income), it).contains("Anita S") })
    }

    /** J120: bank credits and debits with today's count and total. */
    @Test
    fun bankTabShowsCreditsAndDebitsWithTodaysTotal() {
        withImportedSms("device-bank-1", "9876540005")
        val home = launchHome()
        val bank = tab(home, R.id.navigation_bank).requireView()
        idleUntil { count(bank, R.id.rv_bank) == 1 && text(bank, R.id.value_of_amount_bank) == "₹ 1,250" }
        assertEquals(bank.context.getString(R.string.x_transactions, "1"), text(bank, R.id.number_of_amount_bank))
        bank.findViewById<TabLayout>(R.id.tab_bank_layout).getTabAt(1)!!.select()
        idleUntil { text(bank, R.id.value_of_amount_bank) == "₹ 500" && count(bank, R.id.rv_bank) == 1 }
        // back on the tab after another one, the list is filled again
        tab(home, R.id.navigation_qrpos)
        val again = tab(home, R.id.navigation_bank).requireView()
        idleUntil { again.findViewById<RecyclerView>(R.id.rv_bank).adapter?.itemCount == 1 }
    }

    /** J122: a swiped bank payment leaves the list and today's total. */
    @Test
    fun swipedBankPaymentLeavesListAndTotal() {
        withImportedSms("device-bank-2", "9876540006")
        val bank = tab(launchHome(), R.id.navigation_bank).requireView()
        idleUntil { count(bank, R.id.rv_bank) == 1 }
        swipe(bank.findViewById(R.id.rv_bank), 0)
        idleUntil { count(bank, R.id.rv_bank) == 0 }
        val again = tab(launchHome(), R.id.navigation_bank).requireView()
        idleUntil { text(again, R.id.number_of_amount_bank) == bank.context.getString(R.string.x_transactions, "0") }
    }

    /** J123 open a bank payment, J027 show its SMS, J026 rename the payer. */
    @Test
    fun bankPaymentOpensToRenameThePayer() {
        withImportedSms("device-bank-3", "9876540007")
        val home = launchHome()
        val bank = tab(home, R.id.navigation_bank).requireView()
        idleUntil { count(bank, R.id.rv_bank) == 1 }
        tapRow(bank.findViewById(R.id.rv_bank), 0)
        val next = shadowOf(home).nextStartedActivity
        assertEquals(EditBankTransactionActivity::class.java.name, next.component!!.className)
        val edit = Robolectric.buildActivity(EditBankTransactionActivity::class.java, next).setup().get()
        settle()
        click(edit, R.id.tvShowSms)
        assertTrue(text(edit.window.decorView, R.id.tvShowSms).contains("credited"))
        type(edit, R.id.edt_customer_name, "Ramesh K")
        click(edit, R.id.btn_save_bank)
        idleUntil { edit.isFinishing }
        idleUntil { rowTexts(bank.findViewById(R.id.rv_bank), 0).contains("Ramesh K") }
    }

    /** J083 one mode's transactions opened from a row, with today's count and total; J084 a date range with none of them. */
    @Test
    fun modeTransactionsWithTodaysTotalAndDateFilter() {
        withImportedSms("device-mode-1", "9876540008")
        val home = launchHome()
        val income = tab(home, R.id.navigation_qrpos).requireView()
        idleUntil { count(income, R.id.recycler_view_income) == 2 }
        val rows = income.findViewById<RecyclerView>(R.id.recycler_view_income)
        rowTexts(rows, 0)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.chip).performClick()
        settle()
        val screen = Robolectric.buildActivity(TransactionActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val view = screen.window.decorView
        idleUntil { count(view, R.id.recycler_view_transactions) == 1 && text(view, R.id.number_of_amount) == screen.getString(R.string.x_transactions, "1") }
        click(screen, R.id.btnFilter_transaction)
        val sheet = screen.supportFragmentManager.fragments.first { it is com.callatra.deazzleutility.views.fragment.TransactionFilterSheet }.requireView()
        Home.pickDate(sheet.findViewById(R.id.edit_from_date_income_cash), 3)
        Home.pickDate(sheet.findViewById(R.id.edit_to_date_income_cash), 2)
        sheet.findViewById<View>(R.id.btn_apply_filter_cash).performClick()
        idleUntil { view.findViewById<View>(R.id.empty_view_transactions).visibility == View.VISIBLE }
        assertEquals(screen.getString(R.string.x_transactions, "0"), text(view, R.id.number_of_amount))
    }

    /** J112 (J136's sheet): incoming payments of one chosen source. */
    @Test
    fun incomeFilteredBySource() {
        withImportedSms("device-filter-1", "9876540009")
        val home = launchHome()
        val income = tab(home, R.id.navigation_qrpos).requireView()
        idleUntil { count(income, R.id.recycler_view_income) == 2 }
        click(home, R.id.btnFilter)
        val sheet = home.supportFragmentManager.fragments.first { it is com.callatra.deazzleutility.views.fragment.IncomeFilterBottomSheet }.requireView()
        val sources = sheet.findViewById<RecyclerView>(R.id.recycler_view_payment_sources)
        idleUntil { sources.adapter?.itemCount == 2 }
        rowTexts(sources, 0)
        (0..1).map { sources.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<android.widget.CheckBox>(R.id.check_box) }
            .first { it.text == "QuickPay" }.performClick()
        sheet.findViewById<View>(R.id.btn_apply_filter).performClick()
        idleUntil { count(income, R.id.recycler_view_income) == 1 && count(income, R.id.rv_gateways) == 1 }
        assertTrue(rowTexts(income.findViewById(R.id.recycler_view_income), 0).any { it.contains("350") })
    }

    /** J121 (J133's sheet): a date range without payments empties the bank list and its count. */
    @Test
    fun bankFilteredByEmptyDateRange() {
        withImportedSms("device-filter-2", "9876540010")
        val home = launchHome()
        val fragment = tab(home, R.id.navigation_bank)
        val bank = fragment.requireView()
        idleUntil { count(bank, R.id.rv_bank) == 1 }
        click(home, R.id.btnFilter_bank)
        val sheet = fragment.childFragmentManager.fragments.first { it is com.callatra.deazzleutility.views.fragment.BankFilterSheet }.requireView()
        Home.pickDate(sheet.findViewById(R.id.edit_from_date_income_bank), 3)
        Home.pickDate(sheet.findViewById(R.id.edit_to_date_income_bank), 2)
        sheet.findViewById<View>(R.id.btn_apply_filter_bank).performClick()
        idleUntil { count(bank, R.id.rv_bank) == 0 && text(bank, R.id.number_of_amount_bank) == bank.context.getString(R.string.x_transactions, "0") }
        assertEquals(bank.context.getString(R.string.credit), text(bank, R.id.tv_todays_credit_bank))
    }
}
