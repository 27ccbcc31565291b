// Stand-in for the Places SDK for Android (com.google.android.libraries.places), which no Maven
// repository here serves; written from the calls the app makes, with only those members.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place picked in the autocomplete screen: its id, name, address and position, as far as they
 * were answered.
 */
public final class Place {

    /** The place data the app asks the autocomplete screen to return. */
    public enum Field { ID, NAME, ADDRESS, LAT_LNG }

    private final String mId;
    private final String mName;
    private final String mAddress;
    private final LatLng mLatLng;

    public Place(String id, String name, String address, LatLng latLng) {
        mId = id;
        mName = name;
        mAddress = address;
        mLatLng = latLng;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }
}
