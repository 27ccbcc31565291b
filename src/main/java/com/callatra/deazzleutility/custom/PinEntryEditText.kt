package com.callatra.deazzleutility.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * Entry field for the one-time password. The layouts give it a number input of 4 digits; callers
 * read and set it like any EditText; its text is never null, so callers read its length directly.
 */
open class PinEntryEditText : EditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
}
