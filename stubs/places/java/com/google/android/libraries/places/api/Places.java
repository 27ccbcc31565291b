// Stand-in for the Places SDK for Android (com.google.android.libraries.places), which no Maven
// repository here serves; written from the calls the app makes, with only those members.
package com.google.android.libraries.places.api;

import android.content.Context;

import java.util.Locale;

/**
 * Holds the API key and locale the app initialises Places with; the autocomplete screen needs it
 * initialised first.
 */
public final class Places {
    private static String sApiKey;

    private Places() {
    }

    public static void initialize(Context context, String apiKey, Locale locale) {
        if (apiKey == null || apiKey.isEmpty()) {
            throw new IllegalArgumentException("API Key must not be null or empty.");
        }
        sApiKey = apiKey;
    }

    public static boolean isInitialized() {
        return sApiKey != null;
    }
}
