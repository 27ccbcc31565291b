package com.oblalia.deazzlesdk.app

/** The same holder as com.oblalia.deazzlesdk.CallatraApp, under the name AppUtils imports. */
typealias CallatraApp = com.oblalia.deazzlesdk.CallatraApp
