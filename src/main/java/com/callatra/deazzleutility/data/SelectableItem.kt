/*
 * Pairs an integer id and text with a mutable selection flag.
 */
package com.callatra.deazzleutility.data

class SelectableItem(val id: Int, val text: String, var isSelected: Boolean)
