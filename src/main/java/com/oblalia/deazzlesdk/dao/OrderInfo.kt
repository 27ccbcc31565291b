package com.oblalia.deazzlesdk.dao

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.JsonObject

/**
 * One order, the row of table OrderDB; every column is NOT NULL, as the 6-to-7 migration creates
 * it. Has no equals or hashCode of its own, so two instances holding identical values still compare
 * unequal.
 */
@Entity(tableName = "OrderDB")
class OrderInfo(@field:PrimaryKey @field:NonNull @field:ColumnInfo(name = "id") val id : String,
                @field:NonNull @field:ColumnInfo(name = "server_id") val serverId : String,
                @field:NonNull @field:ColumnInfo(name = "orders") val orders : JsonObject,
                @field:NonNull @field:ColumnInfo(name = "name") val name : String,
                @field:NonNull @field:ColumnInfo(name = "contact_number") val number : String,
                @field:ColumnInfo(name = "o_date") val createdAt : Long,
                @field:ColumnInfo(name = "c_date") val updatedAt : Long,
                @field:NonNull @field:ColumnInfo(name = "image_url") val imageUrl : String,
                @field:NonNull @field:ColumnInfo(name = "status") val orderStatus : String,
                @field:ColumnInfo(name = "total_amount") val quantity : Int,
                @field:ColumnInfo(name = "is_uploaded") val totalItems : Int,
                @field:ColumnInfo(name = "exclude") val itemType : Int,
                @field:NonNull @field:ColumnInfo(name = "receipt_url") val receiptUrl : String,
                @field:ColumnInfo(name = "order_number") val count : Int,
                @field:ColumnInfo(name = "completed_time") val deliveredAt : Long
)
