package com.oblalia.deazzlesdk.dao

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.JsonObject

/**
 * The row of table OrderMessageEntity (messages left out of an order), as the 7-to-8 migration
 * creates it: the orders text is unique. Like OrderInfo, compared by reference only. Every field is
 * required and non-null.
 */
@Entity(tableName = "OrderMessageEntity", indices = [Index(value = ["orders"], name = "index_OrderMessageEntity_orders", unique = true)])
class OrderSummary(@field:PrimaryKey @field:NonNull @field:ColumnInfo(name = "id") val id : String,
                   @field:NonNull @field:ColumnInfo(name = "server_id") val server_id : String,
                   @field:NonNull @field:ColumnInfo(name = "orders") val orders : JsonObject,
                   @field:ColumnInfo(name = "is_uploaded") val quantity : Int,
                   @field:ColumnInfo(name = "exclude") val totalItems : Int)
