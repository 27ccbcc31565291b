package com.oblalia.deazzlesdk.model

/**
 * The stored SMS rows that ReportDao.getSettings returns are SmsMessage2.
 */
typealias SmsModel = SmsMessage2
