// Stand-in for the YouTube Android player API (com.google.android.youtube.player), which no Maven
// repository serves; written from the calls the app makes, with only those members.
package com.google.android.youtube.player;

import android.app.Activity;

/** The activity that hosts a YouTubePlayerView; the stand-in view needs nothing from it. */
public class YouTubeBaseActivity extends Activity {
}
