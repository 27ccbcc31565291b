/*
 * Shows a bottom sheet where the user picks a from/to date range and status checkboxes, then hands
 * the result to a FilterListener. After the view is created, initDateFields puts placeholder text
 * in the date fields and calls setClickListeners, which wires the clear link, both date pickers
 * and the apply button. All choices go into the single shared filterData; each date picker's
 * limits depend on the date already stored for the other end. Apply runs validateDateRange before
 * notifying the listener, and clear resets the sheet before notifying it.
 */
package com.callatra.deazzleutility.views.fragment

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.data.Filter
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.DateUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import java.util.Calendar
import java.util.Date

/**
 * The listener is taken in the constructor and can be replaced through the public property; it is
 * set to null when the view is destroyed.
 */
class ReferralLogFilterSheet(var listener: FilterListener? = null) : BottomSheetDialogFragment() {

    interface FilterListener {
        fun onFilterApplied(filter: Filter)
        fun onFilterCleared()
    }


    private val TAG = javaClass.simpleName

    private val fromCalendar = Calendar.getInstance()
    private val toCalendar = Calendar.getInstance()

    /**
     * One mutable instance for the sheet's lifetime, and the same object is passed to
     * onFilterApplied, so a later resetFilters nulls the fields the listener already holds. Times
     * are epoch seconds.
     */
    val filterData = Filter(null, null,null)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_referral_log_filter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val orderFrom = this.arguments
        initDateFields()
    }

    fun setFilterApplied(filterApplied: Boolean) {

    }

    /**
     * Builds the list in the fixed order Valid, Invalid, Pending, and returns an empty list when
     * no box is checked; nothing stops an empty list being applied.
     */
    private fun getCheckedStatuses(): List<String> {
        val statuses = mutableListOf<String>()

        if (requireView().findViewById<CheckBox>(R.id.chk_valid).isChecked) {
            statuses.add("Valid")
        }
        if (requireView().findViewById<CheckBox>(R.id.chk_invalid).isChecked) {
            statuses.add("Invalid")
        }
        if (requireView().findViewById<CheckBox>(R.id.chk_pending).isChecked) {
            statuses.add("Pending")
        }

        return statuses
    }

    /**
     * With hints disabled, the placeholder sits in the field as plain text; the pickers turn the
     * hint back on once a date is chosen.
     */
    private fun initDateFields()
    {

        requireView().findViewById<TextInputLayout>(R.id.input_layout_from).isHintEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.input_layout_to).isHintEnabled = false

        requireView().findViewById<TextInputEditText>(R.id.edt_referral_from_date).setText((getString(R.string.select_start_date)))
        requireView().findViewById<TextInputEditText>(R.id.edt_referral_to_date).setText((getString(R.string.select_end_date)))

        setClickListeners()
    }

    private fun setClickListeners() {

        // The filter is reset before the listener is told, so filterData is already cleared when
        // onFilterCleared runs.
        requireView().findViewById<AppCompatTextView>(R.id.text_clear).setOnClickListener {
            resetFilters()
            listener?.onFilterCleared()
            dismiss()
        }


        requireView().findViewById<TextInputEditText>(R.id.edt_referral_to_date).setOnClickListener {

            // The picker opens on the last end date chosen, or on today at first, because
            // toCalendar is updated each time a date is set.
            val datePickerDialog = DatePickerDialog(
                context!!,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    toCalendar[Calendar.YEAR] = year
                    toCalendar[Calendar.MONTH] = monthOfYear
                    toCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                    // filter times are kept in seconds
                    val selectedTimeInSeconds = DateUtils.getEndOfDayMillis(year, monthOfYear, dayOfMonth) / 1000
                    filterData.endTime = selectedTimeInSeconds
                    requireView().findViewById<TextInputLayout>(R.id.input_layout_to).isHintEnabled = true
                    requireView().findViewById<TextInputLayout>(R.id.input_layout_to).hint = (getString(R.string.filter_to))
                    requireView().findViewById<TextInputEditText>(R.id.edt_referral_to_date).hint = (getString(R.string.filter_to))
                    requireView().findViewById<EditText>(R.id.edt_referral_to_date).setText(DateUtils.formatDate(year, monthOfYear, dayOfMonth))

                },
                toCalendar[Calendar.YEAR],
                toCalendar[Calendar.MONTH],
                toCalendar[Calendar.DAY_OF_MONTH]
            )

            // The latest selectable end date is now.
            datePickerDialog.datePicker.maxDate = Date().time
            // A start time of 0 counts as unset, like null. In that case the minimum is also now,
            // so only today can be picked as the end date.
            if (filterData.startTime == null || filterData.startTime == 0L)
                datePickerDialog.datePicker.minDate = Date().time
            else datePickerDialog.datePicker.minDate = 1000 * filterData.startTime!!
            datePickerDialog.show()

        }

        requireView().findViewById<TextInputEditText>(R.id.edt_referral_from_date).setOnClickListener {
            val bundle: Bundle = Bundle()
            AppUtils.logFirebaseEvent(bundle,"select_from_date_order",context!!)
            val datePickerDialog = DatePickerDialog(
                context!!,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    fromCalendar[Calendar.YEAR] = year
                    fromCalendar[Calendar.MONTH] = monthOfYear
                    fromCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth

                    val selectedTimeInSeconds = DateUtils.getStartOfDayMillis(year, monthOfYear, dayOfMonth) / 1000
                    filterData.startTime = selectedTimeInSeconds
                    requireView().findViewById<TextInputLayout>(R.id.input_layout_from).isHintEnabled = true
                    requireView().findViewById<TextInputLayout>(R.id.input_layout_from).hint = (getString(R.string.filter_from))
                    requireView().findViewById<EditText>(R.id.edt_referral_from_date).hint = (getString(R.string.filter_from))
                    requireView().findViewById<EditText>(R.id.edt_referral_from_date).setText(DateUtils.formatDate(year, monthOfYear, dayOfMonth))

                },
                fromCalendar[Calendar.YEAR],
                fromCalendar[Calendar.MONTH],
                fromCalendar[Calendar.DAY_OF_MONTH]
            )
            // The start date has no lower limit. Its upper limit is the chosen end date, or now if
            // the end date is unset or 0.
            if (filterData.endTime == null || filterData.endTime == 0L)
                datePickerDialog.datePicker.maxDate = Date().time
            else datePickerDialog.datePicker.maxDate = 1000 * filterData.endTime!!
            datePickerDialog.show()
        }


        requireView().findViewById<AppCompatButton>(R.id.btn_apply_filter_order).setOnClickListener {

            // Applying is blocked until both dates are set or neither is.
            if (validateDateRange()) {
                val bundle: Bundle = Bundle()
                AppUtils.logFirebaseEvent(bundle,"select_apply_filter_order",context!!)
                // The checked status names are stored in selectedPaymentSources.
                filterData.selectedPaymentSources = getCheckedStatuses()
                setFilterApplied(true)
                listener?.onFilterApplied(filterData)
                dismiss()
            }
        }

    }

    /**
     * Shows a toast and returns false when only one of the two dates is set. It returns true when
     * both or neither are set; the order of the dates is left to the picker limits.
     */
    private fun validateDateRange(): Boolean {
        if (filterData.endTime != null && filterData.startTime == null) {
            Toast.makeText(context, getString(R.string.startdate_validation), Toast.LENGTH_SHORT)
                .show()
            return false
        } else if (filterData.startTime != null && filterData.endTime == null) {
            Toast.makeText(context, getString(R.string.enddate_validation), Toast.LENGTH_SHORT)
                .show()
            return false
        } else return true
    }

    /**
     * Uses requireView, so it must run while the view exists. All three boxes end up checked, so a
     * later apply sends every status. The calendars are not reset, so the pickers reopen on the
     * last chosen days.
     */
    fun resetFilters() {
        filterData.startTime = null
        filterData.endTime = null
        filterData.selectedPaymentSources = null
        requireView().findViewById<TextInputLayout>(R.id.input_layout_from).isHintEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.input_layout_to).isHintEnabled = false

        requireView().findViewById<TextInputEditText>(R.id.edt_referral_from_date).setText((getString(R.string.select_start_date)))
        requireView().findViewById<TextInputEditText>(R.id.edt_referral_to_date).setText((getString(R.string.select_end_date)))

        requireView().findViewById<CheckBox>(R.id.chk_valid).isChecked = true
        requireView().findViewById<CheckBox>(R.id.chk_invalid).isChecked = true
        requireView().findViewById<CheckBox>(R.id.chk_pending).isChecked = true

    }

    /**
     * The sheet keeps no reference to the listener once its view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        listener = null
    }

}
