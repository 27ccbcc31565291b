/*
 * Shows a bottom sheet where the user picks a start and an end date for filtering orders, then
 * asks the shared order list ViewModel to fetch orders within that range. Each date picker writes
 * its result into the mutable filter object and relabels its field, and each picker is bounded by
 * the other date so the range cannot be inverted. Apply validates that both dates are set before
 * fetching, while clear resets the filter and fetches straight away. The keepFilter flag decides
 * whether onResume wipes the selection, and isNew must be read from the arguments before any click
 * handler runs.
 */
package com.callatra.deazzleutility.views.fragment

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.data.DateRangeFilter
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.DateUtils
import com.callatra.deazzleutility.viewmodel.OrderListViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Calendar
import java.util.Date

class OrderFilterSheet : BottomSheetDialogFragment() {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so the screen listing orders sees
     * the same instance and receives the fetched results.
     */
    private val orderViewModel: OrderListViewModel by sharedViewModel()
    /**
     * Stays null until onViewCreated reads it; the clear and apply handlers force-unwrap it.
     */
    private var isNew: Boolean? = null
    /**
     * Remember the last picked dates so each picker reopens on them; both start at the current
     * moment.
     */
    private var fromCalendar: Calendar = Calendar.getInstance()
    private var toCalendar: Calendar = Calendar.getInstance()
    /**
     * When false, the next onResume resets both dates and the field labels; apply sets it back to
     * true.
     */
    private var keepFilter = true
    /**
     * Public and mutated in place by the pickers and clearFilter, and this same object is passed
     * to fetchFilteredOrders.
     */
    var filter: DateRangeFilter = DateRangeFilter(null, null, null)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_bottom_order_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the sheet was shown without an arguments bundle; a bundle missing the "isNew"
        // key yields false.
        val arg = arguments!!
        isNew = arg.getBoolean("isNew")

