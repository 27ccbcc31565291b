package com.oblalia.deazzlesdk.database

import android.content.Context
import com.oblalia.deazzlesdk.AppDatabase

/**
 * The database under the name some callers use; it is the one DatabaseManager builds.
 */
object DbInstance {

    fun getDbInstance(context: Context): AppDatabase {
        return DatabaseManager.getDatabase(context)
    }
}
