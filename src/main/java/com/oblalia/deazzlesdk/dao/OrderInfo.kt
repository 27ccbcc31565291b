package com.oblalia.deazzlesdk.dao

import com.google.gson.l_2

/**
 * Has no equals or hashCode of its own, so two instances holding identical values still compare
 * unequal.
 */
class OrderInfo(val id : String,
                val server_id : String,
                val orders : l_2,
                val name : String,
                val number : String,
                val createdAt : Long,
                val updatedAt : Long,
                val imageUrl : String,
                val orderStatus : String,
                val quantity : Int,
                val totalItems : Int,
                val itemType : Int,
                val receipt_url : String,
                val count : Int,
                val deliveredAt : Long
)
