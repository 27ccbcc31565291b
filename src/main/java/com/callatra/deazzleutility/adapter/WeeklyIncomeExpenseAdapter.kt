/*
 * Shows weekly income and expense rows from Gson JsonObjects, one per week, each holding a date
 * range and credit and debit amounts.
 */
package com.callatra.deazzleutility.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.google.gson.JsonObject

class WeeklyIncomeExpenseAdapter(private val context: Context, private var items: ArrayList<JsonObject>?) :
        RecyclerView.Adapter<WeeklyIncomeExpenseAdapter.IncomeExpenseViewHolder>() {

    /**
     * Each object needs weekdate, credit_amount and debit_amount; the amounts are printed as their
     * raw strings after the rupee sign, with no formatting.
     */
    override fun onBindViewHolder(holder: IncomeExpenseViewHolder, position: Int) {
        val jsonElement = items!![position]
        var jsonPrimitive = jsonElement.get("weekdate")
        holder.dateRangeView.text = jsonPrimitive.asString
        jsonPrimitive = jsonElement.get("credit_amount")
        holder.incomeView.text = context.getString(R.string.rupee_sign) + jsonPrimitive.asString
        jsonPrimitive = jsonElement.get("debit_amount")
        holder.expenseView.text = context.getString(R.string.rupee_sign) + jsonPrimitive.asString
    }

    /**
     * The list must be non-null by the time RecyclerView reads the count; an empty list shows no
     * rows.
     */
    override fun getItemCount(): Int {
        return items!!.size
    }

    /**
     * Inflates with the adapter's context rather than the parent's, and passes false for
     * attachToRoot because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IncomeExpenseViewHolder {
        val layout = LayoutInflater.from(context).inflate(R.layout.adapter_startup_report_income_expense, parent, false)
        return IncomeExpenseViewHolder(layout)
    }

    class IncomeExpenseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateRangeView: TextView = itemView.findViewById(R.id.tvDateRange)
        val incomeView: TextView = itemView.findViewById(R.id.tvIncome)
        val expenseView: TextView = itemView.findViewById(R.id.tvExpense)
    }

}
