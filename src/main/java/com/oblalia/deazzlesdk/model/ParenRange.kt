package com.oblalia.deazzlesdk.model

/**
 * The positions of one parenthesised group in an expression: start at "(", end just past ")".
 */
class ParenRange {
    var start: Int? = null
    var end: Int? = null
}
