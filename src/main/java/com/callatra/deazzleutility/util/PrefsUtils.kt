/*
 * Reads and writes single values in private SharedPreferences files. The typed getter or setter is
 * chosen from the value's runtime type when writing, or from the reified type parameter when
 * reading. Only String, Int, Boolean, Float and Long are handled; any other type throws
 * UnsupportedOperationException.
 */
package com.callatra.deazzleutility.util

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

object PrefsUtils {

    fun getPrefs(context: Context, name:String): SharedPreferences {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /**
     * Each call opens and applies its own editor, so writing several keys means several separate
     * commits. A null value matches String? first and goes through putString, which removes the
     * key.
     */
    fun putValue(prefs: SharedPreferences, key: String, value: Any?): Unit {
        when (value) {
            is String? -> prefs.edit { putString(key, value) }
            is Int -> prefs.edit { putInt(key, value) }
            is Boolean -> prefs.edit { putBoolean(key, value) }
            is Float -> prefs.edit { putFloat(key, value) }
            is Long -> prefs.edit { putLong(key, value) }
            else -> {
                throw UnsupportedOperationException("Not yet implemented")
            }
        }
    }

    /**
     * Reads the value stored under [key] as the type of [defaultValue], which is returned when
     * nothing is stored.
     */
    inline fun <reified T> SharedPreferences.getPrefsValue(key: String, defaultValue: T? = null): T? {
        return when (T::class) {
            // If a key holds a different stored type, the typed getter throws ClassCastException.
            String::class -> getString(key, defaultValue as String?) as T?
            Int::class -> getInt(key, defaultValue as? Int ?: -1) as T?
            Boolean::class -> getBoolean(key, defaultValue as? Boolean ?: false) as T?
            Float::class -> getFloat(key, defaultValue as? Float ?: -1f) as T?
            Long::class -> getLong(key, defaultValue as? Long ?: -1L) as T?
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }

    /**
     * T selects the getter, so the type must be given or inferable; for example,
     * getValue<Int>(prefs, "k") returns -1 when "k" is unset.
     */
    inline fun <reified T> getValue(prefs: SharedPreferences, key: String, defaultValue: T? = null): T? {
        return prefs.getPrefsValue(key, defaultValue)
    }

}
