package com.callatra.deazzleutility.transactions

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.idleUntil
import com.callatra.deazzleutility.transactions.Home.count
import com.callatra.deazzleutility.transactions.Home.launchHome
import com.callatra.deazzleutility.transactions.Home.pickDate
import com.callatra.deazzleutility.transactions.Home.swipe
import com.callatra.deazzleutility.transactions.Home.tab
import com.callatra.deazzleutility.transactions.Home.text
import com.callatra.deazzleutility.transactions.Ledger.addCash
import com.callatra.deazzleutility.transactions.Ledger.loggedIn
import com.callatra.deazzleutility.transactions.Ledger.settle
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The cash tab: J124 ledger with today's total, J125 date filter, J126 swipe to remove. */
@RunWith(AndroidJUnit4::class)
class CashTabTest {

    private fun cashTab(vararg entries: Pair<String, Boolean>): View {
        loggedIn("98765310" + entries.size + entries.count { it.second })
        entries.forEachIndexed { i, (amount, out) -> addCash("Payer $i", amount, cashOut = out) }
        return tab(launchHome(), R.id.navigation_cash).requireView()
    }

    @Test
    fun cashInAndCashOutWithTodaysTotal() {
        val cash = cashTab("450" to false, "50" to true)
        idleUntil { count(cash, R.id.rv_cash) == 1 && text(cash, R.id.value_of_amount_cash) == "₹ 450" }
        assertEquals("Payer 0", Home.rowTexts(cash.findViewById(R.id.rv_cash), 0).first())
        cash.findViewById<TabLayout>(R.id.tab_cash_layout).getTabAt(1)!!.select()
        idleUntil { text(cash, R.id.value_of_amount_cash) == "₹ 50" }
        assertEquals("Payer 1", Home.rowTexts(cash.findViewById(R.id.rv_cash), 0).first())
        assertEquals(cash.context.getString(R.string.x_transactions, "1"), text(cash, R.id.number_of_amount_cash))
        assertEquals(1, count(cash, R.id.rv_cash))
    }

    /** J126 with Home's UNDO, and the rule that a removed payment leaves the totals. */
    @Test
    fun swipedEntryLeavesListAndTotal() {
        val cash = cashTab("450" to false)
        idleUntil { count(cash, R.id.rv_cash) == 1 }
        swipe(cash.findViewById(R.id.rv_cash), 0)
        assertEquals(0, count(cash, R.id.rv_cash))
        cash.rootView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        settle()
        assertEquals(1, count(cash, R.id.rv_cash))

        val restored = tab(launchHome(), R.id.navigation_cash).requireView()
        idleUntil { count(restored, R.id.rv_cash) == 1 && text(restored, R.id.value_of_amount_cash) == "₹ 450" }
        swipe(restored.findViewById(R.id.rv_cash), 0)
        val again = tab(launchHome(), R.id.navigation_cash).requireView()
        idleUntil { again.findViewById<View>(R.id.empty_view_cash).visibility == View.VISIBLE }
        assertEquals(cash.context.getString(R.string.x_transactions, "0"), text(again, R.id.number_of_amount_cash))
    }

    /** J126 with another entry left: the list is told of the swiped row alone. */
    @Test
    fun swipeLeavesTheOtherEntryListed() {
        val cash = cashTab("450" to false, "40" to false)
        idleUntil { count(cash, R.id.rv_cash) == 2 }
        val removed = Home.removalsTold(cash.findViewById(R.id.rv_cash))
        swipe(cash.findViewById(R.id.rv_cash), 0)
        assertEquals(1, count(cash, R.id.rv_cash))
        assertEquals(1, removed())
    }

    /** J125 with a range that holds no entry: the empty view and a zero count. */
    @Test
    fun emptyDateRangeShowsNoEntries() {
        val cash = cashTab("450" to false, "40" to false)
        idleUntil { count(cash, R.id.rv_cash) == 2 }
        cash.findViewById<View>(R.id.btnFilter_cash).performClick()
        settle()
        val sheet = (cash.context as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .first { it is com.callatra.deazzleutility.views.fragment.CashFilterSheet }.requireView()
        pickDate(sheet.findViewById(R.id.edit_from_date_income_cash), 3)
        pickDate(sheet.findViewById(R.id.edit_to_date_income_cash), 2)
        sheet.findViewById<View>(R.id.btn_apply_filter_cash).performClick()
        idleUntil { cash.findViewById<View>(R.id.empty_view_cash).visibility == View.VISIBLE }
        assertEquals(cash.context.getString(R.string.x_transactions, "0"), text(cash, R.id.number_of_amount_cash))
        assertEquals(cash.context.getString(R.string.cash_in_filter), text(cash, R.id.tv_cash_amount))
    }

    /** J110's cash chip: on the income tab it stands for the cash entries and opens the cash tab. */
    @Test
    fun cashChipOnIncomeOpensTheCashTab() {
        loggedIn("9876531201")
        addCash("Ravi", "450")
        val home = launchHome()
        val income = Home.shown(home).requireView()
        idleUntil { count(income, R.id.rv_gateways) == 1 }
        Home.tapRow(income.findViewById(R.id.rv_gateways), 0)
        assertEquals(com.callatra.deazzleutility.views.fragment.CashFragment::class.java, Home.shown(home).javaClass)
    }
}
