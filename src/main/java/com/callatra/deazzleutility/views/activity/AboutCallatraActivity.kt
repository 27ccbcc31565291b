/*
 * Shows a static about page: the activity inflates its layout, sets up a toolbar whose back arrow
 * calls onBackPressed, and loads a bundled HTML file into a WebView.
 */
package com.callatra.deazzleutility.views.activity

import android.os.Bundle
import android.view.View
import butterknife.ButterKnife
import com.callatra.deazzleutility.R
import kotlinx.android.synthetic.main.activity_about_callatra.*

class AboutCallatraActivity : BaseActivity(), View.OnClickListener {

    // The android_asset path maps to the app's packaged assets folder.
    private val url = "file:///android_asset/aboutus.html"


    // Must run after setContentView so the toolbar view exists.
    private fun setupToolbar() {
        setSupportActionBar(toolbar_aboutPaytrac)


        toolbar_aboutPaytrac?.setTitle(getString(R.string.aboutPaytrac))

        toolbar_aboutPaytrac.setNavigationIcon(R.drawable.backarrow_green)
        toolbar_aboutPaytrac.setNavigationOnClickListener(this)

    }
    override fun onClick(view: View?) {
        // A null view yields a null id, which matches no branch, so nothing happens.
        when (view?.id) {

            // the toolbar's navigation button has no id
            View.NO_ID -> onBackPressed()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_callatra)
        ButterKnife.bind(this)
        setupToolbar()
        // Runs after setupToolbar; the toolbar does not depend on the page load.
        about_webview!!.loadUrl(url)

    }

}
