/*
 * Turns chat message text into structured order items and stores orders and hidden messages
 * through the database DAOs, and also queries stored orders. extractOrdersWithMessages calls
 * attachLatestDate to keep only the last entry of a messages map and write that entry's key into
 * contactDetails as "date". It then sorts each message text by its counts of unit keywords,
 * newlines and commas, and parses the pieces with parseOrder. launchSaveOrders later reads "name",
 * "number" and "date" from the same contactDetails, so the date must be attached before orders are
 * saved. Most database methods start a fresh CoroutineScope on Dispatchers.Default and report
 * through ResultCallback from invokeOnCompletion, where a null cause means success.
 */
package com.oblalia.deazzlesdk.payment

import android.util.Log
import androidx.sqlite.db.SimpleSQLiteQuery
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.database.DatabaseManager
import com.oblalia.deazzlesdk.model.OrderItem
import com.oblalia.deazzlesdk.model.OrderMessage
import com.oblalia.deazzlesdk.dao.OrderInfo
import com.oblalia.deazzlesdk.dao.OrderSummary
import com.oblalia.deazzlesdk.util.AppUtils
import java.util.Calendar
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal object Orders {

    /**
     * Maps upper-case English month names to Calendar's zero-based month numbers; lookup is
     * case-sensitive, so "December" finds no match.
     */
    private val MONTHS = arrayListOf(
        "JANUARY" to 0,
        "FEBRUARY" to 1,
        "MARCH" to 2,
        "APRIL" to 3,
        "MAY" to 4,
        "JUNE" to 5,
        "JULY" to 6,
        "AUGUST" to 7,
        "SEPTEMBER" to 8,
        "OCTOBER" to 9,
        "NOVEMBER" to 10,
        "DECEMBER" to 11
    )

    /**
     * Function to find the last keyword from the keyword list that the string contains
     */
    private fun findUnit(text: String): String{
        // Stays empty when no keyword matches; a later keyword in unitKeywords overwrites an
        // earlier one, so with keywords [a, b] both present the result is b, whatever their order
        // in the text.
        var unit = ""
        val words = AppState.api.unitKeywords
        (words).forEach { word ->
            if (text.contains(word, ignoreCase = true)){
                unit = word
            }
        }
        return unit
    }

    /**
     * Function to count how often the keywords occur in the string
     */
    private fun countUnitOccurrences(text: String): Int{
        var count = 0
        val words = AppState.api.unitKeywords
        (words).forEach { word ->
            if (text.contains(word, ignoreCase = true)){
                // windowed slides one character at a time, so overlapping hits count: "aa" in
                // "aaa" counts 2. Totals add across keywords, so a keyword found inside another is
                // counted under both.
                count += text.windowed(word.length, 1).count {
                    it.equals(word, ignoreCase = true)
                }
            }
        }
        return count
    }

    /**
     * Function to split the string of multiple orders on the bases of new line and comma
     */
    private fun splitToOrders(
        s: String,
        separator: String
    ): ArrayList<OrderItem> {
        val list = ArrayList<OrderItem>()
        // Every piece becomes an item, including blank pieces from a trailing separator, which
        // give empty qty, unit and name.
        s.split(separator).forEach {
            list.add(parseOrder(it))
        }
        return list
    }

    /**
     * Function to clean the order name by removing keywords and all characters other than letters and spaces
     */
    private fun cleanText(text: String): String {
        var modifiedText = text
        // Remove target words if they occur as standalone words
        val words = AppState.api.unitKeywords
        for (word in (words)) {
            // The \b boundaries need a non-word character on each side, so a keyword fused to
            // digits, as "kg" in "2kg", is not removed and stays in the name once the digits are
            // filtered out.
            val regex = """\b$word\b""".toRegex(RegexOption.IGNORE_CASE) // Match standalone words
            if (regex.containsMatchIn(modifiedText)) {
                modifiedText = regex.replace(modifiedText, "")
            }
        }

        // Keep only letters and spaces
        val result = modifiedText
            .filter { it.isLetter() || it == ' ' }

        return result
    }

    /**
     * Function to parse order elements like qty and unit into a data class object
     */
    private fun parseOrder(text: String): OrderItem{
        var order = OrderItem()
        // All digits are joined with no separator: "2 kg rice 5" gives "25", and "1.5" gives "15".
        order.qty = text.filter { it.isDigit() }
        order.unit = findUnit(text)
        order.name = cleanText(text)
        return order
    }

    /**
     * Function to add the key of the latest entry as date to the contact details and return that entry as a json object
     */
    fun attachLatestDate(obj: JsonObject, contactDetails: JsonObject): JsonObject {
        // Relies on Gson's JsonObject keeping insertion order, so the last-inserted entry counts
        // as the latest. On an empty object contactDetails gets no "date" and an empty object is
        // returned.
        if (obj.entrySet().size > 0){
            val iterator = obj.entrySet().iterator()
            var index = 0
            while (iterator.hasNext()){
                val entry = iterator.next()
                if (index == obj.size()-1){
                    contactDetails.addProperty("date", entry.key)
                    val googleGson = JsonParser()
                    // The entry's value must be a string that holds a JSON object; any other value
                    // makes the parse or the cast throw.
                    return googleGson.parse(entry.value.asString) as JsonObject
                }
                index++
            }
        }
        return JsonObject()
    }

    private fun parseTimestamp(dateString: String, timeString: String): Long {

        // Returned unchanged if any step below throws, so malformed input yields the current time.
        var timestamp = System.currentTimeMillis()
        try {
            val calendar = Calendar.getInstance()

            // Parse time (e.g., "07:27 pm")
            val timeComponents = timeString.split(":")
            // Expects "h:mm am" with one space and lower-case am or pm: "07:27 pm" gives 19:27 and
            // "12:05 am" gives 00:05. "PM" matches neither branch, so the hour is kept as written.
            val hour = timeComponents[0].toInt()
            val minutePart = timeComponents[1].split(" ")
            val minute = minutePart[0].toInt()
            val amPm = minutePart[1]

            // Convert time to 24-hour format
            val adjustedHour = if (amPm == "pm" && hour < 12) hour + 12 else if (amPm == "am" && hour == 12) 0 else hour
            calendar.set(Calendar.HOUR_OF_DAY, adjustedHour)
            calendar.set(Calendar.MINUTE, minute)
            // Milliseconds are not cleared, so the result keeps the current millisecond part.
            calendar.set(Calendar.SECOND, 0)

            // Parse date (e.g., "14 DECEMBER 2024", "YESTERDAY", "TODAY", "OLDER")
            when (dateString) {
                "TODAY", "OLDER" -> {
                    // Keep today's date
                }
                "YESTERDAY" -> {
                    // add rolls back across month and year, so 1 March becomes the last day of
                    // February.
                    calendar.add(Calendar.DAY_OF_MONTH, -1)
                }
                else -> {
                    // "14 DECEMBER 2024" gives day 14, month 11, year 2024. Missing parts,
                    // non-numbers or an unknown month throw and are caught below.
                    val dateComponents = dateString.split(" ")
                    val day = dateComponents[0].toInt()
                    val month = monthIndex(dateComponents[1])
                    val year = dateComponents[2].toInt()

                    // Set the parsed date
                    calendar.set(Calendar.DAY_OF_MONTH, day)
                    calendar.set(Calendar.MONTH, month)
                    calendar.set(Calendar.YEAR, year)
                }
            }

            timestamp =  calendar.time.time
        } catch (e: Exception){
            // Keep the current time on malformed input
        }

        // Return the resulting timestamp in milliseconds
        return timestamp
    }

    private fun monthIndex(month: String): Int {
        // The !! throws on an unknown or differently cased name; parseTimestamp catches it.
        return MONTHS.find { it.first == month }!!.second
    }

    fun saveOrders(
        generateStructuredOrders: ArrayList<OrderItem>,
        contactDetails: JsonObject,
        time: String,
        callback: ResultCallback<String, String>
    ) {
        launchSaveOrders(generateStructuredOrders, contactDetails, time, callback)
    }

    fun saveOrderMessages(
        orderMessages: ArrayList<OrderMessage>,
        callback: ResultCallback<String, String>?
    ) {
        // Only messages with isVisible false are stored, keyed by their index in the full list, so
        // keys can skip: hidden messages at 0 and 2 give keys "0" and "2".
        CoroutineScope(Dispatchers.Default).launch {
            val orderId = UUID.randomUUID().toString()
            val messages = JsonObject()
            orderMessages.forEachIndexed { i, message ->
                if (!message.isVisible){
                    messages.addProperty("$i", message.messageText)
                }
            }
            val summary = OrderSummary(orderId, "", messages, 0, 0)
            // The insert runs on the Default dispatcher; the !! throws when the context reference
            // is empty, and that shows up as the completion cause.
            DatabaseManager.provider.getDatabase(AppState.api.context.get()!!).summaryDao().insert(summary)
        }.invokeOnCompletion {
            // invokeOnCompletion runs on whichever thread finishes the job, so the callback is
            // posted to Main.
            CoroutineScope(Dispatchers.Main).launch {
                if (it == null){
                    Log.d("Orders", "Messages inserted into db")
                    callback?.onSuccess("")
                } else{
                    callback?.onFailure("Failed to insert messages: ${it.message}")
                }
            }
        }
    }

    private fun launchSaveOrders(
        orderItems: ArrayList<OrderItem>,
        contactDetails: JsonObject,
        time: String,
        callback: ResultCallback<String, String>
    ){
        // Use a background thread for database operation
        CoroutineScope(Dispatchers.Default).launch {
            val orderDb = DatabaseManager.provider.getDatabase(AppState.api.context.get()!!).orderDao()
            val orderId = UUID.randomUUID().toString()
            val items = JsonObject()
            var indexParent = 0
            orderItems.forEach {
                // Post-increment gives keys "0", "1", … in list order, each item serialized by
                // Gson into a tree.
                items.add("${indexParent++}", Gson().toJsonTree(it))
            }
            // A missing key returns null and asString then throws, which reaches the callback as a
            // failure.
            val name = contactDetails["name"].asString
            val phone = contactDetails["number"].asString
            val date = contactDetails["date"].asString

            // timeMillis is when the chat message was sent, built from its date label and time;
            // timestamp is when the record is saved.
            val timeMillis = parseTimestamp(date, time)
            val timestamp = System.currentTimeMillis()
            // Saved with status "pending", which searchOrders selects when isPending is true.
            val record = OrderInfo(orderId, "", items, name, phone, timeMillis, timestamp, "", "pending", 0, 0, 0, "", 0, 0)
            orderDb.insertOrders(record)
        }.invokeOnCompletion {
            CoroutineScope(Dispatchers.Main).launch {
                if (it == null) callback.onSuccess("") else callback.onFailure("Failed to insert order: ${it.message}")
            }
        }
    }

    fun getOrdersToBeUploaded(
        callback: ResultCallback<List<OrderInfo>, String>
    ) {
        // Written on the background thread and read in the completion handler, which calls the
        // callback on the finishing thread, not Main.
        var list: List<OrderInfo>? = null
        CoroutineScope(Dispatchers.Default).launch {
            val orderDao =
                DatabaseManager.provider.getDatabase(AppState.api.context.get()!!).orderDao()
            list = orderDao.pendingOrders()
        }.invokeOnCompletion {
            // An empty result is reported with the same failure message as an error.
            if (list != null && list!!.isNotEmpty()){
                callback.onSuccess(list!!)
            } else{
                callback.onFailure("failed to get")
            }
        }
    }

    fun saveMultipleOrders(
        orderList: ArrayList<OrderInfo>,
        callback: ResultCallback<Boolean, String>
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            val orderDao = DatabaseManager.provider.getDatabase(AppState.api.context.get()!!).orderDao()
            orderDao.insertOrderList(orderList)
        }.invokeOnCompletion {
            // The callback runs on the finishing thread here, unlike the save methods that post to
            // Main.
            if (it == null) callback.onSuccess(true) else callback.onFailure("Failed to insert orders: ${it.message}")
        }
    }

    fun updateBulkOrders(
        orderDb: ArrayList<OrderInfo>,
        callback: ResultCallback<Boolean, String>
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            val orderDao = DatabaseManager.provider.getDatabase(AppState.api.context.get()!!).orderDao()
            orderDao.updateOrderList(orderDb)
        }.invokeOnCompletion {
            if (it == null) callback.onSuccess(true) else callback.onFailure("Failed to update orders: ${it.message}")
        }
    }

    fun updateOrder(
        orderDb: OrderInfo,
        callback: ResultCallback<Boolean, String>
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            val orderDao = DatabaseManager.provider.getDatabase(AppState.api.context.get()!!).orderDao()
            orderDao.updateOrders(orderDb)
        }.invokeOnCompletion {
            if (it == null) callback.onSuccess(true) else callback.onFailure("Failed to update order: ${it.message}")
        }
    }

    /**
     * Queries on the caller's thread and returns directly, with no callback.
     */
    fun getOrdersSince(time: Long): List<OrderInfo> {
        val orderDao = DatabaseManager.provider.getDatabase(AppState.api.context.get()!!).orderDao()
        return orderDao.ordersSince(time)
    }

    fun getOrdersUntil(time: Long): List<OrderInfo> {
        val orderDao = DatabaseManager.provider.getDatabase(AppState.api.context.get()!!).orderDao()
        return orderDao.ordersUntil(time)
    }

    fun searchOrders(
        fromDate: Long?,
        toDate: Long?,
        limit: Int,
        offset: Int,
        isPending: Boolean,
        callback: ResultCallback<List<OrderInfo>, String>
    ) {
        var list: List<OrderInfo>? = null
        val status = if (isPending) "pending" else "completed"

        // Built by string concatenation from two fixed status words and numeric values. fromDate
        // 1000, no toDate, pending, limit 20, offset 40 gives "… status='pending' AND c_date>=
        // 1000  order by c_date desc LIMIT 20 OFFSET 40".
        var rawQuery = "select * from OrderDB where exclude = 0 and  status='$status'"

        if (fromDate != null){
            rawQuery += " AND c_date>= $fromDate "
        }

        if (toDate != null){
            rawQuery += " AND c_date<= $toDate "
        }

        // Pending orders sort newest first by c_date, completed ones by completed_time.
        rawQuery += if (isPending)
            " order by c_date desc LIMIT $limit OFFSET $offset"
        else
            " order by completed_time  desc LIMIT $limit OFFSET $offset"

        CoroutineScope(Dispatchers.Default).launch {
            val orderDao =
                DatabaseManager.provider.getDatabase(AppState.api.context.get()!!).orderDao()
            list = orderDao.rawQuery(SimpleSQLiteQuery(rawQuery))
        }.invokeOnCompletion {
            // Unlike getOrdersToBeUploaded, an empty list counts as success; only an error or a
            // null list fails.
            if (it == null && list != null) callback.onSuccess(list!!) else callback.onFailure("failed to get")
        }
    }

    /**
     * Function to list the given json object and pick out the order texts to generate new orders
     */
    suspend fun extractOrdersWithMessages(
        messages: JsonObject,
        contactDetails: JsonObject
    ): ArrayList<OrderMessage> {
        val orders = ArrayList<OrderMessage>()

        withContext(Dispatchers.IO) {
            val gson = JsonParser()
            // Only the latest entry's messages are processed, and this call also sets the "date"
            // that saving needs.
            val obj = attachLatestDate(messages, contactDetails)

            obj.entrySet().forEach {
                // Each value is a string holding JSON. Entries without "text" are skipped, but
                // "time" is read without a check, so a text entry lacking it throws out of this
                // function.
                val content = gson.parse(it.value.asString) as JsonObject

                if (content.has("text")) {
                    val text = content.get("text").asString
                    val time = content.get("time").asString

                    // Messages whose time does not match AppUtils.timePattern are dropped.
                    if (AppUtils.timePattern.matches(time)) {
                        val count = countUnitOccurrences(text)
                        // c in "\n" tests membership in a one-character string, so it equals c ==
                        // '\n'.
                        val newLineCount = text.count { c -> c in "\n" }
                        val roundBracketCount = text.count { c -> c in "," }

                        when {
                            // Newline splitting wins when both splits qualify. With "kg" as a
                            // keyword, "2 kg rice\n1 kg dal\nthanks" has 2 newlines and 2 hits, so
                            // it splits into 3 items, and "thanks" gets empty qty and unit.
                            newLineCount >= 2 && count >= 2 -> {
                                // multiple orders in msg in new line
                                val orderList = splitToOrders(text, "\n")
                                orders.add(OrderMessage(text, orderList, time, true))
                            }
                            roundBracketCount >= 2 && count >= 2 -> {
                                // multiple orders in msg separated by commas
                                val orderList = splitToOrders(text, ",")
                                orders.add(OrderMessage(text, orderList, time, true))
                            }
                            // A text with no keyword and no digit is kept whole as the name and
                            // flagged false.
                            count <= 0 && !text.contains(Regex("\\d")) -> {
                                // item in old format
                                val order = OrderItem().apply { name = text }
                                orders.add(OrderMessage(text, arrayListOf(order), time, false))
                            }
                            else -> {
                                // item in new format
                                orders.add(OrderMessage(text, arrayListOf(parseOrder(text)), time, true))
                            }
                        }
                    }
                }
            }
        }
        return orders
    }

}
