// Stand-in for the Places SDK for Android (com.google.android.libraries.places), which no Maven
// repository here serves; written from the calls the app makes, with only those members.
package com.google.android.libraries.places.widget;

import android.app.Activity;

/** The result codes the autocomplete screen answers with besides RESULT_OK and RESULT_CANCELED. */
public final class AutocompleteActivity {
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    private AutocompleteActivity() {
    }
}
