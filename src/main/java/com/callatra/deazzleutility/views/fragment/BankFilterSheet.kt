/*
 * Shows a bottom sheet where the user picks a start date, an end date and payment sources to
 * filter bank entries, and keeps those choices in filterState. onViewCreated puts placeholder text
 * in the date fields, wires the click listeners, resets earlier choices when the "isClear"
 * argument is true, and observes the shared PaymentViewModel list to fill or hide the payment
 * source section. Each date picker limits its range using the other chosen date. Apply accepts
 * either both dates or neither, stores the adapter's selection, reports the result to the host
 * activity through onChanged3 and to the FilterListener, then dismisses the sheet. homeActivity is
 * set in onAttach and nulled in onDetach.
 */
package com.callatra.deazzleutility.views.fragment

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.data.ChoiceOption
import com.callatra.deazzleutility.data.DateRangeFilter
import com.callatra.deazzleutility.listener.TriStateListener
import com.callatra.deazzleutility.adapter.PaymentSourcesAdapter
import com.callatra.deazzleutility.util.DateUtils
import com.callatra.deazzleutility.util.AppUtils.logFirebaseEvent
import com.callatra.deazzleutility.viewmodel.PaymentViewModel
import com.callatra.deazzleutility.views.activity.HomeActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_bottom_sheet_bank.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Calendar
import java.util.Date

class BankFilterSheet : BottomSheetDialogFragment() {

    /**
     * Filled in onAttach by casting the host activity to HomeActivity, so attaching the sheet to
     * any other activity throws ClassCastException; it is null after onDetach, which is why every
     * call on it uses a safe call.
     */
    private var homeActivity: TriStateListener? = null
    /**
     * sharedViewModel scopes the PaymentViewModel to the host activity, so the sheet reads the
     * same payment source data the activity holds.
     */
    private val bankViewModel: PaymentViewModel by sharedViewModel()
    /**
     * Built again with an empty list on each onViewCreated; clearPaymentSources reaches into it,
     * so that call must come after it is built.
     */
    private lateinit var filterPaymentSourcesAdapter: PaymentSourcesAdapter
    /**
     * Set from outside through setFilterListener; while it is null, apply and clear only notify
     * homeActivity.
     */
    private var filterListener: FilterListener? = null

    // Calendars for date selection
    private var fromCalendar: Calendar = Calendar.getInstance()
    /**
     * Both calendars start at the current date and take the last picked day, so reopening a picker
     * opens on the previous choice.
     */
    private var toCalendar: Calendar = Calendar.getInstance()

    // Filter state holder
    var filterState = DateRangeFilter(null, null, null)

    /**
     * Called just before the sheet dismisses itself: onFilterApplied from the apply button,
     * onFilterCleared from the clear link.
     */
    interface FilterListener {
        fun onFilterApplied()
        fun onFilterCleared()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_bottom_sheet_bank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize UI
        setDefaultDateHints()

        // read boolean paramter value from Bundle
        val args = arguments!!
        val isCredit = args.getBoolean("isCredit")
        // getBoolean returns false when the key is missing, so the sheet keeps earlier filterState
        // unless the caller passes "isClear" as true.
        val clearPreviousFilters = args.getBoolean("isClear")

        // Must run before the clearPaymentSources call below, which calls into this adapter.
        filterPaymentSourcesAdapter = PaymentSourcesAdapter(context!!, ArrayList<ChoiceOption>())


        if (clearPreviousFilters) {
            clearFilters()
            clearPaymentSources() // Clear payment sources and uncheck the adapter
        }

        // Observe payment sources from the ViewModel
        bankViewModel.getReferrals().observe(this, Observer { paymentSourceList ->

            if (paymentSourceList != null) {
                // A null list leaves the section as the layout defines it; an empty list hides the
                // heading, the list and the clear link.
                if (paymentSourceList.isNotEmpty()) {
                    // Set a LinearLayoutManager for the payment sources RecyclerView
                    recycler_view_payment_sources_bank.layoutManager =
                        LinearLayoutManager(context)

                    // Fill the adapter and attach it to the RecyclerView
                    filterPaymentSourcesAdapter.setItems(paymentSourceList)
                    recycler_view_payment_sources_bank.adapter = filterPaymentSourcesAdapter
                    recycler_view_payment_sources_bank.visibility = View.VISIBLE
                    tvPaymentSources_bank.visibility = View.VISIBLE
                    text_clear_payment_source_bank.visibility = View.VISIBLE

                } else {
                    recycler_view_payment_sources_bank.visibility = View.GONE
                    tvPaymentSources_bank.visibility = View.GONE
                    text_clear_payment_source_bank.visibility = View.GONE
                }
            }
        })


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs before anything else in onViewCreated and also wires the click listeners, so the fields
     * and buttons respond as soon as the view exists.
     */
    private fun setDefaultDateHints() {
        input_layout_from_income_bank.isHintEnabled = false
        input_layout_to_income_bank.isHintEnabled = false

        edit_from_date_income_bank.setText(getString(R.string.select_start_date))
        edit_to_date_income_bank.setText(getString(R.string.select_end_date))

        setupClickListeners()
    }

