/*
 * Shows the landing layout and logs a load event whose name comes from the load_tnc string
 * resource. Like the home screen, it joins the locale manager's listeners in onCreate, leaves them
 * in onDestroy, and recreates itself when onEvent fires.
 */
package com.callatra.deazzleutility.views.activity

import android.os.Bundle

import com.callatra.deazzleutility.ActivityListenerManager
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.listener.Marker
import com.callatra.deazzleutility.util.AppUtils

import org.koin.android.ext.android.inject

class LandingActivity : BaseActivity(), ActivityListenerManager.ActivityListener, Marker {
    private val localeSettings by inject<ActivityListenerManager>()

    override fun onEvent() {
        this.recreate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landing)

        localeSettings.addListener(this)


        val params = Bundle()
        AppUtils.logFirebaseEvent(params, getString(R.string.load_tnc), this)
    }

    override fun onDestroy() {
        super.onDestroy()

        localeSettings.removeListener(this)
    }
}
