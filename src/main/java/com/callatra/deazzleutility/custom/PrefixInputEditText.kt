package com.callatra.deazzleutility.custom

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

/**
 * Keeps a fixed prefix at the start of its text and puts it back when an edit removes or moves it.
 * Only the two-argument constructor registers the view as its own focus listener.
 */
class PrefixInputEditText : AppCompatEditText, View.OnFocusChangeListener {

    // text without the prefix, captured before each change
    private var rawText: String? = null
    private val tag = PrefixInputEditText::class.java.simpleName

    /**
     * prefix kept at the start of the input
     * starts as the initial text of the view and is changed through setPrefix()
     */
    private var prefix = ""


    constructor(context: Context) : super(context) {
        // The prefix starts as whatever text the view was created with, or empty if there is none.
        prefix = text!!.toString()
        installTextWatcher()
    }

    constructor(context: Context, attrs:AttributeSet) : super(context, attrs) {
        prefix = text!!.toString()
        onFocusChangeListener = this
        installTextWatcher()
    }

    constructor(context: Context, attrs:AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        prefix = text!!.toString()
        installTextWatcher()
    }

    /**
     * On gaining focus with empty text, "(+91) " becomes the prefix. On any focus change, a text
     * of exactly "91" is cleared.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if(view is PrefixInputEditText) {
            if(hasFocus) {
                if (text!!.toString() == "") {
                    setPrefix("(+91) ")
                    return
                }
            }
            if (text!!.toString() == "91") setText("")
        }

    }

    /**
     * Always reports the click as handled, whatever the superclass returns.
     */
    override fun performClick(): Boolean {
        super.performClick()
        if (text!!.toString() == "") setPrefix("(+91) ")
        return true
    }

    private fun installTextWatcher() {

        // keeps the prefix at the start of the text whenever the text changes
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence, p1: Int, p2: Int, p3: Int) {
                // Every occurrence of the prefix is removed, so "(+91) 98" with prefix "(+91) "
                // leaves "98".
                rawText = sequence.toString().replace(prefix, "")
            }

            override fun onTextChanged(sequence: CharSequence, p1: Int, p2: Int, p3: Int) {
                try {
                    val newText = sequence.toString()
                    val prefixLength = prefix.length

                    // The length check must come first, because substring(0, prefixLength) throws
                    // on a shorter text.
                    when {
                        // user has deleted the prefix
                        newText.length < prefixLength -> {

                            // setText calls this watcher again. The restored text equals the
                            // prefix, so neither branch runs a second time.
                            if (isFocused) {
                                // put the prefix back and move the cursor after it
                                setText(prefix).also{
                                    setSelection(prefix.length)
                                }
                            }
                            else //some other editText has gained focus
                                Log.i(tag, "Some other edit text")
                        }
                        // newText means changed Text
                        newText.substring(0, prefixLength) != prefix -> {
                            // prefix found elsewhere in the text: move it to the front
                            if(Regex(escapeRegexMetaChars(prefix)).containsMatchIn(newText)) {
                                // With prefix "(+91) ", the text "9(+91) 8" becomes "(+91) 98",
                                // with the cursor at the end.
                                newText.replace(prefix, "").let {
                                    setText(prefix+it)
                                    setSelection((prefix+it).length)
                            }
                            } else {
                                // otherwise restore the prefix before the previous text
                                (prefix+rawText!!).let {
                                    setText(it)
                                    setSelection(it.length)
                                }
                            }
                        }

                    }
                } catch (e : Exception) {
                    // A failure is only printed, and the text stays as it was after the edit.
                    e.printStackTrace()
                }
            }

            override fun afterTextChanged(sequence: Editable) {}
        })
    }

    /**
     * Backslash-escapes only +, $, ^, *, ?, ( and ) before the prefix is used as a Regex pattern.
     */
    private fun escapeRegexMetaChars(prefix : String) : String {
        return prefix
            .replace("+", "\\+")
            .replace("$", "\\$")
            .replace("^", "\\^")
            .replace("*", "\\*")
            .replace("?","\\?")
            .replace("(", "\\(")
            .replace(")", "\\)")
    }

    /**
     * Replaces the whole text with the new prefix, discarding anything typed, and puts the cursor
     * after it.
     */
    fun setPrefix(prefix : String) {
        this.prefix = prefix
        setText(prefix)
        setSelection(this.prefix.length)
    }

}
