// Stand-in for the YouTube Android player API (com.google.android.youtube.player), which no Maven
// repository serves; written from the calls the app makes, with only those members.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that hands out a player on the main looper after initialize (or reports a blank developer
 * key as a failure). The player keeps the video or playlist id it is given (getLoadedId, drawn on
 * the view) and reports onLoading/onLoaded, then onVideoStarted when it is loaded with load* or
 * play(), to the state listener set on it; a blank id is reported as onError(NOT_PLAYABLE).
 */
public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mLoadedId;
    private YouTubePlayer.PlayerStyle mStyle = YouTubePlayer.PlayerStyle.DEFAULT;

    public YouTubePlayerView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        initialize(this, developerKey, listener);
    }

    /** Reports to the listener with the given provider (this view or the fragment holding it). */
    void initialize(YouTubePlayer.Provider provider, String developerKey, YouTubePlayer.OnInitializedListener listener) {
        mHandler.post(() -> {
            if (developerKey == null || developerKey.trim().isEmpty()) {
                listener.onInitializationFailure(provider, YouTubeInitializationResult.INVALID_DEVELOPER_KEY);
            } else {
                listener.onInitializationSuccess(provider, new Player(), false);
            }
        });
    }

    /** The video or playlist id last cued or loaded, or null. */
    public String getLoadedId() { return mLoadedId; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.BLACK);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(14f * getResources().getDisplayMetrics().density);
        if (mLoadedId != null) canvas.drawText(mLoadedId, 16f, getHeight() / 2f, mPaint);
        if (mStyle != YouTubePlayer.PlayerStyle.MINIMAL) {
            mPaint.setColor(Color.DKGRAY);
            canvas.drawRect(0f, getHeight() * 0.85f, getWidth(), getHeight(), mPaint);
        }
    }

    private final class Player implements YouTubePlayer {
        private PlayerStateChangeListener mListener;

        @Override
        public void cueVideo(String videoId) { load(videoId, false); }

        @Override
        public void loadVideo(String videoId) { load(videoId, true); }

        @Override
        public void cuePlaylist(String playlistId) { load(playlistId, false); }

        @Override
        public void loadPlaylist(String playlistId) { load(playlistId, true); }

        @Override
        public void play() {
            mHandler.post(() -> {
                if (mListener != null && mLoadedId != null) mListener.onVideoStarted();
            });
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            mStyle = style;
            invalidate();
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) { mListener = listener; }

        /** Keeps the id at once; the events follow on the main looper, as the real loading is asynchronous. */
        private void load(String id, boolean start) {
            boolean playable = id != null && !id.trim().isEmpty();
            if (playable) {
                mLoadedId = id;
                invalidate();
            }
            mHandler.post(() -> {
                if (mListener == null) return;
                if (!playable) {
                    mListener.onError(ErrorReason.NOT_PLAYABLE);
                    return;
                }
                mListener.onLoading();
                mListener.onLoaded(id);
                if (start) mListener.onVideoStarted();
            });
        }
    }
}
