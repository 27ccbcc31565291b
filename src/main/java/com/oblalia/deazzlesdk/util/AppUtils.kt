/*
 * Static helpers for network state, looking up this app's own version, elapsed time since a
 * seconds timestamp, seven-day date lists and millisecond ranges, a clock-time regex, and
 * appending lines to a dated log file. The week helpers all work on a Calendar passed in by the
 * caller and change it. The "From" and "Previous" variants shift the calendar first, then hand it
 * to getWeekDateStrings or getWeekRangeMillis, which walk it forward. So a caller that needs its
 * calendar unchanged must pass a copy. writeLog stamps each line with the timestamp property.
 */
package com.oblalia.deazzlesdk.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Environment
import androidx.core.content.pm.PackageInfoCompat
import com.oblalia.deazzlesdk.app.CallatraApp
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object AppUtils {

    /**
     * Returns false for a null context; otherwise true only when there is an active network and it
     * reports itself both available and connected.
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        return info.activeNetworkInfo != null && info.activeNetworkInfo!!.isAvailable && info.activeNetworkInfo!!.isConnected
    }

    /**
     * Moves the calendar to the given Calendar day-of-week constant, then lists seven dates
     * starting from that day.
     */
    fun getWeekDateStringsFrom(day : Int, calendar: Calendar) : ArrayList<String> {
        calendar.set(Calendar.DAY_OF_WEEK, day)
        return getWeekDateStrings(calendar)
    }

    /**
     * Steps back 13 days, then returns the start and end millis of the seven-day span that begins
     * on that day; the caller's calendar is left six days after it.
     */
    fun getPreviousWeekRangeMillis(calendar: Calendar) : ArrayList<Long> {
        calendar.add(Calendar.DAY_OF_MONTH, -13)
        return getWeekRangeMillis(calendar)
    }

    /**
     * Steps back 14 days before listing seven dates, so the calendar ends seven days earlier than
     * it started.
     */
    fun getPreviousWeekDateStrings(calendar: Calendar) : ArrayList<String> {
        calendar.add(Calendar.DAY_OF_MONTH, -14)
        return getWeekDateStrings(calendar)
    }

    fun getWeekDateStrings(calendar: Calendar): ArrayList<String> {
        val weekStrings = ArrayList<String>()
        val dateRegex = "dd-MM-yyyy"
        val format = SimpleDateFormat(dateRegex, Locale.ENGLISH)

        // Formats the current day, then advances one day, seven times. The calendar ends one day
        // past the last listed date: starting on day 29 of a 30-day month lists 29, 30, then 01 to
        // 05 of the next month.
        for (i in 1..7) {
            weekStrings.add(format.format(calendar.time))
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        return weekStrings
    }

    fun getVersionCode(mContext: Context): Long {
        val pm: PackageManager = mContext.packageManager
        var pInfo: PackageInfo? = null
        pInfo = try {
            pm.getPackageInfo(mContext.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // Returns 0 when the package manager cannot find this app's own package.
            return 0
        }
        return PackageInfoCompat.getLongVersionCode(pInfo!!)
    }

    /**
     * Treats the timestamp as epoch seconds. Integer division truncates the result, so 7199
     * seconds ago gives 1, and a future timestamp gives zero or a negative count.
     */
    fun getHoursSince(timestamp: Long): Long {
        val now = Calendar.getInstance()
        val difference = (now.timeInMillis / 1000) - timestamp
        return difference / 3600
    }

    /**
     * Whole days since timestamp, in seconds like getHoursSince: 47 hours ago gives 1.
     */
    fun daysSince(timestamp: Long): Long {
        return getHoursSince(timestamp) / 24
    }

    fun getVersionName(mContext: Context): String {
        val pm: PackageManager = mContext.packageManager
        val pInfo: PackageInfo?
        pInfo = try {
            pm.getPackageInfo(mContext.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // Falls back to an empty string both when the package is not found and when
            // versionName is null.
            return ""
        }
        return pInfo!!.versionName ?: ""
    }

    fun getWeekRangeMillis(day: Int, calendar: Calendar) : ArrayList<Long> {
        calendar.set(Calendar.DAY_OF_WEEK, day)
        return getWeekRangeMillis(calendar)
    }

    /**
     * Returns two values: midnight of the calendar's current day, then 23:59:59 of the day six
     * days later. The calendar is left on that end day, and add handles month and year rollover.
     */
    fun getWeekRangeMillis(calendar: Calendar): ArrayList<Long> {
        val range = ArrayList<Long>()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        calendar.set(year, month, day, 0, 0, 0)

        range.add(calendar.timeInMillis)

        calendar.add(Calendar.DAY_OF_MONTH, 6)

        val endYear = calendar.get(Calendar.YEAR)
        val endMonth = calendar.get(Calendar.MONTH)
        val endDay = calendar.get(Calendar.DAY_OF_MONTH)

        calendar.set(endYear, endMonth, endDay, 23, 59, 59)

        range.add(calendar.timeInMillis)

        return range
    }

    /**
     * Builds a new Regex on every read. It matches a whole string of one or two digits, a colon,
     * and one or two digits, in any of four digit ranges, with an optional space, any one
     * character and one or more m letters after it.
     */
    val timePattern: Regex
        get() {
            val english : String = "^([0-9]{1,2}:[0-9]{1,2}( .[mM]+)?)"
            val hindi : String= "([०-९]{1,2}:[०-९]{1,2}( .[mM]+)?)"
            val bengali : String= "([০-৯]{1,2}:[০-৯]{1,2}( .[mM]+)?)"
            val tamil : String= "([௦-௯]{1,2}:[௦-௯]{1,2})( .[mM]+)?"
            return "($english|$hindi|$bengali|$tamil)$".toRegex()
        }

    fun writeLog(message: String) {
        val log = timestamp + "Acme :- $message\n"
        try {
            val ext = Environment.getExternalStorageState()
            if (ext.equals(Environment.MEDIA_MOUNTED)) {
                // Each folder level is made with mkdir, which creates one level only, so the base,
                // logs and dated folders must be built in this order. A null context or a null
                // files dir throws, and the catch below swallows it.
                var dir = CallatraApp.context.get()!!.getExternalFilesDir(null)!!.absolutePath + File.separator + "Acme"
                var folder = File(dir)
                if (!folder.exists()) {
                    folder.mkdir()
                }
                dir = "${folder.absolutePath}${File.separator}logs"
                folder = File(dir)
                if (!folder.exists()) {
                    folder.mkdir()
                }
                dir = "${folder.absolutePath}${File.separator}${SimpleDateFormat("dd-MM-yyyy").format(Date())}"
                folder = File(dir)
                if (!folder.exists()) {
                    folder.mkdir()
                }
                // The file name repeats the day's date, so there is one file per day; opening it
                // with append set to true keeps earlier lines.
                val file = folder.absolutePath + "/Acme_App_Logs_" + SimpleDateFormat("dd-MM-yyyy").format(
                    Date()
                ) + "_logs.txt"
                val bfo = FileOutputStream(file, true)
                bfo.write(log.toByteArray(Charsets.UTF_8))
                bfo.flush()
                bfo.close()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Formats the current time to the millisecond, using the default locale, on each read.
     */
    val timestamp: String
        get() {
            val dateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS")
            val calendar = Calendar.getInstance()
            return dateFormat.format(calendar.time)
        }
}
