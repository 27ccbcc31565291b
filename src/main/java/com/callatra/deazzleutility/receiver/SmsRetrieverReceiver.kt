package com.callatra.deazzleutility.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.callatra.deazzleutility.util.PaytracLogger
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * receiver to read the OTP from the SMS  </br>
 *
 * @property tag name of this class, used as the log tag
 * @property smsListener Interface variable which is used to return the OTP to the class which is using this receiver
 */
class SmsRetrieverReceiver : BroadcastReceiver() {

    private val tag = javaClass.simpleName
    /**
     * Null until setSmsListener is called and again after clearSmsListener; codes received then
     * are dropped.
     */
    private var smsListener: SmsCodeListener? = null

    fun setSmsListener(smsListener: SmsCodeListener) {
        this.smsListener = smsListener
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // Broadcasts with no action or another action are ignored without logging.
        if (intent != null && intent.action != null) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                val intentData = intent.extras
                if (intentData != null) {
                    // A missing status extra yields null, which the else branch below logs.
                    val smsRetrieverStatus = intentData.get(SmsRetriever.EXTRA_STATUS) as Status?
                    if (smsRetrieverStatus != null) {
                        // Status codes other than SUCCESS and TIMEOUT are passed over silently.
                        when (smsRetrieverStatus.statusCode) {
                            CommonStatusCodes.SUCCESS -> {
                                PaytracLogger.log(tag, "onReceive", "SMS Received.")
                                val message = intentData.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String?
                                // only the verification SMS is parsed; every non-digit is stripped to leave the code
                                if (message != null && message.contains("Thank You for choosing Paytrac. Your Paytrac verification code is"))
                                    // For example, a message ending "code is 482913." yields
                                    // "482913". Digits anywhere else in the message would be
                                    // joined into the result.
                                    smsListener?.onCodeReceived(message.replace("[^0-9]+".toRegex(), ""))
                            }
                            CommonStatusCodes.TIMEOUT -> {
                                PaytracLogger.log(tag, "onReceive", "SMS Time out.")
                            }
                        }

                    } else {
                        PaytracLogger.log(tag, "status!null else", "SMS Status is Null.")
                    }
                } else {
                    PaytracLogger.log(tag, "data!= null else", "Data is Null on Receiving SMS at Receiver.")
                }
            }
        }
    }

    fun clearSmsListener(){
        this.smsListener = null
    }


    /**
     * Interface which is used to return the OTP to the class which is using this receiver
     *
     */
    interface SmsCodeListener {
        fun onCodeReceived(otp: String)
    }
}
