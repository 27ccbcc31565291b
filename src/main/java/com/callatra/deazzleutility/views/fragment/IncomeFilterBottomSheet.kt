/*
 * Shows a bottom sheet where the user narrows income records by a start and end date and by
 * payment sources, all kept in filterModel. Payment sources come from the shared view model's
 * statements, and the section is shown only when that list is non-empty. Each date picker limits
 * the other through filterModel's start and end times. On apply, the dates are validated, the
 * adapter's selection is copied in, the view model reloads summary, paged payments and
 * transactions, and HomeActivity is told through onFilterChanged before the sheet closes.
 * homeActivity is set in onAttach, and the adapter is built in onViewCreated before any listener
 * reads it.
 */
package com.callatra.deazzleutility.views.fragment

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.custom.CustomRecyclerView
import com.callatra.deazzleutility.data.ChoiceOption
import com.callatra.deazzleutility.data.PaymentModeFilter
import com.callatra.deazzleutility.listener.TriStateListener
import com.callatra.deazzleutility.adapter.PaymentSourcesAdapter
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.DateUtils
import com.callatra.deazzleutility.views.activity.HomeActivity
import com.callatra.deazzleutility.viewmodel.TransactionViewModel2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class IncomeFilterBottomSheet : BottomSheetDialogFragment() {
    /**
     * Built in onViewCreated, so clearPaymentSources and the apply handler must only run once the
     * view exists, or the lateinit read throws.
     */
    private lateinit var filterPaymentSourcesAdapter: PaymentSourcesAdapter
    /**
     * Set by an unchecked cast in onAttach, so this sheet must be hosted by HomeActivity or
     * attaching throws ClassCastException.
     */
    var homeActivity: HomeActivity? = null
        private set
    /**
     * Koin's sharedViewModel scopes this to the host activity, so statements and the reload calls
     * are shared with HomeActivity rather than private to the sheet.
     */
    private val viewModel: TransactionViewModel2 by sharedViewModel()
    /**
     * Both calendars start at today and keep the last picked date, which seeds the matching picker
     * when it is reopened.
     */
    private var fromCalendar: Calendar = Calendar.getInstance()
    private var toCalendar: Calendar = Calendar.getInstance()
    /**
     * A null start, end and source list means no filter of that kind; apply and clear both read
     * these fields.
     */
    var filterModel = PaymentModeFilter(null, null, null, null)
        private set
    /**
     * Passed unchanged into every view model load call made on apply.
     */
    var filterApplied = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        homeActivity = activity as HomeActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_bottom_sheet, container, false)
        return view

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new, empty adapter is made each time the view is created; rows only arrive through the
        // statements observer below.
        filterPaymentSourcesAdapter=PaymentSourcesAdapter(context!!, ArrayList<ChoiceOption>())
        initDateFields()
        // Observed with the fragment as lifecycle owner; a null emission leaves the section
        // untouched, a non-empty list shows it and an empty list hides it.
        viewModel.statements.observe(this){
            if (it != null) {
                if (it.isNotEmpty()) {
                    requireView().findViewById<CustomRecyclerView>(R.id.recycler_view_payment_sources).layoutManager =
                        LinearLayoutManager(context)
                filterPaymentSourcesAdapter.setItems(it)

                   // When no sources were applied yet, the adapter's selection is reset after the
                   // new items are set.
                   val list= filterModel.selectedPaymentSources
                    if (list.isNullOrEmpty()){
                        filterPaymentSourcesAdapter.clearSelection()
                    }
                    requireView().findViewById<CustomRecyclerView>(R.id.recycler_view_payment_sources).adapter =
                        filterPaymentSourcesAdapter
                    requireView().findViewById<CustomRecyclerView>(R.id.recycler_view_payment_sources).visibility =
                        View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.tvPaymentSources).visibility =
                        View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.text_clear_payment_source).visibility =
                        View.VISIBLE
                    requireView().findViewById<View>(R.id.view_payment_source).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<CustomRecyclerView>(R.id.recycler_view_payment_sources).visibility =
                        View.GONE
                    requireView().findViewById<AppCompatTextView>(R.id.tvPaymentSources).visibility =
                        View.GONE
                    requireView().findViewById<AppCompatTextView>(R.id.text_clear_payment_source).visibility =
                        View.GONE
                    requireView().findViewById<View>(R.id.view_payment_source).visibility =
                        View.GONE
                }
            }
        }

    }
    private fun initDateFields() {
        // Hints stay off so the placeholder text reads as the field content; a date pick turns the
        // floating label back on.
        requireView().findViewById<TextInputLayout>(R.id.input_layout_from_income).isHintEnabled=false
        requireView().findViewById<TextInputLayout>(R.id.input_layout_to_income).isHintEnabled=false

        requireView().findViewById<TextInputEditText>(R.id.edit_from_date_income).setText(getString(R.string.select_start_date))
        requireView().findViewById<TextInputEditText>(R.id.edit_to_date_income).setText(getString(R.string.select_end_date))

        // setupListeners calls requireView, so this chain must run from onViewCreated or later.
        setupListeners()
    }
    private fun setupListeners() {

        // Clears both dates and sources, notifies the activity and closes the sheet without
        // reloading anything through the view model.
        requireView().findViewById<AppCompatTextView>(R.id.text_clear_payment_source).setOnClickListener {
            clearDates()
            clearPaymentSources()
            if ((filterModel.startTime!=null && filterModel.endTime!=null) || filterModel.selectedPaymentSources !=null)
            homeActivity!!.onFilterChanged(false,true,true)
            else
                homeActivity!!.onFilterChanged(false,false,true)
            dismiss()
        }

            requireView().findViewById<TextInputEditText>(R.id.edit_to_date_income).setOnClickListener {
            // Stores the pick in toCalendar for the next opening and sets endTime to what
            // DateUtils.getEndOfDayMillis returns for that day.
            var listener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
                toCalendar.set(Calendar.YEAR, year)
                // DatePickerDialog's month and Calendar.MONTH are both zero-based, so January
                // arrives as 0 and is stored as-is.
                toCalendar.set(Calendar.MONTH, month)
                toCalendar.set(Calendar.DAY_OF_MONTH, day)
                filterModel.endTime = DateUtils.getEndOfDayMillis(year, month, day)
                requireView().findViewById<TextInputLayout>(R.id.input_layout_to_income).isHintEnabled=true
                requireView().findViewById<TextInputLayout>(R.id.input_layout_to_income).hint=getString(R.string.filter_to)
                requireView().findViewById<TextInputEditText>(R.id.edit_to_date_income).hint=getString(R.string.filter_to)
                requireView().findViewById<TextInputEditText>(R.id.edit_to_date_income).setText(DateUtils.formatDate(year, month, day))
            }
            val currentYear = toCalendar.get(Calendar.YEAR)
            val currentMonth = toCalendar.get(Calendar.MONTH)
            val currentDay = toCalendar.get(Calendar.DAY_OF_MONTH)
            var datepickerdialog = DatePickerDialog(context!!, listener, currentYear, currentMonth, currentDay)
            // The end date can never be later than the current moment.
            datepickerdialog.datePicker.maxDate = Date().time
            // The end date cannot lie before a chosen start date
            if (filterModel.startTime != null && filterModel.startTime != 0L) {
                datepickerdialog.datePicker.minDate = filterModel.startTime!!
                datepickerdialog.show()
            } else {
                datepickerdialog.datePicker.minDate = Date().time
                datepickerdialog.show()
            }
        }
        requireView().findViewById<TextInputEditText>(R.id.edit_from_date_income).setOnClickListener {
            // Mirrors the end-date listener but fills fromCalendar and startTime through
            // DateUtils.getStartOfDayMillis.
            var listener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
                fromCalendar.set(Calendar.YEAR, year)
                fromCalendar.set(Calendar.MONTH, month)
                fromCalendar.set(Calendar.DAY_OF_MONTH, day)
                filterModel.startTime = DateUtils.getStartOfDayMillis(year, month, day)
                view?.findViewById<TextInputLayout>(R.id.input_layout_from_income)?.isHintEnabled=true
                view?.findViewById<TextInputLayout>(R.id.input_layout_from_income)?.hint=getString(R.string.filter_from)
                requireView().findViewById<TextInputEditText>(R.id.edit_from_date_income).hint=getString(R.string.filter_from)
                requireView().findViewById<TextInputEditText>(R.id.edit_from_date_income)!!.setText(DateUtils.formatDate(year, month, day))
            }
            val currentYear = fromCalendar.get(Calendar.YEAR)
            val currentMonth = fromCalendar.get(Calendar.MONTH)
            val currentDay = fromCalendar.get(Calendar.DAY_OF_MONTH)
            // No minDate is set here, so any past day up to the maxDate chosen below can be
            // picked.
            var datepickerdialog = DatePickerDialog(context!!, listener, currentYear, currentMonth, currentDay)
            // The start date cannot lie after a chosen end date
            if (filterModel.endTime != null && filterModel.endTime != 0L) {
                datepickerdialog.datePicker.maxDate = filterModel.endTime!!
                datepickerdialog.show()
            } else {
                datepickerdialog.datePicker.maxDate = Date().time
                datepickerdialog.show()
            }
        }
        requireView().findViewById<AppCompatButton>(R.id.btn_apply_filter).setOnClickListener {
            // A half-chosen range shows a toast and keeps the sheet open with nothing reloaded.
            if (validateDates()) {
                AppUtils.logFirebaseEvent(
                    Bundle(), "select_apply_filter", context
                )
                // Selection is copied from the adapter only here, so ticks made without pressing
                // apply are not kept in filterModel.
                filterModel.selectedPaymentSources = filterPaymentSourcesAdapter.getSelectedItems()
                // Reloads when both dates are set; otherwise reloads only when at least one source
                // is selected. With neither, no reload is requested, but the activity is still
                // notified.
                if (filterModel.startTime!=null &&filterModel.endTime!=null)
                {
                    viewModel.loadSummary(
                        filterModel.startTime,filterModel.endTime,filterModel.selectedPaymentSources,filterApplied
                    )
                viewModel.loadPagedPayments(
                    filterModel,
                isInitialLoad = true,filterApplied)
                viewModel.loadTransactions(filterModel,filterApplied)
                }
                else if((filterModel.selectedPaymentSources as ArrayList<String>).size > 0){
                    viewModel.loadSummary(
                        filterModel.startTime,filterModel.endTime,filterModel.selectedPaymentSources,filterApplied
                    )
                viewModel.loadPagedPayments(
                filterModel,
                isInitialLoad = true,filterApplied)
                viewModel.loadTransactions(filterModel,filterApplied)
                }
                // The second flag is true whenever a date range or any source is active and false
                // otherwise.
                if (filterModel.startTime!=null &&filterModel.endTime!=null)
                {
                    homeActivity!!.onFilterChanged(false,true,true)
                }
                else if((filterModel.selectedPaymentSources as ArrayList<String>).size > 0)
                {
                    homeActivity!!.onFilterChanged(false,true,true)
                }
                else{
                    homeActivity!!.onFilterChanged(false,false,true)
                }
               dismiss()
            }
        }
    }
    // Both dates have to be chosen together
    private fun validateDates(): Boolean {

      // Passes when both dates are null (no date filter) or both are set; a lone start or a lone
      // end fails with its own message.
      if (filterModel.endTime!=null && filterModel.startTime==null){
          Toast.makeText(context,getString(R.string.startdate_validation),Toast.LENGTH_SHORT).show()
          return false
      }
        else if (filterModel.startTime!=null && filterModel.endTime==null){
          Toast.makeText(context,getString(R.string.enddate_validation),Toast.LENGTH_SHORT).show()
          return false
      }
        return true
    }
    fun clearDates(){
        // The calendars are not reset, so the pickers still open on the last chosen day after a
        // clear.
        filterModel.startTime=null
        filterModel.endTime=null
        // The view? calls skip the field resets when no view exists, while the model fields are
        // cleared either way.
        view?.findViewById<TextInputLayout>(R.id.input_layout_from_income)?.isHintEnabled=false
        view?.findViewById<TextInputLayout>(R.id.input_layout_to_income)?.isHintEnabled=false
        view?.findViewById<TextInputEditText>(R.id.edit_from_date_income)?.setText(getString(R.string.select_start_date))
        view?.findViewById<TextInputEditText>(R.id.edit_to_date_income)?.setText(getString(R.string.select_end_date))
    }
    fun clearPaymentSources(){
        // Resets the adapter's ticks and drops the stored list, so the next apply reads a fresh
        // selection.
        filterPaymentSourcesAdapter.clearSelection()
        filterModel.selectedPaymentSources=null
    }
}
