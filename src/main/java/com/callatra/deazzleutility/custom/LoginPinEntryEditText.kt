package com.callatra.deazzleutility.custom

import android.content.Context
import android.util.AttributeSet

/**
 * The one-time password field of the login screen; it is the same field as PinEntryEditText.
 */
class LoginPinEntryEditText : PinEntryEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
}
