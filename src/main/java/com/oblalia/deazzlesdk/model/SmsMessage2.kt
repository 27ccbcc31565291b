package com.oblalia.deazzlesdk.model

/**
 * One SMS on its way through the parser: id, address, body and date as the SMS inbox gives them;
 * msg is the encoded text and time the moment it was stored.
 */
class SmsMessage2 {
    var id: Int? = null
    var address: String? = null
    var body: String? = null
    var date: Long? = null
    var msg: String? = null
    var time: Long? = null
}
