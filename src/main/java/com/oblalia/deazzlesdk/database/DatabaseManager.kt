/*
 * Builds one Room database for the SDK, caches it and supplies the schema migrations from version
 * 1 to 8. Callers reach it through getDatabase, directly or through provider; the first call
 * registers all seven migrations and builds the instance, and later calls get the cached one.
 * Migration 1 to 2 creates PaymentDB, steps up to 6 add PaymentDB columns, and steps 6 to 7 and 7
 * to 8 add order tables. From step 2 to 3 onward, a failing statement is caught and its stack
 * trace printed rather than rethrown.
 */
package com.oblalia.deazzlesdk.database

import android.content.Context
import android.util.Log
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.oblalia.deazzlesdk.AppDatabase
import com.oblalia.deazzlesdk.AppState

class DatabaseManager {
    companion object {
        /**
         * Cached instance, null until the first getDatabase call and shared by every caller after
         * that.
         */
        private var database: AppDatabase? = null

        /**
         * The same accessor under the name most payment tasks use: provider.getDatabase(ctx).
         */
        val provider: Companion
            get() = this

        /**
         * Synchronized on the companion so two threads making the first call at once cannot build
         * two instances.
         */
        @Synchronized
        fun getDatabase(context: Context): AppDatabase {
            if (database == null) {
                // The file name passed here picks the database file, so changing it opens a
                // separate, empty database.
                val builder = Room.databaseBuilder(
                    context,
                    AppDatabase::class.java,
                    "com.example.deazzlesdk"
                )

                // Add migrations
                builder.addMigrations(
                    migration1To2,
                    migration2To3,
                    migration3To4,
                    migration4To5,
                    migration5To6,
                    migration6To7,
                    migration7To8
                )

                // Room runs the registered migrations in order when an older database file is
                // first opened, for example 4 to 5, then 5 to 6, and so on up to 8.
                database = builder.build()
            }
            // Cannot be null here: the lock is held and the field was filled just above if it was
            // empty.
            return database!!
        }

        /**
         * Has no try/catch, so an error while creating PaymentDB reaches Room instead of being
         * printed.
         */
        private val migration1To2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE PaymentDB " +
                            "('transaction_id' TEXT NOT NULL," +
                            "'object_id' TEXT," +
                            "'amount' REAL NOT NULL," +
                            "'gateway' TEXT," +
                            "'payment_mode' TEXT NOT NULL," +
                            "'payment_type' TEXT NOT NULL," +
                            "'person_phone_number' TEXT default null," +
                            "'uniqe_identifier' TEXT default null," +
                            "'upi' TEXT default null," +
                            "'name' TEXT default null," +
                            "'tag' TEXT default null," +
                            "'payment_date' INTEGER NOT NULL," +
                            "'msg' TEXT default null," +
                            "'extra' TEXT default null," +
                            "'time' INTEGER default null," +
                            "'id' INTEGER default null UNIQUE," +
                            "'address' TEXT default null," +
                            "'uploaded' INTEGER NOT NULL," +
                            "'exclude' INTEGER NOT NULL," +
                            "PRIMARY KEY('transaction_id'))"
                )
                // A separate unique index on id, alongside the UNIQUE constraint in the table
                // definition.
                database.execSQL("CREATE UNIQUE INDEX index_PaymentDB_id ON  PaymentDB(id)")
            }
        }

        private val migration2To3 = object : Migration(2,3){
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL("Alter table PaymentDB add column ui_name text")
                    // Runs only after the column was added; if the ALTER fails, this call is
                    // skipped.
                    AppState.onDatabaseMigrated()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        private val migration3To4  = object : Migration(3,4){
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    // NOT NULL needs a default so that existing rows can be filled, here with 0.
                    database.execSQL("Alter table PaymentDB add column is_settlement_shown INTEGER default 0 NOT NULL")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        private val migration4To5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    // Both ALTERs share one try, so if this one fails the source column is not
                    // added.
                    database.execSQL("Alter table PaymentDB add column destination TEXT ")
                    database.execSQL("Alter table PaymentDB add column source TEXT ")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        private val migration5To6 = object : Migration(5,6){
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    // Existing rows get 1, unlike the 0 used for is_settlement_shown.
                    database.execSQL("Alter table PaymentDB add column is_announced INTEGER default 1 NOT NULL")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        private val migration6To7 = object : Migration(6, 7){
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    // No IF NOT EXISTS here, so if OrderDB already exists the error is caught and
                    // printed.
                    database.execSQL("CREATE TABLE OrderDB('id' TEXT NOT NULL, 'server_id' TEXT NOT NULL, 'orders' TEXT NOT NULL, 'name' TEXT NOT NULL, 'contact_number' TEXT NOT NULL, 'o_date' INTEGER NOT NULL, 'c_date' INTEGER NOT NULL, 'image_url' TEXT NOT NULL, 'status' TEXT NOT NULL, 'total_amount' INTEGER NOT NULL, 'is_uploaded' INTEGER NOT NULL, 'exclude' INTEGER NOT NULL, 'receipt_url' TEXT NOT NULL, 'order_number' INTEGER NOT NULL, 'completed_time' INTEGER NOT NULL, PRIMARY KEY('id'))")
                } catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }

        private val migration7To8 = object : Migration(7, 8){
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    // IF NOT EXISTS lets this step run against a database that already has the
                    // table without throwing.
                    database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `OrderMessageEntity` (`id` TEXT NOT NULL, `server_id` TEXT NOT NULL, `orders` TEXT NOT NULL, `is_uploaded` INTEGER NOT NULL, `exclude` INTEGER NOT NULL, PRIMARY KEY(`id`))"
                    )
                    // The unique index on orders makes a second row with the same orders text
                    // conflict.
                    database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_OrderMessageEntity_orders` ON `OrderMessageEntity` (`orders`)")
                    Log.d("DbInstance", "MIGRATION_7_8 ran successfully \\m/")
                } catch (e: java.lang.Exception){
                    e.printStackTrace()
                }
            }
        }
    }

}