        initDateFields()
    }

    override fun onResume() {
        super.onResume()
        println("order:$keepFilter")
        if (!keepFilter) {
            clearFilter()
        }
    }


    /**
     * Hints are turned off so the placeholder prompts show as plain field text; listeners are
     * wired last, once the views exist.
     */
    private fun initDateFields() {
        requireView().findViewById<TextInputLayout>(R.id.input_layout_from_income_order)
            .isHintEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.input_layout_to_income_order)
            .isHintEnabled = false
        requireView().findViewById<TextInputEditText>(R.id.edit_from_date_income_order)
            .setText(getString(R.string.select_start_date))
        requireView().findViewById<TextInputEditText>(R.id.edit_to_date_income_order)
            .setText(getString(R.string.select_end_date))
        setupClickListeners()
    }

    private fun setupClickListeners() {
        requireView().findViewById<AppCompatTextView>(R.id.text_clear_payment_source_order)
            .setOnClickListener {
                // Times are cleared first, so the fetch below runs with a filter whose start and
                // end are both null.
                clearFilter()
                dismiss()
                orderViewModel.fetchFilteredOrders(filter, true, isNew!!)
            }

        requireView().findViewById<TextInputEditText>(R.id.edit_to_date_income_order)
            .setOnClickListener {
                val context = context!!
                val dateSetListener =
                    DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                        toCalendar[Calendar.YEAR] = year
                        // DatePicker months are zero-based like Calendar.MONTH, so March arrives
                        // as 2 and is stored unchanged.
                        toCalendar[Calendar.MONTH] = monthOfYear
                        toCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                        // The end bound comes from DateUtils.getEndOfDayMillis for the chosen day,
                        // while the start picker uses getStartOfDayMillis.
                        filter.endTime = DateUtils.getEndOfDayMillis(year, monthOfYear, dayOfMonth)
                        requireView().findViewById<TextInputLayout>(
                            R.id.input_layout_to_income_order
                        )
                            .isHintEnabled = true
                        requireView().findViewById<TextInputLayout>(
                            R.id.input_layout_to_income_order
                        )
                            .hint = getString(R.string.filter_to)

                        requireView().findViewById<TextInputEditText>(
                            R.id.edit_to_date_income_order
                        )
                            .hint = getString(R.string.filter_to)
                        requireView().findViewById<TextInputEditText>(
                            R.id.edit_to_date_income_order
                        ).setText(DateUtils.formatDate(year, monthOfYear, dayOfMonth))
                    }
                // Calendar.DATE is the same field as DAY_OF_MONTH, so the picker opens on the last
                // chosen end date.
                val datePickerDialog = DatePickerDialog(
                    context, dateSetListener, toCalendar[Calendar.YEAR],
                    toCalendar[Calendar.MONTH], toCalendar[Calendar.DATE]
                )
                // Dates after the current moment cannot be picked as the end.
                datePickerDialog.datePicker.maxDate = Date().time
                // With a start date set, the end picker cannot go earlier than it; a stored 0
                // counts as unset, the same as null.
                if (filter.startTime != null
                    && filter.startTime != 0L
                ) {
                    datePickerDialog.datePicker.minDate = filter.startTime!!
                } else {
                    datePickerDialog.datePicker.minDate = Date().time
                }
                datePickerDialog.show()
            }

        requireView().findViewById<TextInputEditText>(R.id.edit_from_date_income_order)
            .setOnClickListener {
                val bundle = Bundle()
                // The analytics event is logged with an empty bundle each time the start field is
                // tapped, before the picker opens.
                AppUtils.logFirebaseEvent(bundle, "select_from_date_order", context!!)
                val dateSetListener =
                    DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                        fromCalendar[Calendar.YEAR] = year
                        fromCalendar[Calendar.MONTH] = monthOfYear
                        fromCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                        filter.startTime = DateUtils.getStartOfDayMillis(year, monthOfYear, dayOfMonth)
                        requireView().findViewById<TextInputLayout>(
                            R.id.input_layout_from_income_order
                        )
                            .isHintEnabled = true
                        requireView().findViewById<TextInputLayout>(
                            R.id.input_layout_from_income_order
                        )
                            .hint = getString(R.string.filter_from)

                        requireView().findViewById<TextInputEditText>(
                            R.id.edit_from_date_income_order
                        )
                            .hint = getString(R.string.filter_from)
                        requireView().findViewById<TextInputEditText>(
                            R.id.edit_from_date_income_order
                        ).setText(DateUtils.formatDate(year, monthOfYear, dayOfMonth))
                    }
                val datePickerDialog = DatePickerDialog(
                    context!!, dateSetListener, fromCalendar[Calendar.YEAR],
                    fromCalendar[Calendar.MONTH], fromCalendar[Calendar.DATE]
                )
                // Mirrors the end picker: the chosen end date caps the start, otherwise the
                // current moment does.
                if (filter.endTime != null
                    && filter.endTime != 0L
                ) {
                    datePickerDialog.datePicker.maxDate = filter.endTime!!
                } else {
                    datePickerDialog.datePicker.maxDate = Date().time
                }
                datePickerDialog.show()
            }

        requireView().findViewById<AppCompatButton>(R.id.btn_apply_filter_order)
            .setOnClickListener {
                // On failure the sheet stays open and a toast names the missing date.
                if (isDateRangeValid()) {
                    val bundle = Bundle()
                    AppUtils.logFirebaseEvent(bundle, "select_apply_filter_order", context!!)
                    // Because isDateRangeValid returns true only when both times are non-null,
                    // this check always passes here.
                    if (filter.startTime != null && filter.endTime != null) {
                        orderViewModel.fetchFilteredOrders(filter, true, isNew!!)
                        // Keeps the chosen range in place when the sheet resumes, instead of
                        // onResume clearing it.
                        setKeepFilter(true)
                    }
                    dismiss()
                }
            }
    }

    /**
     * Checks three mismatched cases in turn: neither date set, only the end set (for example
     * endTime set, startTime null gives the start-date message), or only the start set.
     */
    private fun isDateRangeValid(): Boolean {
        if (filter.startTime == null
            && filter.endTime == null
        ) {
            Toast.makeText(
                context,
                getString(R.string.startenddate_validation),
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        if (filter.endTime != null
            && filter.startTime == null
        ) {
            Toast.makeText(
                context,
                getString(R.string.startdate_validation),
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        if (filter.startTime != null && filter.endTime == null
        ) {
            Toast.makeText(
                context,
                getString(R.string.enddate_validation),
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        return true
    }

    /**
     * Exposed so the host can ask for a reset on the next onResume by passing false.
     */
    fun setKeepFilter(keepFilter: Boolean) {
        this.keepFilter = keepFilter
    }

    /**
     * Uses requireView, so it throws if called while the sheet has no view; the calendars are left
     * unchanged, so the pickers still reopen on the previous dates.
     */
    fun clearFilter() {
        filter.startTime = null
        filter.endTime = null
        requireView().findViewById<TextInputLayout>(R.id.input_layout_from_income_order)
            .isHintEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.input_layout_to_income_order)
            .isHintEnabled = false
        requireView().findViewById<TextInputEditText>(R.id.edit_from_date_income_order)
            .setText(getString(R.string.select_start_date))
        requireView().findViewById<TextInputEditText>(R.id.edit_to_date_income_order)
            .setText(getString(R.string.select_end_date))
    }

    /**
     * Only delegates to the superclass; the sheet releases nothing of its own here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
