package com.callatra.deazzleutility.viewmodel

/**
 * The counter variable of the dashboard card layout (layout_dashboard_cards). No binding expression
 * reads it, so it has no members.
 */
class CounterModel
