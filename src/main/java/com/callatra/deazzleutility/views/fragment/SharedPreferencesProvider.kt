/*
 * Gets the SharedPreferences instance from the Koin container of the given component on each
 * invoke, passing the qualifier and parameters through. It is returned typed as Any, so callers
 * must cast it.
 */
package com.callatra.deazzleutility.views.fragment

import android.content.ComponentCallbacks
import android.content.SharedPreferences
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SharedPreferencesProvider(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : () -> Any {
    override fun invoke(): Any {
        return callbacks.getKoin().get<SharedPreferences>(SharedPreferences::class, qualifier, parameters)
    }
}
