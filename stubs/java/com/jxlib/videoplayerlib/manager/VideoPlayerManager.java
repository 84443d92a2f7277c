/* Stand-in for the video player library (a renderer, not to be had here): it keeps what it is given and plays nothing. */
package com.jxlib.videoplayerlib.manager;

import com.jxlib.videoplayerlib.player.VideoPlayer;

/**
 * Knows the player that plays now.
 */
public class VideoPlayerManager {

    private static final VideoPlayerManager mInstance = new VideoPlayerManager();
    private VideoPlayer currentVideoPlayer;

    public static VideoPlayerManager instance() {
        return mInstance;
    }

    public VideoPlayer getCurrentVideoPlayer() {
        return currentVideoPlayer;
    }

    public void setCurrentVideoPlayer(VideoPlayer videoPlayer) {
        currentVideoPlayer = videoPlayer;
    }

    public void releaseVideoPlayer() {
        if (currentVideoPlayer != null) {
            currentVideoPlayer.release();
            currentVideoPlayer = null;
        }
    }

    /**
     * A player in full screen leaves it and takes the back press.
     */
    public boolean onBackPressed() {
        if (currentVideoPlayer != null && !currentVideoPlayer.isNormal()) {
            currentVideoPlayer.exitFullScreen();
            return true;
        }
        return false;
    }
}
