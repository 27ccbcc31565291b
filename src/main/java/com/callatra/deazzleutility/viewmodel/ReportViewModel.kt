/*
 * Fetches weekly summaries for a report screen and publishes the entries, two totals and a no-data
 * flag. loadReport is the entry point: on the caller's thread it sets loadingState true and resets
 * noDataState, then picks one of three fetchers by range code. Each fetcher parses JSON arrays
 * into WeekSummary objects with Gson and sums their sum fields into firstTotal and secondTotal.
 * When both totals are zero, it posts noDataState true.
 */
package com.callatra.deazzleutility.viewmodel

import androidx.lifecycle.MutableLiveData
import com.callatra.deazzleutility.data.WeekSummary
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback

class ReportViewModel : ObservableViewModel() {
    /**
     * Has no value until loadReport runs; each fetch path posts false from both its success and
     * failure callbacks.
     */
    val loadingState = MutableLiveData<Boolean>()
    val entries = MutableLiveData<ArrayList<WeekSummary>>()
    /**
     * In fetchLatest this is the sum of the first four weeks; in the other two fetchers it is the
     * sum of the first array of the response.
     */
    val firstTotal = MutableLiveData<Double>()
    val secondTotal = MutableLiveData<Double>()
    val noDataState: MutableLiveData<Boolean> = withDefault(MutableLiveData<Boolean>(), false)

    /**
     * Totals are computed before the list is reversed. With six weeks A to F, firstTotal covers A
     * to D and secondTotal covers E and F, while entries is posted in the order F to A.
     */
    private fun fetchLatest() {
        AppState.api.getWeeklyReport(object : ResultCallback<JsonArray, String> {
            override fun onFailure(failure: String) {
                loadingState.postValue(false)
            }

            override fun onSuccess(response: JsonArray) {
                val list: ArrayList<WeekSummary> = ArrayList()
                response.forEach {
                    list.add(Gson().fromJson(it, WeekSummary::class.java))
                }
                var sum1 = 0.0
                list.take(4).forEach {
                    // A WeekSummary without a sum makes !! throw here, and nothing after this
                    // point is posted.
                    sum1 += it.sum!!
                }
                var sum2 = 0.0
                list.drop(4).forEach {
                    sum2 += it.sum!!
                }
                list.reverse()
                entries.postValue(list)
                firstTotal.postValue(sum1)
                secondTotal.postValue(sum2)

                // This is the only value set here; loadReport resets the flag to false before each
                // fetch.
                if (sum1 == 0.0 && sum2 == 0.0) {
                    noDataState.postValue(true)
                }

                loadingState.postValue(false)
            }

        })
    }

    /**
     * The response pair carries two arrays whose sums feed firstTotal and secondTotal separately.
     * Entries is posted as both lists joined, first before second.
     */
    private fun fetchTotals(start: Long, end: Long) {
        AppState.api.getReport(start, end, object : ResultCallback<Pair<JsonArray, JsonArray>, String> {
            override fun onSuccess(response: Pair<JsonArray, JsonArray>) {
                loadingState.postValue(false)
                val list: ArrayList<WeekSummary> = ArrayList()
                val list2: ArrayList<WeekSummary> = ArrayList()
                response.first.let {
                    it.forEach {
                        list.add(Gson().fromJson(it, WeekSummary::class.java))
                    }
                }
                response.second.let {
                    it.forEach {
                        list2.add(Gson().fromJson(it, WeekSummary::class.java))
                    }
                }
                var sum1 = 0.0
                list.forEach {
                    sum1 += it.sum!!
                }
                var sum2 = 0.0
                list2.forEach {
                    sum2 += it.sum!!
                }
                entries.value?.addAll(list)
                entries.value?.addAll(list2)
                firstTotal.postValue(sum1) // list total sum
                list.addAll(list2)
                entries.postValue(list)
                secondTotal.postValue(sum2) //list2 total sum

                if (sum1 == 0.0 && sum2 == 0.0) {
                    noDataState.postValue(true)
                }
            }

            override fun onFailure(failure: String) {
                loadingState.postValue(false)
            }

        })
    }

    /**
     * Unlike fetchTotals, either array may be null and is then treated as empty. A null sum is
     * caught, so the totals summed up to that point are still posted. The start and end bounds are
     * passed after the callback.
     */
    private fun fetchTotalsWithRange(start: Long, end: Long) {
        AppState.api.getReportByRange(object : ResultCallback<Pair<JsonArray?, JsonArray?>, String> {
            override fun onSuccess(response: Pair<JsonArray?, JsonArray?>) {
                loadingState.postValue(false)
                val list: ArrayList<WeekSummary> = ArrayList()
                val list2: ArrayList<WeekSummary> = ArrayList()
                response.first.let {
                    it?.forEach {
                        list.add(Gson().fromJson(it, WeekSummary::class.java))
                    }
                }
                response.second.let {
                    it?.forEach {
                        list2.add(Gson().fromJson(it, WeekSummary::class.java))
                    }
                }
                var sum1 = 0.0
                var sum2 = 0.0
                try {
                    for (item in list) {
                        sum1 += item.sum!!
                    }
                    for (item in list2) {
                        sum2 += item.sum!!
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                list.addAll(list2)
                entries.postValue(list)
                firstTotal.postValue(sum1)
                secondTotal.postValue(sum2)

                if (sum1 == 0.0 && sum2 == 0.0) {
                    noDataState.postValue(true)
                }
            }

            override fun onFailure(failure: String) {
                loadingState.postValue(false)
            }

        }, start, end)
    }

    /**
     * Range 0 fetches totals for start to end, 1 ignores the bounds and fetches the latest weekly
     * report, and 2 and 3 use the range endpoint. Any other value starts no request, so
     * loadingState stays true.
     */
    fun loadReport(start: Long, end: Long, range: Int) {
        loadingState.setValue(true)
        noDataState.setValue(false)
        when (range) {
            0 -> fetchTotals(start, end)
            1 -> fetchLatest()
            2, 3 -> fetchTotalsWithRange(start, end)
        }
    }
}
