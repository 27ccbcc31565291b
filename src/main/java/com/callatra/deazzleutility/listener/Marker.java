/*
 * Declares an empty interface with no methods, so implementing it only tags a type.
 */
package com.callatra.deazzleutility.listener;

public interface Marker {
}
