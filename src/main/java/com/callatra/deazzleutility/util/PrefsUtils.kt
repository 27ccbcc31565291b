package com.callatra.deazzleutility.util

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

object PrefsUtils {

    fun getPrefs(context: Context, name:String): SharedPreferences {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /**
     * "is String?" also matches null, and putString with null removes the key. Each call applies
     * its own edit. Any other type throws.
     */
    fun SharedPreferences.putValue(key: String, value: Any?): Unit {
        when (value) {
            is String? -> this.edit { putString(key, value) }
            is Int -> this.edit { putInt(key, value) }
            is Boolean -> this.edit { putBoolean(key, value) }
            is Float -> this.edit { putFloat(key, value) }
            is Long -> this.edit { putLong(key, value) }
            else -> {
                throw UnsupportedOperationException("Not yet implemented")
            }
        }
    }

}
