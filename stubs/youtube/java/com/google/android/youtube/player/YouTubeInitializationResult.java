// Stand-in for the YouTube Android player API (com.google.android.youtube.player), which no Maven
// repository serves; written from the calls the app makes, with only those members.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/** Why a player could not be handed out. */
public enum YouTubeInitializationResult {
    /** The developer key given to initialize was null or blank. */
    INVALID_DEVELOPER_KEY;

    /** None of these can be mended by the user. */
    public boolean isUserRecoverableError() { return false; }

    /** A dialog naming the error; requestCode would serve a recovery activity, which none of these has. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage(name())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
