package com.callatra.deazzleutility.adapter

/**
 * Click callback of GatewayAdapter rows; reports the adapter position of the tapped gateway.
 */
interface RefreshListener {
    fun onGatewayItemClick(pos: Int)
}
