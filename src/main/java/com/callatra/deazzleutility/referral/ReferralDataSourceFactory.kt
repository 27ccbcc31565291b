/*
 * Gives the paging library a new ReferralPagingSource each time it asks for one. The repository,
 * filter and all three LiveData holders are passed through unchanged, so every generation of the
 * source reports errors, loading state and counts to the same observers.
 */
package com.callatra.deazzleutility.referral

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.callatra.deazzleutility.data.Filter
import com.callatra.deazzleutility.data.ReferralLog
import com.oblalia.deazzlesdk.model.ReferralCount

class ReferralDataSourceFactory(private val repo: ReferralRepository,
                                private val filter: Filter,
                                private val errorLiveData : MutableLiveData<String>,
                                private val loadingLiveData: MutableLiveData<Boolean>,
                                private val referralCountLiveData: MutableLiveData<ReferralCount>) : DataSource.Factory<Int, ReferralLog>() {
    /**
     * The paging library calls this for the first load and again whenever a source is invalidated.
     */
    override fun create(): DataSource<Int, ReferralLog> {
        return ReferralPagingSource(repo, filter, errorLiveData, loadingLiveData, referralCountLiveData)

    }
}
