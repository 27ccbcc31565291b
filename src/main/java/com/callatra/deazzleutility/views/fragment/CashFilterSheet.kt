/*
 * Shows a bottom sheet where the user picks a start and end date for cash transactions, then asks
 * the shared TransactionListViewModel to reload the summary and transaction list for that range.
 * The cash-in or cash-out direction comes from the fragment arguments. onAttach stores the host as
 * a TriStateListener, and onViewCreated reads the direction and resets the date fields, which also
 * wires every click listener. The two date pickers write day-bounded millis into the mutable
 * filter and limit each other's selectable range. Apply checks that both dates or neither are set,
 * loads data only when both are present, reports to the host through onChanged3 and dismisses.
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
import androidx.lifecycle.ViewModelStoreOwner
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.data.DateRangeFilter
import com.callatra.deazzleutility.listener.TriStateListener
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.DateUtils
import com.callatra.deazzleutility.viewmodel.TransactionListViewModel
import com.callatra.deazzleutility.views.activity.HomeActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Calendar
import java.util.Date

class CashFilterSheet : BottomSheetDialogFragment() {

    private val TAG: String = this.javaClass.simpleName

    // Shared with the host activity
    private val cashViewModel: TransactionListViewModel by sharedViewModel()
    /**
     * Holds the last date picked in the from dialog so reopening it starts on that day;
     * clearFilter does not reset it, so a cleared sheet still reopens on the previous choice.
     */
    private var fromDate: Calendar = Calendar.getInstance()
    private var toDate: Calendar = Calendar.getInstance()
    /**
     * Assigned in onAttach and dereferenced with !! in every listener, so the listeners rely on
     * onAttach having run first.
     */
    var hostActivity: TriStateListener? = null
        private set

    /**
     * Mutated in place by the pickers and passed whole to loadTransactions. The payment sources are
     * never set by this sheet.
     */
    val filter = DateRangeFilter(null, null, null)

    /**
     * Read from the "isCashIn" argument in onViewCreated, where Bundle.getBoolean yields false if
     * the key is absent; the apply handler dereferences it with !!.
     */
    var cashIn: Boolean? = null
        private set

    /**
     * Turns off the floating hints and shows placeholder text without touching the filter values,
     * then registers the listeners. It is called only from onViewCreated, so listeners are
     * attached once per created view.
     */
    private fun resetDateFields() {
        requireView().findViewById<TextInputLayout>(R.id.input_layout_from_income_cash).isHintEnabled =
            false
        requireView().findViewById<TextInputLayout>(R.id.input_layout_to_income_cash).isHintEnabled =
            false
        requireView().findViewById<TextInputEditText>(R.id.edit_from_date_income_cash)
            .setText(getString(R.string.select_start_date))
        requireView().findViewById<TextInputEditText>(R.id.edit_to_date_income_cash)
            .setText(getString(R.string.select_end_date))
        setupListeners()
    }

    private fun setupListeners() {
        // Clear-all empties the dates, logs an analytics event, reports to the host and closes the
        // sheet.
        requireView().findViewById<AppCompatTextView>(R.id.text_clear_payment_source_cash)
            .setOnClickListener {
                clearFilter()
                val bundle = Bundle()
                AppUtils.logFirebaseEvent(bundle, "select_clear_all_cash", context!!)
                // Check whether both dates of the filter are set
                if (filter.startTime != null && filter.endTime != null) {
                    // Both startTime and endTime are set
                    hostActivity!!.onChanged3( false, true, false)
                } else {
                    // Either startTime or endTime, or both, are null
                    hostActivity!!.onChanged3( false,false, false)
                }
                dismiss()
            }
        requireView().findViewById<TextInputEditText>(R.id.edit_to_date_income_cash)
            .setOnClickListener {
                val bundle = Bundle()
                AppUtils.logFirebaseEvent(bundle, "select_to_date_cash", context!!)
                DatePickerDialog(
                    context!!,
                    { _, year, month, day ->
                        toDate.set(Calendar.YEAR, year)
                        toDate.set(Calendar.MONTH, month)
                        toDate.set(Calendar.DAY_OF_MONTH, day)
                        // The stored end time is also the upper bound the from picker uses, so the
                        // start cannot be set after it.
                        filter.endTime = DateUtils.getEndOfDayMillis(year, month, day)
                        requireView().findViewById<TextInputLayout>(R.id.input_layout_to_income_cash).isHintEnabled =
                            true
                        requireView().findViewById<TextInputLayout>(R.id.input_layout_to_income_cash).hint =
                            getString(
                                R.string.filter_to
                            )
                        (requireView().findViewById<TextInputEditText>(R.id.edit_to_date_income_cash)).hint =
                            getString(R.string.filter_to)
                        (requireView().findViewById<TextInputEditText>(R.id.edit_to_date_income_cash)).setText(
                            DateUtils.formatDate(
                                year,
                                month,
                                day
                            )
                        )
                    },
                    toDate.get(Calendar.YEAR),
                    toDate.get(Calendar.MONTH),
                    toDate.get(Calendar.DAY_OF_MONTH)
                ).apply {
                    // No future end date can be picked. With a start date set, the range runs from
                    // that start to today; for example, a start on the 3rd allows the 3rd through
                    // today. With no start date, minimum and maximum are both now, so only today
                    // can be chosen.
                    datePicker.maxDate = Date().time
                    // The end date may not precede the chosen start date
                    if (filter.startTime != null && filter.startTime != 0.toLong()) datePicker.minDate =
                        filter.startTime!!
                    else datePicker.minDate = Date().time
                }.show()
            }
        requireView().findViewById<TextInputEditText>(R.id.edit_from_date_income_cash)!!
            .setOnClickListener {
                val bundle = Bundle()
                AppUtils.logFirebaseEvent(bundle, "select_from_date_cash", context!!)
                DatePickerDialog(
                    context!!,
                    { _, year, month, day ->
                        fromDate.set(Calendar.YEAR, year)
                        fromDate.set(Calendar.MONTH, month)
                        fromDate.set(Calendar.DAY_OF_MONTH, day)
                        // The stored start time becomes the lower bound of the to picker the next
                        // time it opens.
                        filter.startTime = DateUtils.getStartOfDayMillis(year, month, day)
                        requireView().findViewById<TextInputLayout>(R.id.input_layout_from_income_cash).isHintEnabled =
                            true
                        requireView().findViewById<TextInputLayout>(R.id.input_layout_from_income_cash).hint =
                            getString(
                                R.string.filter_from
                            )
                        (requireView().findViewById<TextInputEditText>(R.id.edit_from_date_income_cash)).hint =
                            getString(R.string.filter_from)
                        (requireView().findViewById<TextInputEditText>(R.id.edit_from_date_income_cash))!!.setText(
                            DateUtils.formatDate(
                                year,
                                month,
                                day
                            )
                        )
                    },
                    fromDate.get(Calendar.YEAR),
                    fromDate.get(Calendar.MONTH),
                    fromDate.get(Calendar.DAY_OF_MONTH)
                ).apply {
                    // The start date may not follow the chosen end date
                    if (filter.endTime != null && filter.endTime != 0.toLong()) datePicker.maxDate =
                        filter.endTime!!
                    else datePicker.maxDate = Date().time
                }.show()
            }
        requireView().findViewById<AppCompatButton>(R.id.btn_apply_filter_cash)!!
            .setOnClickListener {
                // Validation fails, and the sheet stays open with a toast, only when exactly one
                // date is set. When neither is set it passes, no data is loaded, and the host
                // still receives (false, false, false).
                if (validateDates()) {
                    val bundle = Bundle()
                    AppUtils.logFirebaseEvent(bundle, "select_apply_filter_cash", context!!)
                    if (filter.startTime != null && filter.endTime != null) {
                        // cashIn!! relies on onViewCreated having read the argument, which happens
                        // before any click can reach this handler.
                        cashViewModel.loadSummary(filter.startTime, filter.endTime, cashIn!!)
                        // The whole filter object is passed, including its payment-source fields,
                        // which this sheet never sets.
                        cashViewModel.loadTransactions(filter, true, isIncome = cashIn!!)

                    }

                    // The host's second flag is true only when a full date range was applied.
                    if (filter.startTime != null && filter.endTime != null) {
                        hostActivity!!.onChanged3(false, true, false)

                    }else{
                        hostActivity!!.onChanged3(false, false, false)

                    }
                    dismiss()
                }
            }
    }

    /**
     * Returns false and shows a toast naming the missing side when exactly one date is set. For
     * example, an end date with a null start shows startdate_validation. Both null or both set
     * returns true.
     */
    private fun validateDates(): Boolean {
        if (filter.endTime != null && filter.startTime == null) {
            Toast.makeText(context, getString(R.string.startdate_validation), Toast.LENGTH_SHORT)
                .show()
            return false
        }
        if (filter.startTime != null && filter.endTime == null) {
            Toast.makeText(context, getString(R.string.enddate_validation), Toast.LENGTH_SHORT)
                .show()
            return false
        }
        return true
    }

    /**
     * Public, and calls requireView, so it throws if the view has not been created or has already
     * been destroyed. Only the two date fields and their labels are reset; the Calendars keep
     * their last values.
     */
    fun clearFilter() {
        filter.startTime = null
        filter.endTime = null
        requireView().findViewById<TextInputLayout>(R.id.input_layout_from_income_cash).isHintEnabled =
            false
        requireView().findViewById<TextInputLayout>(R.id.input_layout_to_income_cash).isHintEnabled =
            false
        requireView().findViewById<TextInputEditText>(R.id.edit_from_date_income_cash)
            .setText(getString(R.string.select_start_date))
        requireView().findViewById<TextInputEditText>(R.id.edit_to_date_income_cash)
            .setText(getString(R.string.select_end_date))
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the sheet is attached to any activity other than
        // HomeActivity; the result is kept only as a TriStateListener.
        hostActivity = activity as HomeActivity
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching to the container, as the dialog fragment adds the view
        // itself.
        return inflater.inflate(R.layout.fragment_bottom_cash_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments!! throws if the sheet was shown without an arguments bundle.
        cashIn = arguments!!.getBoolean("isCashIn")
        resetDateFields()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
