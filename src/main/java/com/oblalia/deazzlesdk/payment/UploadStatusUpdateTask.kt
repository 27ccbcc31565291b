package com.oblalia.deazzlesdk.payment

import android.content.Context
import com.oblalia.deazzlesdk.database.DatabaseManager
import com.oblalia.deazzlesdk.model.dao.PaymentDB

/**
 * Removes each payment by its transactionId. An empty list touches nothing.
 */
internal fun uploadStatusUpdateTask(payments: List<PaymentDB>, context: Context) {
    for (payment in payments) {
        DatabaseManager.provider.getDatabase(context).reportDao()
            .deleteItem(payment.transactionId())
    }
}