    private fun setupClickListeners() {

        text_clear_payment_source_bank.setOnClickListener {
            clearFilters()
            clearPaymentSources()

            // Check if start date, end date, or any payment sources are available
            val isHomeFragmentAgain =
                filterState.startTime != null || filterState.endTime != null || filterState.selectedPaymentSources != null

            if (isHomeFragmentAgain) {
                homeActivity?.onChanged3(true, true, false)

            } else {
                homeActivity?.onChanged3(true, false, false)
            }

            filterListener?.onFilterCleared()

            dismiss()

        }

        // Setup "To Date" picker
        edit_to_date_income_bank.setOnClickListener {
            // The picker opens on toCalendar's day. The chosen day is stored through
            // DateUtils.getEndOfDayMillis, not as a bare date, so the range reaches the end of
            // that day.
            val datePickerDialog = DatePickerDialog(
                context!!,
                { _, year, month, day ->
                    toCalendar.set(year, month, day)
                    filterState.endTime = DateUtils.getEndOfDayMillis(year, month, day)

                    input_layout_to_income_bank.isHintEnabled = true
                    input_layout_to_income_bank.hint = getString(R.string.filter_to)
                    edit_to_date_income_bank.hint = getString(R.string.filter_to)
                    edit_to_date_income_bank.setText(DateUtils.formatDate(year, month, day))
                },
                toCalendar.get(Calendar.YEAR),
                toCalendar.get(Calendar.MONTH),
                toCalendar.get(Calendar.DAY_OF_MONTH)
            )
            // Days after the current moment cannot be picked as an end date.
            datePickerDialog.datePicker.maxDate = Date().time
            // Set minDate based on the filterState.startTime, if available
            if (filterState.startTime != null && filterState.startTime != 0L) {
                // The earliest end date is the stored start value, so the end can fall on the same
                // day as the start but not before it.
                datePickerDialog.datePicker.minDate = filterState.startTime!!
            } else {
                // Without a start date, the earliest selectable day is today
                datePickerDialog.datePicker.minDate = Date().time
            }

            datePickerDialog.show()
        }

        // Setup "From Date" picker
        edit_from_date_income_bank!!.setOnClickListener {
            val datePickerDialog = DatePickerDialog(
                context!!,
                { _, year, month, day ->
                    fromCalendar.set(year, month, day)
                    // Stored through DateUtils.getStartOfDayMillis; the end picker later uses this
                    // value as its minDate.
                    filterState.startTime = DateUtils.getStartOfDayMillis(year, month, day)

                    input_layout_from_income_bank.isHintEnabled = true
                    input_layout_from_income_bank.hint = getString(R.string.filter_from)
                    edit_from_date_income_bank.hint = getString(R.string.filter_from)
                    edit_from_date_income_bank!!.setText(DateUtils.formatDate(year, month, day))


                },
                fromCalendar.get(Calendar.YEAR),
                fromCalendar.get(Calendar.MONTH),
                fromCalendar.get(Calendar.DAY_OF_MONTH)
            )
            if (filterState.endTime != null && filterState.endTime != 0L) {
                // The latest start date is the stored end value; with no end picked, the limit is
                // the current moment.
                datePickerDialog.datePicker.maxDate = filterState.endTime!!
            } else {
                datePickerDialog.datePicker.maxDate = Date().time
            }
            datePickerDialog.show()
        }


        btn_apply_filter_bank!!.setOnClickListener {
            if (validateDateRange()) {
                val bundle = Bundle()
                logFirebaseEvent(bundle, "select_apply_filter_bank", context)

                // The selection is read from the adapter only here, so ticking boxes and then
                // closing the sheet another way leaves filterState unchanged.
                filterState.selectedPaymentSources = filterPaymentSourcesAdapter.getSelectedItems()

                // Check if start date, end date, or any payment sources are available
                val isHomeFragmentAgain =
                    (filterState.startTime == null || filterState.endTime == null) && (filterState.selectedPaymentSources as ArrayList<String>).size <= 0

                // True when a date is missing and no source is selected. For example, both dates
                // set and no sources gives false and onChanged3(true, true, false); no dates and
                // one source also gives false.
                if (isHomeFragmentAgain) {
                    homeActivity?.onChanged3(true, false, false)
                } else {
                    homeActivity?.onChanged3(true, true, false)
                }

                // The opposite of isHomeFragmentAgain, so onFilterApplied fires only when the
                // sheet reported onChanged3(true, true, false).
                val applyApi = !((filterState.startTime == null || filterState.endTime == null) && (filterState.selectedPaymentSources as ArrayList<String>).size <= 0)

                if (applyApi) {
                      filterListener?.onFilterApplied()
                }

                dismiss()
            }
        }

    }

    /**
     * Fails when exactly one date is set, showing a toast that names the missing date and keeping
     * the sheet open; both dates null or both set pass. For example, with only a start picked, the
     * enddate_validation toast shows and apply does nothing.
     */
    private fun validateDateRange(): Boolean {

        if (filterState.endTime != null && filterState.startTime == null) {
            Toast.makeText(context, getString(R.string.startdate_validation), Toast.LENGTH_SHORT).show()
            return false
        }

        if (filterState.startTime != null && filterState.endTime == null) {
            Toast.makeText(context, getString(R.string.enddate_validation), Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }

    /**
     * Resets only the dates and their fields; payment sources are cleared separately. It touches
     * the view fields, so it works only while the view exists.
     */
    fun clearFilters() {
        filterState.startTime = null
        filterState.endTime = null

        input_layout_from_income_bank.isHintEnabled = false
        input_layout_to_income_bank.isHintEnabled = false
        edit_from_date_income_bank.setText(getString(R.string.select_start_date))
        edit_to_date_income_bank.setText(getString(R.string.select_end_date))
    }

    /**
     * Unticks every item in the adapter and sets the stored selection to null, not to an empty
     * list.
     */
    fun clearPaymentSources(){
        filterPaymentSourcesAdapter.clearSelection()
        filterState.selectedPaymentSources = null
    }

    fun setFilterListener(listener: FilterListener?) {
        this.filterListener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        homeActivity = activity as HomeActivity
    }

    override fun onDetach() {
        super.onDetach()
        homeActivity = null
    }

}
