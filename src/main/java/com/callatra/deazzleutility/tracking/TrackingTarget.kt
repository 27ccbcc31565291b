package com.callatra.deazzleutility.tracking

import com.callatra.deazzleutility.referral.ReferralRepository
import com.callatra.deazzleutility.viewmodel.FilteredItemsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The Koin module of the referral logs screen. AnalyticsTracker loads it when the screen opens and
 * unloads it when the screen's view model is cleared.
 */
object TrackingTarget {

    private val referralLogsModule = module {
        single { ReferralRepository.getInstance() }
        viewModel { FilteredItemsViewModel(get()) }
    }

    @JvmStatic
    fun get(): Module = referralLogsModule
}
