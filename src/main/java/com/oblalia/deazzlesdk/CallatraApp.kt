package com.oblalia.deazzlesdk

import android.content.Context
import com.oblalia.deazzlesdk.model.Referral
import java.lang.ref.WeakReference

/**
 * The SDK state as the payment code reads it. It keeps nothing of its own except excludedGateway:
 * the context, the sync flag and the referral are AppState's.
 */
object CallatraApp {

    val context: WeakReference<Context>
        get() = AppState.context

    var isSyncEnabled: Boolean
        get() = AppState.syncEnabled
        set(value) {
            AppState.syncEnabled = value
        }

    val referral: Referral
        get() = AppState.getReferralOrDefault()

    /** Payments of this gateway are not uploaded; null uploads all. */
    var excludedGateway: String? = null
}
