/*
 * Referral tallies that default to zero; total is stored on its own, not derived from valid and
 * invalid.
 */
package com.oblalia.deazzlesdk.model

data class ReferralCount(
    val valid : Int = 0,
    val invalid : Int = 0,
    val total : Int = 0
)
