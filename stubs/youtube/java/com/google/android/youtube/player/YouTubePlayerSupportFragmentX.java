// Stand-in for the YouTube Android player API (com.google.android.youtube.player), which no Maven
// repository serves; written from the calls the app makes, with only those members.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * An AndroidX fragment showing a YouTubePlayerView. initialize hands the key and listener to its
 * view, now if the view exists or when it is created, with this fragment as the provider.
 */
public class YouTubePlayerSupportFragmentX extends Fragment implements YouTubePlayer.Provider {
    private String mDeveloperKey;
    private YouTubePlayer.OnInitializedListener mListener;
    private YouTubePlayerView mView;

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        mDeveloperKey = developerKey;
        mListener = listener;
        if (mView != null) mView.initialize(this, developerKey, listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new YouTubePlayerView(inflater.getContext(), null);
        if (mListener != null) mView.initialize(this, mDeveloperKey, mListener);
        return mView;
    }

    @Override
    public void onDestroyView() {
        mView = null;
        super.onDestroyView();
    }
}
