package com.oblalia.deazzlesdk.payment

import android.content.Context
import com.oblalia.deazzlesdk.database.DatabaseManager
import com.oblalia.deazzlesdk.dao.PaymentDb

/**
 * Marks each payment uploaded by its transactionId. An empty list touches nothing.
 */
internal fun uploadStatusUpdateTask(payments: List<PaymentDb>, context: Context) {
    for (payment in payments) {
        DatabaseManager.provider.getDatabase(context).reportDao()
            .deleteItem(payment.transactionId)
    }
}
