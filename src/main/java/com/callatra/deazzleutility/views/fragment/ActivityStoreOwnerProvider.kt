/*
 * Hands back the fragment's host activity as a ViewModelStoreOwner each time it is invoked, so
 * view models can be scoped to the activity.
 */
package com.callatra.deazzleutility.views.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class ActivityStoreOwnerProvider(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return fragment.activity as ViewModelStoreOwner
    }
}
