/*
 * Supplies payment screens with three things: a payment summary fetched from the SDK into
 * filterLiveData, a list of referral choices, and a paged list of payment rows read through the
 * SDK's payment DAO with a raw SQL query. The negative flag chooses bank_credit over bank_debit
 * both for the summary and for the paged query, and the channel is always "online".
 * getPagedPayments stores the LiveData it builds, so getPayments returns the most recent one.
 */
package com.callatra.deazzleutility.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.sqlite.db.SimpleSQLiteQuery
import com.callatra.deazzleutility.data.AmountTransaction
import com.callatra.deazzleutility.data.ChoiceOption
import com.callatra.deazzleutility.data.DateRangeFilter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppContextHolder
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.model.PaymentDetails
import com.oblalia.deazzlesdk.dao.PaymentDb

class PaymentViewModel : ObservableViewModel() {

    /**
     * A stateless mapper applied to the DataSource.Factory, so each loaded database row is
     * converted to PaymentDetails as it is paged in.
     */
    object PaymentMapper : Function<PaymentDb, PaymentDetails> {

        override fun apply(variable: PaymentDb): PaymentDetails {
            return variable.toPaymentItem()
        }

    }

    /**
     * Null until getPagedPayments has run once, so getPayments returns null before that.
     */
    private var payments: LiveData<PagedList<PaymentDetails>>? = null
    private val pagedListConfig: PagedList.Config
    /**
     * Holds the AmountTransaction summary posted by fetchPayments.
     */
    private val filterLiveData = MutableLiveData<AmountTransaction>()
    private val referralsLiveData = withDefault(MutableLiveData<ArrayList<ChoiceOption>>(), arrayListOf())
    private val familyNameLiveData = MutableLiveData<String>()
    private val familyImageLiveData = MutableLiveData<String>()
    /**
     * Holds the status list from the latest fetchPayments call.
     */
    private var statuses = listOf<String>()
    private val loadingLiveData = withDefault(MutableLiveData<Boolean>(), false)
    private val refreshingLiveData = MutableLiveData<Boolean>()

    /**
     * Without placeholders the list grows as pages of 10 arrive, after a first load of 20.
     */
    init {
        val config = PagedList.Config.Builder()
            .setPageSize(10)
            .setInitialLoadSizeHint(20)
            .setEnablePlaceholders(false)
        pagedListConfig = config.build()
    }

    fun getPayments(): LiveData<PagedList<PaymentDetails>>? {
        return payments
    }

    fun getReferrals(): MutableLiveData<ArrayList<ChoiceOption>> {
        return referralsLiveData
    }

    fun getRefreshing(): MutableLiveData<Boolean> {
        return refreshingLiveData
    }

    fun getFilter(): MutableLiveData<AmountTransaction> {
        return filterLiveData
    }

    fun getLoading(): MutableLiveData<Boolean> {
        return loadingLiveData
    }

    /**
     * negative true sends bank_credit and false sends bank_debit. The result is posted with
     * postValue, which works from any thread. A failure is ignored, so the summary keeps its
     * previous value.
     */
    fun fetchPayments(start: Long?, end: Long?, paymentSources: List<String>?, negative: Boolean) {
        val channel = listOf("online")
        this.statuses = if (negative) {
            listOf("bank_credit")
        } else {
            listOf("bank_debit")
        }

        AppContextHolder.fetchPaymentSummary(
            start, end,
            channel,
            paymentSources, statuses, object : ResultCallback<JsonObject, String> {
                override fun onSuccess(result: JsonObject) {
                    val transaction =
                        Gson().fromJson(result, AmountTransaction::class.java)
                    getFilter().postValue(transaction)
                }

                override fun onFailure(message: String) {
                }
            })

    }

    /**
     * Only a non-empty result is posted, so an empty response or a failure leaves the earlier list
     * in place, initially the empty default.
     */
    fun fetchReferrals() {
        AppContextHolder.fetchReferrals(object : ResultCallback<ArrayList<JsonObject>, String> {
            override fun onSuccess(result: ArrayList<JsonObject>) {
                val data = arrayListOf<ChoiceOption>()
                result.forEach {
                    val gson = Gson()
                    val sub: ChoiceOption =
                        gson.fromJson(it, ChoiceOption::class.java)
                    data.add(sub)
                }
                if (data.isNotEmpty()) getReferrals().postValue(data)
            }

            override fun onFailure(message: String) {
            }

        })
    }


    fun getPagedPayments(
        filter: DateRangeFilter,
        negative: Boolean
    ): LiveData<PagedList<PaymentDetails>> {
        val startDateWal = filter.startTime
        val endDateWal = filter.endTime
        val paymentChannel = listOf("online")
        val paySources: List<String>?
        paySources = if (filter.selectedPaymentSources == null || filter.selectedPaymentSources!!.isEmpty()) {
            null
        } else {
            filter.selectedPaymentSources
        }
        val paymentStatus: String = if (negative) {
            "bank_credit"
        } else {
            "bank_debit"
        }
        // The SDK builds the SQL text, which is wrapped in a SimpleSQLiteQuery with no bind
        // arguments before it is handed to the DAO.
        val modalDS = AppContextHolder.getPaymentDao()
            .getPayments(
                SimpleSQLiteQuery(
                    AppContextHolder.buildPaymentQuery(
                        startDateWal, endDateWal,
                        paymentChannel, paySources, paymentStatus
                    )
                )
            ).map(PaymentMapper)
        // Every call builds a new LiveData and replaces payments, so observers of an older list
        // must switch to this one.
        val dataList = LivePagedListBuilder<Int, PaymentDetails>(modalDS, pagedListConfig).build()
        payments = dataList
        return dataList
    }

}
