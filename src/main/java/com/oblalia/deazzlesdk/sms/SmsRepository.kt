/*
 * Turns SMS messages into PaymentDb records using parsing rules from an AppConfig, and rechecks
 * stored payments against a fresh parse. Work that needs the config goes through SmsParser.enqueue
 * with a callback object. When the AppConfig arrives, PaymentCallback converts a list of SMS,
 * while SyncCallback rebuilds SMS from stored payments, parses them again and returns the stored
 * ones that no new result equals. fetchPendingPayments chains PaymentReports.loadAllPayments,
 * PaymentFetchCallback and SyncCallback, and each failure string goes straight to the caller's
 * callback.
 */
package com.oblalia.deazzlesdk.sms

import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.encoding.StringEncoder
import com.oblalia.deazzlesdk.model.SmsMessage2
import com.oblalia.deazzlesdk.model.config.AppConfig
import com.oblalia.deazzlesdk.dao.PaymentDb
import com.oblalia.deazzlesdk.model.transaction.TransactionType
import com.oblalia.deazzlesdk.payment.PaymentReports
import java.util.Calendar
import java.util.UUID

object SmsRepository {

    // The SMS of the inbox not yet stored as payments (the inbox reader stores none in smsdb).
    fun fetchAllPayments(callback: ResultCallback<List<PaymentDb>, String>) {
        Sms.readAddedPayments(AppState.context.get()!!, callback)
    }

    /**
     * The result is the stored payments with an SMS id whose stored text no longer yields an equal
     * payment under the current config.
     */
    fun fetchPendingPayments(callback: ResultCallback<List<PaymentDb>, String>) {
        PaymentReports.loadAllPayments(
            PaymentFetchCallback(
                callback
            )
        )
    }

    /**
     * The payments list is read only when SmsParser delivers the config, so it must not be changed
     * before then.
     */
    private fun sendSms(payments: ArrayList<SmsMessage2>, callback: ResultCallback<List<PaymentDb>, String>) {
        SmsParser.enqueue(
            PaymentCallback(callback, payments)
        )
    }

    private fun syncPayments(payments: ArrayList<PaymentDb>, callback: ResultCallback<List<PaymentDb>, String>) {
        SmsParser.enqueue(
            SyncCallback(payments, callback)
        )
    }

    /**
     * Each message is parsed with the config's rules, and only results holding amount_paid become
     * payments, in input order; for example, three SMS of which only the second parses with an
     * amount give a list of one payment.
     */
    fun toPayments(smsList: ArrayList<SmsMessage2>, smsConfigResponse: AppConfig): ArrayList<PaymentDb> {
        val pRet = ArrayList<PaymentDb>()
        for (s in smsList) {
            // Messages kept in smsdb carry only their encoded text.
            if (s.body == null && s.msg != null) s.body = AppState.decryptString(s.msg!!)
            val svalue: JsonObject? = SmsParser.extractFields(s, smsConfigResponse)
            if (svalue != null && svalue.has("amount_paid")) {
                // paymentGateways!! throws if the config has none, but only once some message has
                // parsed with an amount.
                val gw: ArrayList<JsonObject> = smsConfigResponse.paymentGateways!!
                val p: PaymentDb = buildPayment(s, svalue, gw)
                pRet.add(p)
            }
        }
        return pRet
    }

