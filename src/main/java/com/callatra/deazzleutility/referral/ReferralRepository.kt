/*
 * Keeps one lazily created shared repository and builds LiveData paged lists of referral logs.
 * Their pages come from sources made by ReferralDataSourceFactory.
 */
package com.callatra.deazzleutility.referral

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.callatra.deazzleutility.data.Filter
import com.callatra.deazzleutility.data.ReferralLog
import com.oblalia.deazzlesdk.model.ReferralCount

class ReferralRepository {
    companion object{
        /**
         * Volatile makes an instance published inside the lock visible to threads that read it
         * before taking the lock.
         */
        @Volatile private var instance : ReferralRepository? = null

        fun getInstance() : ReferralRepository{
            return instance ?: synchronized(this){
                instance ?: ReferralRepository().also { instance = it }
            }
        }
    }

    fun getPagedReferrals(filter: Filter,
                          errorLiveData: MutableLiveData<String>,
                          loadingLiveData: MutableLiveData<Boolean>,
                          referralCountLiveData: MutableLiveData<ReferralCount>): LiveData<PagedList<ReferralLog>> {
        val factory = ReferralDataSourceFactory(this, filter, errorLiveData, loadingLiveData, referralCountLiveData)
        // Placeholders work here because loadInitial reports a total count. Pages hold 20 items,
        // and the next page is requested once scrolling comes within 10 items of the loaded end.
        val config = PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setPrefetchDistance(10)
                .setInitialLoadSizeHint(20)
                .setPageSize(20)
                .build()
        // Each call creates a new factory and a new LiveData, so callers must observe the instance
        // returned here.
        val pagedList = LivePagedListBuilder<Int, ReferralLog>(factory, config).build()
        return pagedList
    }
}
