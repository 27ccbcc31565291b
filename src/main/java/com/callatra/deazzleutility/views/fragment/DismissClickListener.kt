/*
 * A stateless button handler that closes whichever dialog the clicked button belongs to.
 */
package com.callatra.deazzleutility.views.fragment

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
