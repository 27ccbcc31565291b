/*
 * Hosts a YouTube player view and registers this activity as its initialization listener. On a
 * fresh initialization it cues a fixed video and, on API 23 and above, shows a long toast if
 * drawing over other apps is not permitted. One button opens the referral log screen.
 */
package com.callatra.deazzleutility.views.activity

import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.callatra.deazzleutility.R
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import org.koin.android.ext.android.inject

class TestingActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {
    private val sharedPref: SharedPreferences by lazy {
        this.inject<SharedPreferences>().value
    }

    private fun showOverlayPermissionToast() {
        Toast.makeText(
                this, "Draw over other app permission not available."
                + " Can't start the application without the permission.",
                Toast.LENGTH_LONG
        ).show()
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer?, wasRestored: Boolean) {
        // wasRestored is true when the player comes back from saved state with its video already
        // set. Cueing only on a fresh start avoids replacing that video, and the permission check
        // runs only then too. cueVideo loads the video without starting playback.
        if (!wasRestored) {
            player?.cueVideo("cq2iTHoLrt0") // Loads the player with the selected video id.
            // Settings.canDrawOverlays exists only from API 23 (M). Below that, no runtime check
            // is made.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                 if(!Settings.canDrawOverlays(this)){
                     showOverlayPermissionToast()
                 }
            }
        }

    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, error: YouTubeInitializationResult?) {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_testing)
        val youTubePlayerView: YouTubePlayerView
        youTubePlayerView = findViewById<View>(R.id.youtube_player) as YouTubePlayerView
        // The result arrives asynchronously through onInitializationSuccess or
        // onInitializationFailure on this activity.
        youTubePlayerView.initialize(getString(R.string.google_maps_key), this)

        var btnDeleteReferralLogs: Button = findViewById(R.id.btn_delete_referral_logs)
        var btnViewReferralLogs: Button = findViewById(R.id.btn_referral_logs)
        btnViewReferralLogs.setOnClickListener {
            // Starts the referral log list on top of this activity, leaving this one on the back
            // stack.
            startActivity(Intent(this@TestingActivity, ReferralLogsActivity::class.java))
        }
        btnDeleteReferralLogs.setOnClickListener {

        }
    }
}
