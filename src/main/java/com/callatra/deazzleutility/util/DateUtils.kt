/*
 * Computes the epoch-millisecond bounds of calendar days and converts between millis and display
 * strings. Everything uses the device's default time zone and locale. The start-of-day methods
 * zero the hour, minute, second and millisecond fields, while the end-of-day methods set 23:59:59
 * on a Calendar that starts from the current instant. formatDateMillis and parseDate share the
 * "MMM dd, yyyy" pattern, so under the same locale a string produced by one can be read back by
 * the other.
 */
package com.callatra.deazzleutility.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    fun getTodayEndMillis(): Long {
        val mcurrentTime = Calendar.getInstance()
        val year = mcurrentTime.get(Calendar.YEAR)
        val month = mcurrentTime.get(Calendar.MONTH)
        val day = mcurrentTime.get(Calendar.DAY_OF_MONTH)

        mcurrentTime.set(year, month, day, 23, 59, 59)

        val fromDate = mcurrentTime.timeInMillis
        return fromDate
    }

    fun getTodayStartMillis(): Long {
        val mcurrentTime = Calendar.getInstance()
        val year = mcurrentTime.get(Calendar.YEAR)
        val month = mcurrentTime.get(Calendar.MONTH)
        val day = mcurrentTime.get(Calendar.DAY_OF_MONTH)

        mcurrentTime.set(year, month, day, 0, 0, 0)
        mcurrentTime.set(Calendar.MILLISECOND, 0)

        val fromDate = mcurrentTime.timeInMillis
        return fromDate
    }

    /**
     * month is zero-based, as with Calendar.MONTH, so month 0 is January; the text follows the
     * locale's medium date style.
     */
    fun formatDate(year: Int, month: Int, day: Int): String {
        val c = Calendar.getInstance()
        // Resetting to the epoch first means any field not set below, including milliseconds, is
        // zero rather than copied from the current time.
        c.setTimeInMillis(0)
        c.set(year, month, day, 0, 0, 0)
        val chosenDate = c.time

        val df = DateFormat.getDateInstance(DateFormat.MEDIUM)
        return df.format(chosenDate)
    }

    /**
     * Calendar is lenient by default, so out-of-range values roll over; for example, day 32 of
     * month 0 lands on the first of month 1.
     */
    fun getEndOfDayMillis(year: Int, month: Int, day: Int): Long {
        val c = Calendar.getInstance()
        c.set(year, month, day, 23, 59, 59)
        return c.timeInMillis
    }

    fun getStartOfDayMillis(year: Int, month: Int, day: Int): Long {
        val c = Calendar.getInstance()
        c.set(year, month, day, 0, 0, 0)
        c.set(Calendar.MILLISECOND, 0)
        return c.timeInMillis
    }

    fun formatDateMillis(millis: Long?): String {
        val c = Calendar.getInstance()
        // millis must not be null, or the !! throws NullPointerException.
        c.timeInMillis = millis!!
        return SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(c.time)
    }

    fun formatDateTimeMillis(millis: Long?): String {
        val c = Calendar.getInstance()
        c.timeInMillis = millis!!
        return SimpleDateFormat("MMM/dd/yyy hh:mm a", Locale.getDefault()).format(c.time)
    }

    fun parseDate(dt: String?): Date {
        val sdformat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
        val c = Calendar.getInstance()
        // parse throws ParseException when the start of dt does not match the pattern.
        val d1 = sdformat.parse(dt)
        c.time = d1
        return c.time
    }
}
