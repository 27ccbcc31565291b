// Stand-in for the YouTube Android player API (com.google.android.youtube.player), which no Maven
// repository serves; written from the calls the app makes, with only those members.
package com.google.android.youtube.player;

/** A player that cues or loads one video or playlist id. */
public interface YouTubePlayer {

    /** A view or fragment that hands out a player. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    enum PlayerStyle { DEFAULT, MINIMAL }

    enum ErrorReason { NOT_PLAYABLE }

    /** Loads the video without starting it. */
    void cueVideo(String videoId);

    /** Loads the video and starts it. */
    void loadVideo(String videoId);

    void cuePlaylist(String playlistId);

    void loadPlaylist(String playlistId);

    /** Starts what was cued. */
    void play();

    void setPlayerStyle(PlayerStyle style);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);
}
