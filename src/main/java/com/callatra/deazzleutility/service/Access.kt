package com.callatra.deazzleutility.service

import android.accessibilityservice.AccessibilityService
import android.provider.ContactsContract
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import com.google.gson.JsonObject

/**
 * Reads the open chat screen of WhatsApp: the contact in its title and the messages on screen with
 * their times, grouped under the date dividers. FloatingViewService hands the last read to the
 * order confirmation dialog.
 */
class Access : AccessibilityService() {

    companion object {
        /**
         * The messages and the contact of the last chat screen read, or null before the first one.
         * The messages are keyed by date label ("TODAY", "YESTERDAY", "14 DECEMBER 2024"), each
         * holding a JSON text of {"0": "{text, time}", ...}, the shape Orders reads.
         */
        var lastRead: Pair<JsonObject, JsonObject>? = null
            private set
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        val root = rootInActiveWindow ?: return
        // Only a screen with a contact title and at least one message counts as a chat screen.
        readChat(root)?.let { lastRead = it }
    }

    override fun onInterrupt() {
    }

    private fun readChat(root: AccessibilityNodeInfo): Pair<JsonObject, JsonObject>? {
        var name: String? = null
        val groups = LinkedHashMap<String, JsonObject>()
        // Messages above the first visible divider have no known date; they count as older ones.
        var dateLabel = "OLDER"
        var pendingText: String? = null

        val nodes = ArrayList<AccessibilityNodeInfo>()
        collect(root, nodes)
        for (node in nodes) {
            val id = node.viewIdResourceName ?: continue
            val text = node.text?.toString() ?: continue
            when {
                id.endsWith("/conversation_contact_name") -> name = text
                id.endsWith("/conversation_row_date_divider") -> dateLabel = text.uppercase()
                id.endsWith("/message_text") -> pendingText = text
                // The time under a message bubble closes that message.
                id.endsWith("/date") && pendingText != null -> {
                    val message = JsonObject()
                    message.addProperty("text", pendingText)
                    message.addProperty("time", text)
                    val group = groups.getOrPut(dateLabel) { JsonObject() }
                    group.addProperty("${group.size()}", message.toString())
                    pendingText = null
                }
            }
        }
        if (name == null || groups.isEmpty()) return null

        val messages = JsonObject()
        // The screen reads top to bottom, so the last group is the newest day.
        for ((label, group) in groups) {
            messages.addProperty(label, group.toString())
        }
        val contact = JsonObject()
        contact.addProperty("name", name)
        contact.addProperty("number", findNumber(name))
        return Pair(messages, contact)
    }

    private fun collect(node: AccessibilityNodeInfo, into: ArrayList<AccessibilityNodeInfo>) {
        into.add(node)
        for (i in 0 until node.childCount) {
            node.getChild(i)?.let { collect(it, into) }
        }
    }

    /**
     * The title of an unsaved contact is the number itself. A saved contact's number comes from the
     * phone's contacts; "0" when it is not there or contacts cannot be read.
     */
    private fun findNumber(title: String): String {
        if (title.matches(Regex("\\+?[0-9][0-9 ()-]{6,}"))) return title.replace(Regex("[^0-9+]"), "")
        try {
            contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ?",
                arrayOf(title),
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return cursor.getString(0).replace(Regex("[^0-9+]"), "")
                }
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        return "0"
    }
}
