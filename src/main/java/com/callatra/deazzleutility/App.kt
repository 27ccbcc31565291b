package com.callatra.deazzleutility

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import com.callatra.deazzleutility.viewmodel.AccountViewModel
import com.callatra.deazzleutility.viewmodel.BroadcastViewModel
import com.callatra.deazzleutility.viewmodel.BusinessInfoViewModel
import com.callatra.deazzleutility.viewmodel.DashboardViewModel
import com.callatra.deazzleutility.viewmodel.FeedbackViewModel
import com.callatra.deazzleutility.viewmodel.IncomeViewModel
import com.callatra.deazzleutility.viewmodel.LoginViewModel
import com.callatra.deazzleutility.viewmodel.OrderListViewModel
import com.callatra.deazzleutility.viewmodel.OrderViewModel
import com.callatra.deazzleutility.viewmodel.PartnerViewModel
import com.callatra.deazzleutility.viewmodel.PaymentViewModel
import com.callatra.deazzleutility.viewmodel.CashEntryViewModel
import com.callatra.deazzleutility.viewmodel.ReferralViewModel
import com.callatra.deazzleutility.viewmodel.RegistrationViewModel
import com.callatra.deazzleutility.viewmodel.ReportViewModel
import com.callatra.deazzleutility.viewmodel.SettlementViewModel
import com.callatra.deazzleutility.viewmodel.SettingsViewModel
import com.callatra.deazzleutility.viewmodel.SummaryViewModel
import com.callatra.deazzleutility.viewmodel.SwipeViewModel
import com.callatra.deazzleutility.viewmodel.TransactionHistoryViewModel
import com.callatra.deazzleutility.viewmodel.TransactionListViewModel
import com.callatra.deazzleutility.viewmodel.SmsTemplateViewModel
import com.callatra.deazzleutility.viewmodel.TransactionNotifyViewModel
import com.callatra.deazzleutility.viewmodel.TransactionReceiptViewModel
import com.callatra.deazzleutility.viewmodel.TransactionViewModel
import com.callatra.deazzleutility.viewmodel.TransactionViewModel2
import com.callatra.deazzleutility.viewmodel.CollectionReportViewModel
import com.callatra.deazzleutility.workerhandlers.NotificationScheduler
import androidx.work.Configuration
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.oblalia.deazzlesdk.AppState
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import java.util.UUID

/**
 * The application: starts the SDK with this device's id and Koin with every class the screens inject.
 */
open class App : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        instance = this
        FirebaseApp.initializeApp(this)
        FacebookSdk.sdkInitialize(this)
        AppState.init(this, true, App.deviceId)
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(appModule)
        }
        NotificationScheduler.scheduleWeeklyReport(this)
    }

    /** WorkManager starts on first use with the default configuration. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    companion object {
        const val PREFS_NAME = "PAYTRAC_SHARED_PREFS"

        private lateinit var instance: App
        private val sessionId = UUID.randomUUID().toString()
        private var newUserFlag: String? = null

        val deviceId: String
            get() = Settings.Secure.getString(instance.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

        @JvmStatic
        fun appContext(): Context = instance.applicationContext

        fun getAppContext(): Context = instance.applicationContext

        fun getSessionId(): String = sessionId

        fun getNewUserFlag(): String? = newUserFlag

        fun updateRegistrationStatus(isNewUser: String) {
            newUserFlag = isNewUser
        }

        val appModule = module {
            single<SharedPreferences> { androidContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) }
            single { ActivityListenerManager() }
            viewModel { AccountViewModel() }
            viewModel { BroadcastViewModel() }
            viewModel { BusinessInfoViewModel() }
            viewModel { DashboardViewModel(get()) }
            viewModel { FeedbackViewModel() }
            viewModel { IncomeViewModel() }
            viewModel { LoginViewModel() }
            viewModel { OrderListViewModel() }
            viewModel { OrderViewModel() }
            viewModel { PartnerViewModel(get()) }
            viewModel { PaymentViewModel() }
            viewModel { CashEntryViewModel() }
            viewModel { ReferralViewModel() }
            viewModel { RegistrationViewModel() }
            viewModel { ReportViewModel() }
            viewModel { SettlementViewModel() }
            viewModel { SettingsViewModel() }
            single { SummaryViewModel() }
            viewModel { SwipeViewModel() }
            viewModel { TransactionHistoryViewModel() }
            viewModel { TransactionListViewModel() }
            viewModel { SmsTemplateViewModel() }
            viewModel { TransactionNotifyViewModel() }
            viewModel { TransactionReceiptViewModel() }
            viewModel { TransactionViewModel() }
            viewModel { TransactionViewModel2() }
            viewModel { CollectionReportViewModel() }
        }
    }
}
