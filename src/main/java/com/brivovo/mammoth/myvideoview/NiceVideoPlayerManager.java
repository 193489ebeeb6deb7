package com.brivovo.mammoth.myvideoview;

/**
 * Keeps the one NiceVideoPlayer that may play at a time: starting another releases it. Screens
 * release it when they stop, and pass the back key to it first (it leaves full screen).
 */
public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager sInstance;
    private NiceVideoPlayer mVideoPlayer;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    /** Makes player the current one, releasing the one before. */
    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (mVideoPlayer != player) {
            releaseNiceVideoPlayer();
            mVideoPlayer = player;
        }
    }

    public void releaseNiceVideoPlayer() {
        NiceVideoPlayer player = mVideoPlayer;
        mVideoPlayer = null;
        if (player != null) {
            player.release();
        }
    }

    /** True when the back key was used up: the current player left full screen. */
    public boolean onBackPressd() {
        return mVideoPlayer != null && mVideoPlayer.isFullScreen() && mVideoPlayer.exitFullScreen();
    }

    /** Forgets player when it released itself. */
    void clear(NiceVideoPlayer player) {
        if (mVideoPlayer == player) {
            mVideoPlayer = null;
        }
    }
}
