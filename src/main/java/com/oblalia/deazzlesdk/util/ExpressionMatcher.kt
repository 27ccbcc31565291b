/*
 * Evaluates boolean keyword expressions against a message body and pulls values out of it.
 * evaluateExpression scans for parentheses and evaluates each group through evaluateCondition. It
 * also passes a map from the text of inner groups already evaluated to their results, and
 * resolveParentheses swaps those in before the split on || or &&. Each leaf term is a
 * case-insensitive substring test in matchesCondition and can be negated with a !. The regex
 * helpers and parseAmount stand apart and fall back to false, an empty string or 0.0 on failure.
 */
package com.oblalia.deazzlesdk.util

import com.oblalia.deazzlesdk.model.ParenRange
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import java.util.regex.Pattern

class ExpressionMatcher {

    companion object {


        // Evaluates parenthesised groups as they close; top-level groups are replaced by their result
        @JvmStatic
        fun evaluateExpression(body: String, expression : String): Boolean {
            lateinit var expStack : ArrayList<ParenRange>
            lateinit var pairStack : ArrayList<ParenRange>
            lateinit var booleanStackMap : HashMap<String, Boolean>
            expStack = ArrayList()
            pairStack = ArrayList()
            booleanStackMap = HashMap()
            var lastResult = expression
            val expressionLen = expression.length

            var i = 0
            while (i < expressionLen) {
                // Open positions are pushed here. A ')' with no open '(' makes removeAt throw
                // IndexOutOfBoundsException.
                if(expression[i] == '(') {
                    val start = ParenRange().apply { start = i }
                    expStack.add(start)
                } else if(expression[i] == ')') {
                    val expRange = expStack.removeAt(expStack.size - 1)
                    expRange.end = i + 1
                    pairStack.add(expRange)
                    // The inner text leaves out the parentheses. Nested groups inside it are
                    // already stored in booleanStackMap and get replaced by true or false during
                    // evaluation.
                    val subExpression = expression.substring(expRange.start !! + 1, expRange.end !! - 1)
                    val result = evaluateCondition(subExpression, body, booleanStackMap)
                    // Example for "(a&&(b||c))||d": closing "(b||c)" stores its result under that
                    // text. Closing the outer group evaluates "a&&true" (if b or c matched), puts
                    // its result in place of the whole group in lastResult and clears the map.
                    // That leaves "true||d" for the final call.
                    if(expStack.size == 0) {
                        val lastString = expression.substring(expRange.start!!, expRange.end!!)
                        lastResult = lastResult.replace(lastString, "$result", false)
                        booleanStackMap.clear()
                    } else {
                        val key = expression.substring(expRange.start!!, expRange.end!!)
                        booleanStackMap[key] = result
                    }
                }
                i++
            }
            return evaluateCondition(lastResult, body, booleanStackMap)
        }

        @JvmStatic
        fun matchesCondition(exp : String, match: String) : Boolean {
            var result = false
            result = if(exp.contains('!')) {
                !match.contains(exp.split('!')[1], true)
            }else{
                match.contains(exp, true)
            }
            return result
        }

        @JvmStatic
        fun hasRupeeAmount(body: String): Boolean {
            try{
                val pattern = "(?i)(?:(?:RS|INR|MRP)\\.?\\s?)(\\d+(:?\\,\\d+)?(\\,\\d+)?(\\.\\d{1,2})?)"
                val regex = Pattern.compile(pattern)
                return regex.matcher(body).find()
            }catch (e: java.lang.IllegalStateException) {
                e.printStackTrace()
            }catch (e2: IndexOutOfBoundsException) {
                e2.printStackTrace()
            }
            return false
        }

        @JvmStatic
        fun evaluateCondition(oldExp : String, match : String, hashMap : HashMap<String, Boolean>) : Boolean {
            var exp = oldExp
            exp = resolveParentheses(exp, hashMap)
            return if(exp.contains("||")){
                val conditions = exp.split("||")
                val result = conditions.any {
                    //Find in either conditions
                    it == "true" || it == "!false" || (it != "!true" && matchesCondition(it, match))
                }
                result
            }else{
                val conditions = exp.split("&&")
                val result = conditions.all {
                    //All the conditions must meet
                    it == "true" || it == "!false" || (it != "false" && it != "!true" && matchesCondition(it, match))
                }
                result
            }
        }

        @JvmStatic
        fun resolveParentheses(inputString : String, expStackMap : HashMap<String, Boolean>) : String{
            var result = inputString

            // Longest keys go first, so an outer group such as "((a))" is replaced whole before
            // its inner "(a)" could break up its text.
            for (key in expStackMap.keys.sortedByDescending { it.length }) {
                result = result.replace(key, expStackMap.getValue(key).toString(), false)
            }
            return result
        }

        @JvmStatic
        fun extractGroup(body: String, regex: String, group: Int): String {
            return try {
                val pattern = Pattern.compile(regex)
                val matcher = pattern.matcher(body)
                matcher.find()
                matcher.group(group)
            } catch (e: Exception) { "" }
        }

        @JvmStatic
        fun parseAmount(amount : String) : Double {
            return try {
                val format: DecimalFormat = NumberFormat.getInstance(Locale.US) as DecimalFormat
                format.isParseBigDecimal = true
                val number: Number = format.parse(amount)
                number.toDouble()
            } catch (e: java.lang.Exception) {
                0.0
            }
        }
    }
}
