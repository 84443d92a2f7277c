/* Stand-in for the video player library (a renderer, not to be had here): it keeps what it is given and plays nothing. */
package com.jxlib.videoplayerlib.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jxlib.videoplayerlib.controller.VideoPlayerController;

import java.util.Map;

public class VideoPlayer extends FrameLayout {

    public String url;
    public Map<String, String> headers;
    public int playerType;
    public boolean continueFromLastPosition = true;
    public float speed = 1.0f;
    public VideoPlayerController controller;
    public boolean playing;
    public boolean fullScreen;
    public long currentPosition;
    public long duration;

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void continueFromLastPosition(boolean continueFromLastPosition) {
        this.continueFromLastPosition = continueFromLastPosition;
    }

    public void setController(VideoPlayerController controller) {
        this.controller = controller;
        controller.videoPlayer = this;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public boolean isNormal() {
        return !fullScreen;
    }

    public void enterVerticalScreenScreen() {
        fullScreen = true;
    }

    public void exitFullScreen() {
        fullScreen = false;
    }

    public void pause() {
        playing = false;
    }

    public void release() {
        playing = false;
        currentPosition = 0;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getDuration() {
        return duration;
    }
}
