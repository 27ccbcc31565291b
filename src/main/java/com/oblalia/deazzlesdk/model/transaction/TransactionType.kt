package com.oblalia.deazzlesdk.model.transaction

/**
 * Payment types stored in PaymentDB.payment_type; the name is the stored text.
 */
enum class TransactionType {
    income
}
