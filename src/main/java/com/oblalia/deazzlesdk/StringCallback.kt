/*
 * A ResultCallback for String results that ignores both success and failure.
 */
package com.oblalia.deazzlesdk

import com.oblalia.deazzlesdk.api.ResultCallback

private class StringCallback : ResultCallback<String, String> {
    override fun onFailure(failure: String) {
    }

    override fun onSuccess(response: String) {
    }
}
