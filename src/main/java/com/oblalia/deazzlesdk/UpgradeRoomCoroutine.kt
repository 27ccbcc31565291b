package com.oblalia.deazzlesdk

import com.oblalia.deazzlesdk.database.DbInstance

// Forces the stored database version to 8 on both readable and writable handles
private fun upgradeRoomCoroutine() {
    val databaseVersion = DbInstance.getDbInstance(CallatraApp.context.get()!!)
        .openHelper
        .readableDatabase
    // A database already at version 8 is left untouched.
    if (databaseVersion.version != 8) {
        // Each step fetches the instance again and throws if CallatraApp.context yields null.
        DbInstance.getDbInstance(CallatraApp.context.get()!!)
            .openHelper
            .readableDatabase
            .version = 8
        DbInstance.getDbInstance(CallatraApp.context.get()!!)
            .openHelper
            .writableDatabase
            .version = 8
    }
}
