/*
 * Declares one method, refresh, that callers invoke to reload content, with no arguments.
 */
package com.callatra.deazzleutility.listener;

public interface Refreshable {
    void refresh();
}
