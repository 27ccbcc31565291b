package com.oblalia.deazzlesdk.sms

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.model.SmsMessage2
import com.oblalia.deazzlesdk.model.config.AppConfig
import com.oblalia.deazzlesdk.util.ExpressionMatcher
import com.oblalia.deazzlesdk.util.UserPrefs

/**
 * Turns an SMS into payment fields with the payment-gateway rules of the server's SMS config
 * (AppConfig.paymentGateways).
 * The rules are tried in order and the first one that matches the sender, the condition and an
 * amount wins.
 */
object SmsParser {

    /** The preference that holds the last SMS config fetched (also read by AppState.fetchSmsDelay). */
    const val CONFIG_KEY = "sms_config"

    // Rs, INR or MRP followed by the amount, as ExpressionMatcher.hasRupeeAmount finds it.
    private const val DEFAULT_AMOUNT_REGEX = "(?i)(?:RS|INR|MRP)\\.?\\s?(\\d+(?:,\\d+)*(?:\\.\\d{1,2})?)"

    /**
     * Hands the SMS config to the callback: the cached one, or the server's when none is cached.
     */
    fun enqueue(callback: ResultCallback<AppConfig, String>) {
        val cached = cachedConfig()
        if (cached != null) callback.onSuccess(cached) else Sms.fetchConfig(callback)
    }

    /** The config cached by the last fetch, or null. */
    fun cachedConfig(): AppConfig? {
        val context = AppState.context.get() ?: return null
        val json = UserPrefs.getPreferences(context).getString(CONFIG_KEY, "")
        if (json.isNullOrEmpty()) return null
        return Gson().fromJson(json, AppConfig::class.java)
    }

    /**
     * The payment fields of the SMS (amount_paid, gateway, payment_mode, payment_type, ui_name and,
     * where the rule finds them, upi, unique, destination and source, plus the SMS date), or null
     * when no rule matches. A body without a rupee amount matches nothing.
     */
    fun extractFields(sms: SmsMessage2, config: AppConfig): JsonObject? {
        val body = sms.body ?: return null
        if (!ExpressionMatcher.hasRupeeAmount(body)) return null
        val address = sms.address ?: ""
        val rules = config.paymentGateways ?: return null
        for (rule in rules) {
            if (!matchesSender(rule, address)) continue
            val condition = text(rule, "condition") ?: continue
            if (!ExpressionMatcher.evaluateExpression(body, condition)) continue
            val amountText = ExpressionMatcher.extractGroup(body, text(rule, "amount_regex") ?: DEFAULT_AMOUNT_REGEX, number(rule, "amount_group") ?: 1)
            val amount = ExpressionMatcher.parseAmount(amountText)
            if (amount <= 0.0) continue

            val fields = JsonObject()
            fields.addProperty("amount_paid", amount)
            fields.addProperty("gateway", text(rule, "value"))
            fields.addProperty("payment_mode", paymentMode(rule, body))
            fields.addProperty("payment_type", text(rule, "payment_type"))
            fields.addProperty("ui_name", text(rule, "ui_name"))
            for (key in listOf("upi", "unique", "destination", "source")) {
                val regex = text(rule, "${key}_regex") ?: continue
                val value = ExpressionMatcher.extractGroup(body, regex, number(rule, "${key}_group") ?: 1).trim()
                if (value.isNotEmpty()) fields.addProperty(key, value)
            }
            sms.date?.let { fields.addProperty("date", it) }
            return fields
        }
        return null
    }

    /**
     * True when the SMS of these fields was received before the app was installed on this device.
     */
    fun isBeforeOnboarding(fields: JsonObject): Boolean {
        val context = AppState.context.get() ?: return false
        if (!fields.has("date")) return false
        val installed = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        return fields.get("date").asLong < installed
    }

    // A rule without senders accepts every sender; otherwise the address must contain one of them.
    private fun matchesSender(rule: JsonObject, address: String): Boolean {
        if (!rule.has("senders") || !rule.get("senders").isJsonArray) return true
        return rule.getAsJsonArray("senders").any { address.contains(it.asString, true) }
    }

    // The first mode_conditions entry whose condition holds gives the mode; payment_mode otherwise.
    private fun paymentMode(rule: JsonObject, body: String): String? {
        if (rule.has("mode_conditions") && rule.get("mode_conditions").isJsonArray) {
            for (entry in rule.getAsJsonArray("mode_conditions")) {
                val option = entry.asJsonObject
                val condition = text(option, "condition") ?: continue
                if (ExpressionMatcher.evaluateExpression(body, condition)) return text(option, "payment_mode")
            }
        }
        return text(rule, "payment_mode")
    }

    private fun text(json: JsonObject, key: String): String? {
        return if (json.has(key) && json.get(key).isJsonPrimitive) json.get(key).asString else null
    }

    private fun number(json: JsonObject, key: String): Int? {
        return if (json.has(key) && json.get(key).isJsonPrimitive) json.get(key).asInt else null
    }
}