    /**
     * amount_paid, gateway and payment_mode must be present, since a missing key makes get return
     * null and the access throw, and smsModel.date must be non-null. Optional fields fall back:
     * upi to null, unique, ui_name, destination and source to an empty string, and payment_type to
     * income.
     */
    fun buildPayment(smsModel: SmsMessage2, obj: JsonObject, gateways: ArrayList<JsonObject>): PaymentDb {

        // A new random id and the current time are taken on each call, so building twice from one
        // SMS gives two records with different ids and times.
        val generatedId = UUID.randomUUID().toString()
        val amount: Double = obj.get("amount_paid").asDouble

        val gateway = obj.get("gateway").asString
        val paymentMode: String = obj.get("payment_mode").asString

        val upi: String? = if (obj.has("upi")) obj.get("upi").asString else null
        val `unique`: String? =
            if (obj.has("unique")) obj.get("unique").asString else ""
        val smsId = smsModel.id
        val address2 = smsModel.address

        SmsParser.isBeforeOnboarding(obj)

        val updatedAt: Long = Calendar.getInstance().timeInMillis

        // The SMS text is stored in encoded form.
        val body = StringEncoder().encode(smsModel.body)
        val smsTimeL = smsModel.date!!

        val type: String =
            if (obj.has("payment_type")) obj.get("payment_type").asString else TransactionType.income.toString()

        val uiName =
            if (obj.has("ui_name")) obj.get("ui_name").asString else ""

        val beneficiary = if (obj.has("destination")) obj.get("destination").asString else ""
        val debtor = if (obj.has("source")) obj.get("source").asString else ""

        return PaymentDb(
            generatedId,
            null,
            amount,
            gateway,
            `unique`,
            upi,
            paymentMode,
            type,
            null,
            null,
            null,
            smsTimeL,
            body,
            obj,
            updatedAt,
            smsId,
            address2,
            false,
            false,
            uiName,
            0,
            beneficiary,
            debtor,
            0
        )
    }

    /**
     * Removes from list1, in place, every element that PaymentDb.equals matches in list2 and
     * returns that same list, or a new empty list when nothing remains; for example, list1 [a, b,
     * c] with list2 [b] returns list1 itself as [a, c].
     */
    fun subtract(
        list1: ArrayList<PaymentDb>,
        list2: ArrayList<PaymentDb>
    ): ArrayList<PaymentDb> {
        list1.removeAll(list2)
        if (list1.size > 0) return list1
        return ArrayList()
    }

    /**
     * Adapts the ArrayList result of PaymentReports to the caller's callback by starting a sync of
     * the SMS payments.
     */
    class PaymentFetchCallback internal constructor(private val callback: ResultCallback<List<PaymentDb>, String>) :
        ResultCallback<ArrayList<PaymentDb>, String> {
        override fun onSuccess(resp: ArrayList<PaymentDb>) {
            // Only SMS payments (an SMS id) are parsed again; cash entries have none.
            syncPayments(
                ArrayList(resp.filter { it.id != null }),
                callback
            )
        }

        override fun onFailure(failResp: String) {
            callback.onFailure(failResp)
        }

    }

    /**
     * Passes a fetched SMS list to sendSms, which converts it once the config arrives.
     */
    internal class SmsFetchCallback(private val callback: ResultCallback<List<PaymentDb>, String>) :
        ResultCallback<ArrayList<SmsMessage2>, String> {
        override fun onSuccess(syncResp: ArrayList<SmsMessage2>) {
            sendSms(
                syncResp,
                callback
            )
        }

        override fun onFailure(failResp: String) {
            callback.onFailure(failResp)
        }
    }

    internal class PaymentCallback(
        private val callback: ResultCallback<List<PaymentDb>, String>,
        private val list: ArrayList<SmsMessage2>
    ) :
        ResultCallback<AppConfig, String> {
        override fun onSuccess(resp: AppConfig) {
            callback.onSuccess(toPayments(list, resp))
        }

        override fun onFailure(failResp: String) {
            callback.onFailure(failResp)
        }
    }

    internal class SyncCallback(
        private val payments: ArrayList<PaymentDb>,
        private val callback: ResultCallback<List<PaymentDb>, String>
    ) :
        ResultCallback<AppConfig, String> {
        /**
         * Each stored payment becomes an SMS with its id, address, time and decoded stored text; a
         * payment without stored text gets a null body.
         */
        override fun onSuccess(resp: AppConfig) {
            val listOfId = ArrayList(payments)
            val smsList = ArrayList<SmsMessage2>(payments.size)
            for (db in listOfId) {
                val sms = SmsMessage2()
                sms.id = db.id
                sms.address = db.address
                val m: String? = db.msg?.let { AppState.decryptString(it) }
                sms.body = m
                sms.date = db.time
                smsList.add(sms)
            }
            val smsPayments2: ArrayList<PaymentDb> =
                toPayments(smsList, resp)
            // subtract changes payments in place, so this callback's own list holds the reported
            // result afterwards.
            callback.onSuccess(subtract(payments, smsPayments2))
        }

        override fun onFailure(failResp: String) {
            callback.onFailure(failResp)
        }
    }
}
