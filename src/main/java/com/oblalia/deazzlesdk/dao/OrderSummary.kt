package com.oblalia.deazzlesdk.dao

import com.google.gson.l_2

/**
 * Like OrderInfo, compared by reference only. Every field is required and non-null.
 */
class OrderSummary(val id : String,
                   val server_id : String,
                   val orders : l_2,
                   val quantity : Int,
                   val totalItems : Int)
