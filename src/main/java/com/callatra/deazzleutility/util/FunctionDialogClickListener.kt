/*
 * Wraps a Kotlin lambda as a DialogInterface.OnClickListener and forwards the dialog and button
 * index, requiring a non-null dialog.
 */
package com.callatra.deazzleutility.util

import android.content.DialogInterface

class FunctionDialogClickListener(private val callback: (di: DialogInterface, i: Int) -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
        callback.invoke(p0!!, p1)
    }
}
