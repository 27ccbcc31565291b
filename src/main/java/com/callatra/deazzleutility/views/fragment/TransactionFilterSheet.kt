/*
 * Bottom sheet that lets the user choose a from and to date, holds them in a DateRangeFilter, and
 * on apply or clear asks the shared TransactionViewModel to drop its items and reload the summary
 * and transaction list. Each date field opens a DatePickerDialog whose allowed range is limited by
 * the other chosen date and the current time. A pick writes millis into filter and shows the
 * formatted date. Payment mode, type and gateway come from the host when it is a
 * TransactionActivity, and the host's filter button icon shows whether a full range is active.
 */
package com.callatra.deazzleutility.views.fragment

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelStoreOwner
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.data.DateRangeFilter
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.DateUtils
import com.callatra.deazzleutility.viewmodel.TransactionViewModel
import com.callatra.deazzleutility.views.activity.TransactionActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import java.util.Calendar

class TransactionFilterSheet : BottomSheetDialogFragment() {

    // Shared with the hosting activity
    private val transactionsViewModel: TransactionViewModel by lazy {
        // Resolved lazily on first access, so the fragment must already be attached to its host
        // when a click handler or clearFilter first touches it.
        this.getSharedViewModel(clazz = TransactionViewModel::class)
    }

    /**
     * Start out at the current moment and seed the pickers, so the first dialog opens on today.
     * Each pick overwrites only year, month and day, so reopening a picker starts on the last
     * chosen date.
     */
    private var fromCalendar: Calendar = Calendar.getInstance()
    private var toCalendar: Calendar = Calendar.getInstance()
    /**
     * Public and mutable. Both bounds null means no range is chosen, and exactly one bound set is
     * what validateDateRange rejects.
     */
    var filter: DateRangeFilter = DateRangeFilter(null, null, null)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_bottom_cash_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // With the hint disabled, the fields show the placeholder text set below instead of a
        // floating label, until a date is picked.
        requireView().findViewById<TextInputLayout>(R.id.input_layout_from_income_cash).isHintEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.input_layout_to_income_cash).isHintEnabled = false

        requireView().findViewById<TextInputEditText>(R.id.edit_from_date_income_cash).setText(getString(R.string.select_start_date))
        requireView().findViewById<TextInputEditText>(R.id.edit_to_date_income_cash).setText(getString(R.string.select_end_date))

        setupClickListeners()
    }

    private fun setupClickListeners() {
        requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.text_clear_payment_source_cash).setOnClickListener {
            clearFilter()

            val firebaseAnalytics = Bundle()
            // context!! throws if the sheet is no longer attached when the click arrives.
            AppUtils.logFirebaseEvent(firebaseAnalytics, "select_clear_all_transaction", context!!)

            // Keeps the host's filter icon in step with the filter: the selected icon only when
            // both bounds are set. activity!! throws if the sheet is detached.
            if(filter.startTime!=null && filter.endTime!=null){
                activity!!.findViewById<androidx.appcompat.widget.AppCompatImageButton>(R.id.btnFilter_transaction).setImageResource(R.drawable.filter_selected)
            }else{
                activity!!.findViewById<androidx.appcompat.widget.AppCompatImageButton>(R.id.btnFilter_transaction).setImageResource(R.drawable.ic_filter)
            }

            dismiss()
        }

        requireView().findViewById<TextInputEditText>(R.id.edit_to_date_income_cash).setOnClickListener {
            val firebaseAnalytics = Bundle()
            AppUtils.logFirebaseEvent(firebaseAnalytics, "select_to_date_transaction", context!!)

            val datePickerDialog = DatePickerDialog(
                context!!,
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    toCalendar.set(Calendar.YEAR, year)
                    toCalendar.set(Calendar.MONTH, month)
                    toCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                    // The to field takes DateUtils' end-of-day millis for the picked day, while
                    // the from field uses the start-of-day variant.
                    val selectedTimestamp = DateUtils.getEndOfDayMillis(year,month,dayOfMonth)
                    filter.endTime = selectedTimestamp

                    // Turns the label back on once a real date fills the field, so it reads as a
                    // labelled value rather than a placeholder.
                    requireView().findViewById<TextInputLayout>(R.id.input_layout_to_income_cash).isHintEnabled = true
                    requireView().findViewById<TextInputLayout>(R.id.input_layout_to_income_cash).hint = getString(R.string.filter_to)
                    requireView().findViewById<TextInputEditText>(R.id.edit_to_date_income_cash).hint = getString(R.string.filter_to)

                    requireView().findViewById<TextInputEditText>(R.id.edit_to_date_income_cash).setText(DateUtils.formatDate(year, month, dayOfMonth))
                },
                toCalendar.get(Calendar.YEAR),
                toCalendar.get(Calendar.MONTH),
                toCalendar.get(Calendar.DAY_OF_MONTH)
            )

            // No end date after the current time can be chosen.
            datePickerDialog.datePicker.maxDate = System.currentTimeMillis()

            // A start time of 0L is treated the same as no start time. With a start set, days
            // before it are blocked, so the range cannot end before it begins.
            if (filter.startTime!=null && filter.startTime!= 0L) {
                datePickerDialog.datePicker.minDate = filter.startTime!!
            }
            else{
                // Without a start date only today can be picked
                datePickerDialog.datePicker.minDate = System.currentTimeMillis()
            }

            datePickerDialog.show()
        }

        requireView().findViewById<TextInputEditText>(R.id.edit_from_date_income_cash).setOnClickListener {
            val firebaseAnalytics = Bundle()
            AppUtils.logFirebaseEvent(firebaseAnalytics , "select_from_date_trasaction", context!!)

            val datePickerDialog = DatePickerDialog(
                context!!,
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    fromCalendar.set(Calendar.YEAR, year)
                    fromCalendar.set(Calendar.MONTH, month)
                    fromCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                    // Writes only startTime. The view model is not touched until apply or clear is
                    // pressed.
                    val selectedTimestamp = DateUtils.getStartOfDayMillis(year,month,dayOfMonth)
                    filter.startTime = selectedTimestamp

                    requireView().findViewById<TextInputLayout>(R.id.input_layout_from_income_cash).isHintEnabled = true
                    requireView().findViewById<TextInputLayout>(R.id.input_layout_from_income_cash).hint = getString(R.string.filter_from)
                    requireView().findViewById<TextInputEditText>(R.id.edit_from_date_income_cash).hint =getString(R.string.filter_from)

                    requireView().findViewById<TextInputEditText>(R.id.edit_from_date_income_cash).setText(DateUtils.formatDate(year, month, dayOfMonth))
                },
                fromCalendar.get(Calendar.YEAR),
                fromCalendar.get(Calendar.MONTH),
                fromCalendar.get(Calendar.DAY_OF_MONTH)
            )

            // Mirrors the end picker. With an end chosen, the from picker cannot go past that end
            // value; otherwise it cannot go past now. Example: with the end set to the 10th, later
            // days are greyed out.
            if (filter.endTime!=null && filter.endTime!= 0L) {
                datePickerDialog.datePicker.maxDate = filter.endTime!!
            }
            else{
                datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
            }

            datePickerDialog.show()
        }

        requireView().findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.btn_apply_filter_cash)!!.setOnClickListener {
            // If validation fails a toast has already been shown, and the sheet stays open with
            // the filter unchanged.
            if (validateDateRange()) {
                val firebaseAnalytics = Bundle()
                AppUtils.logFirebaseEvent(firebaseAnalytics , "select_apply_filter_transaction", context!!)

                // After validation both bounds are either set or null. With both null, nothing is
                // reloaded; only the icon is reset and the sheet closes.
                if(filter.startTime!=null && filter.endTime!=null){
                    // Items are cleared before both loads, and loadTransactions also gets
                    // clearList = true.
                    transactionsViewModel.clearItems()
                    // The summary gets the raw millis, while loadTransactions below gets the whole
                    // filter object. If the host is not a TransactionActivity, the three payment
                    // arguments are null.
                    transactionsViewModel.loadSummary(
                        filter.startTime,
                        filter.endTime,
                        (activity as? TransactionActivity)?.getPaymentMode(),
                        (activity as? TransactionActivity)?.getPaymentType(),
                        (activity as? TransactionActivity)?.getGateway()
                    )
                    transactionsViewModel.loadTransactions(
                        filter,
                        clearList = true,
                        (activity as? TransactionActivity)?.getPaymentMode(),
                        (activity as? TransactionActivity)?.getPaymentType(),
                        (activity as? TransactionActivity)?.getGateway()
                    )
                }

                // Repeats the earlier check so the icon also covers the no-range case, where no
                // reload happened.
                if(filter.startTime!=null && filter.endTime!=null){
                    activity!!.findViewById<androidx.appcompat.widget.AppCompatImageButton>(R.id.btnFilter_transaction).setImageResource(R.drawable.filter_selected)
                }else{
                    activity!!.findViewById<androidx.appcompat.widget.AppCompatImageButton>(R.id.btnFilter_transaction).setImageResource(R.drawable.ic_filter)
                }

                dismiss()
            }
        }
    }

    /**
     * The cases work out as follows: end only gives a start-date toast and false, start only gives
     * an end-date toast and false, and both set or both null give true. The order of the bounds is
     * not checked here; the picker limits enforce it.
     */
    private fun validateDateRange(): Boolean {
        return when {
            filter.endTime != null && filter.startTime == null -> {
                Toast.makeText(context ,getString(R.string.startdate_validation), Toast.LENGTH_SHORT).show(); false
            }
            filter.startTime != null && filter.endTime == null -> {
                Toast.makeText(context ,getString(R.string.enddate_validation), Toast.LENGTH_SHORT).show(); false
            }
            else -> true
        }
    }

    /**
     * Public, but it calls requireView, which throws if called before the view exists or after it
     * is destroyed.
     */
    fun clearFilter() {
        filter.startTime  = null
        filter.endTime = null

        requireView().findViewById<TextInputLayout>(R.id.input_layout_from_income_cash).isHintEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.input_layout_to_income_cash).isHintEnabled = false

        requireView().findViewById<TextInputEditText>(R.id.edit_from_date_income_cash).setText(getString(R.string.select_start_date))
        requireView().findViewById<TextInputEditText>(R.id.edit_to_date_income_cash).setText(getString(R.string.select_end_date))

        // Clearing reloads the view model rather than only resetting the fields. The summary is
        // reloaded for today's start-to-end millis, while transactions get the filter whose bounds
        // are now null.
        transactionsViewModel.clearItems()

        transactionsViewModel.loadSummary(
            DateUtils.getTodayStartMillis(),
            DateUtils.getTodayEndMillis(),
            (activity as? TransactionActivity)?.getPaymentMode(),
            (activity as? TransactionActivity)?.getPaymentType(),
            (activity as? TransactionActivity)?.getGateway()
        )
        transactionsViewModel.loadTransactions(
            filter,
            clearList = true,
            (activity as? TransactionActivity)?.getPaymentMode(),
            (activity as? TransactionActivity)?.getPaymentType(),
            (activity as? TransactionActivity)?.getGateway()
        )
    }

    /**
     * Only calls super; no setup happens at attach time.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Only calls super. Views are looked up again with requireView on each use, so no references
     * need releasing here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
