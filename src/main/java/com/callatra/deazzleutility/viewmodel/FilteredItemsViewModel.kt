/*
 * Supplies a paged, filtered list of referral logs from ReferralRepository. It hands the
 * repository the same loading, search text and count LiveData objects on every call.
 */
package com.callatra.deazzleutility.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.callatra.deazzleutility.data.Filter
import com.callatra.deazzleutility.data.ReferralLog
import com.callatra.deazzleutility.tracking.AnalyticsTracker
import com.callatra.deazzleutility.referral.ReferralRepository
import com.oblalia.deazzlesdk.model.ReferralCount

class FilteredItemsViewModel(private val repo: ReferralRepository) : ObservableViewModel() {

    val loading = withDefault(MutableLiveData<Boolean>(), false)
    /**
     * The search text starts as an empty string.
     */
    private var searchQuery = "".let { withDefault(MutableLiveData<String>(), it) }
    private val initialState = MutableLiveData(ReferralCount(0, 0))
    /**
     * This is the same object as initialState, so any counts the repository writes there show up
     * here.
     */
    val pageState: MutableLiveData<ReferralCount> = initialState

    override fun onCleared() {
        super.onCleared()
        AnalyticsTracker.INSTANCE.reportClose()
    }

    fun getFilteredItems(filter: Filter): LiveData<PagedList<ReferralLog>> {
        // Each call returns a new paged list, but all of them share this view model's loading flag
        // and count state.
        return repo.getPagedReferrals(filter, searchQuery, loading, initialState)
    }
}
