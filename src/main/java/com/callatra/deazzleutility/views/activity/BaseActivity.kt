/*
 * Applies a saved UI language to every activity that extends it. Before the base context is
 * attached, it reads the code stored under "languageCode" from the injected SharedPreferences,
 * falling back to "en". It makes that code the JVM default Locale and applies it to the context's
 * resources configuration. API 24+ gets a new configuration context, while older releases have
 * their existing resources updated in place. It also gives subclasses a one-line fragment replace
 * helper.
 */
package com.callatra.deazzleutility.views.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.callatra.deazzleutility.util.PrefsUtils
import com.callatra.deazzleutility.util.AppUtils.inFragmentTransaction
import org.koin.android.ext.android.inject
import java.util.Locale

open class BaseActivity : AppCompatActivity() {

    private val sharedPreferences by inject<SharedPreferences>()

    override fun attachBaseContext(base: Context) {
        // Wrapping the context here, rather than in onCreate, means layouts and strings are
        // already resolved against the chosen locale.
        super.attachBaseContext(applyLanguage(base))
    }

    /**
     * Pre-24 path: mutates the shared configuration in place and returns the same context object.
     */
    private fun updateResourcesLocale(context: Context, locale: Locale): Context {
        val resources = context.resources
        val configuration = resources.configuration
        configuration.locale = locale
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context
    }

    open fun AppCompatActivity.replaceFragment(fragment: Fragment, @IdRes frameId: Int) {
        supportFragmentManager.inFragmentTransaction { replace(frameId, fragment) }
    }

    private fun applyLanguage(context: Context): Context {
        val languageCode =
            with(PrefsUtils) { sharedPreferences.getPrefsValue("languageCode", "en") }
        val locale = Locale(languageCode!!)
        Locale.setDefault(locale)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // for 24+
            createLocalizedContext(context, locale)
        } else {
            // for firmware < 24
            updateResourcesLocale(context, locale)
        }
    }

    private fun createLocalizedContext(context: Context, locale: Locale): Context {
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
