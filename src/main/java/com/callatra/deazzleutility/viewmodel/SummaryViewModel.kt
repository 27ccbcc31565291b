/*
 * Fetches two lists of weekly totals in one call, turns each JSON record into a WeekDateTotal, and
 * publishes both lists, their sums, a percentage string and an empty flag. loadSummary drives
 * everything, and setLoading brackets the request and also fires a data-binding refresh of every
 * bound property. All results are sent with postValue, so they reach observers on the main thread
 * after the callback returns.
 */
package com.callatra.deazzleutility.viewmodel

import androidx.lifecycle.MutableLiveData
import com.callatra.deazzleutility.BR
import com.callatra.deazzleutility.data.WeekDateTotal
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import java.text.DecimalFormat
import kotlin.math.abs

class SummaryViewModel : ObservableViewModel() {
    val loading = withDefault(MutableLiveData<Boolean>(), false)
    val firstItems = MutableLiveData<ArrayList<WeekDateTotal>>()
    val secondItems = MutableLiveData<ArrayList<WeekDateTotal>>()
    val empty = MutableLiveData<Boolean>()
    val firstTotal = MutableLiveData<Double>()
    val secondTotal = MutableLiveData<Double>()
    val percentChange = MutableLiveData<String>()

    /**
     * Both lists start empty rather than null before the first fetch completes.
     */
    init {
        firstItems.value = ArrayList()
        secondItems.value = ArrayList()
    }

    fun loadSummary() {
        setLoading(true)
        AppState.fetchMonthlySummary(object :
            ResultCallback<kotlin.Pair<List<JsonObject>, List<JsonObject>>, String> {
            override fun onSuccess(response: kotlin.Pair<List<JsonObject>, List<JsonObject>>) {
                setLoading(false)
                var totalOfSecond = 0.0
                var totalOfFirst = 0.0
                val secondList = ArrayList<WeekDateTotal>()
                val firstList = ArrayList<WeekDateTotal>()
                for (value in response.first) {
                    val weekDateTotal = Gson().fromJson(value, WeekDateTotal::class.java)
                    // Every record must carry totalAmount; a null one throws and stops the rest of
                    // this callback.
                    totalOfFirst += weekDateTotal.totalAmount!!.toDouble()
                    firstList.add(weekDateTotal)
                }
                firstItems.postValue(firstList)
                firstTotal.postValue(totalOfFirst)

                for (value in response.second) {
                    val weekDateTotal = Gson().fromJson(value, WeekDateTotal::class.java)
                    totalOfSecond = totalOfSecond + weekDateTotal.totalAmount!!.toDouble()
                    secondList.add(weekDateTotal)
                }
                secondItems.postValue(secondList)
                secondTotal.postValue(totalOfSecond)
                // The branches below reduce to totalOfFirst as a percentage of totalOfSecond. With
                // first 50 and second 100 the result is 100 - 50 = 50. With first 150 and second
                // 100 it is 50 + 100 = 150. Equal totals give 100.
                var percentageInc = abs(totalOfSecond - totalOfFirst)

                if (totalOfSecond > 0.0) {
                    // Output keeps at most two fraction digits, e.g. 66.666 becomes 66.67.
                    val df = DecimalFormat("##,##,##,###.##")
                    percentageInc /= totalOfSecond
                    percentageInc *= 100.0

                    if (totalOfSecond > totalOfFirst) {
                        percentageInc = 100 - percentageInc
                    } else {
                        if (totalOfFirst > totalOfSecond) {
                            percentageInc += 100
                        } else {
                            if (totalOfSecond == totalOfFirst)
                                percentageInc = 100.0
                        }
                    }
                    percentChange.postValue(df.format(percentageInc))
                } else {
                    percentChange.postValue("0")
                }
                // Empty is true when either total is exactly zero. The posts below come after the
                // earlier ones, so observers end with "0" and zero totals while the item lists
                // stay as loaded.
                val isEmpty = !(totalOfSecond != 0.0 && totalOfFirst != 0.0)
                empty.postValue(isEmpty)
                if (isEmpty) {
                    percentChange.postValue("0")
                    secondTotal.postValue(0.0)
                    firstTotal.postValue(0.0)
                }
            }

            override fun onFailure(failure: String) {
                setLoading(false)
            }
        })
    }

    fun setLoading(value: Boolean) {
        loading.postValue(value)
        // BR._all notifies all bound properties
        notifyPropertyChanged(BR._all)
    }
}
