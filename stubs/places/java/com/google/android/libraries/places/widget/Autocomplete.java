// Stand-in for the Places SDK for Android (com.google.android.libraries.places), which no Maven
// repository here serves; written from the calls the app makes, with only those members.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the intent that asks the device for a place and reads the place (or the error) from the
 * answer. The answer is whatever activity handles ACTION_AUTOCOMPLETE; it puts the place into the
 * extras "place_id", "place_name", "place_address", "place_lat" and "place_lng", or an error text
 * into "status_message".
 */
public final class Autocomplete {
    public static final String ACTION_AUTOCOMPLETE = "com.google.android.libraries.places.widget.AUTOCOMPLETE";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        LatLng latLng = null;
        if (intent.hasExtra("place_lat") && intent.hasExtra("place_lng")) {
            latLng = new LatLng(intent.getDoubleExtra("place_lat", 0.0), intent.getDoubleExtra("place_lng", 0.0));
        }
        return new Place(intent.getStringExtra("place_id"), intent.getStringExtra("place_name"),
                intent.getStringExtra("place_address"), latLng);
    }

    public static Status getStatusFromIntent(Intent intent) {
        return new Status(CommonStatusCodes.ERROR, intent.getStringExtra("status_message"));
    }

    public static final class IntentBuilder {
        private final AutocompleteActivityMode mMode;
        private final List<Place.Field> mFields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            mMode = mode;
            mFields = fields;
        }

        public Intent build(Context context) {
            if (!Places.isInitialized()) {
                throw new IllegalStateException("Places must be initialized first.");
            }
            ArrayList<String> fields = new ArrayList<>();
            for (Place.Field field : mFields) {
                fields.add(field.name());
            }
            return new Intent(ACTION_AUTOCOMPLETE)
                    .putExtra("mode", mMode.name())
                    .putStringArrayListExtra("place_fields", fields);
        }
    }
}
