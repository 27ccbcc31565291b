// Stand-in for the Places SDK for Android (com.google.android.libraries.places), which no Maven
// repository here serves; written from the calls the app makes, with only those members.
package com.google.android.libraries.places.widget.model;

/** How the autocomplete screen is shown. */
public enum AutocompleteActivityMode { FULLSCREEN, OVERLAY }
