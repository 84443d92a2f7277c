/* Stand-in for the video player library (a renderer, not to be had here): it keeps what it is given and plays nothing. */
package com.jxlib.videoplayerlib.controller;

import android.content.Context;

import com.jxlib.videoplayerlib.dialog.VideoClarity;
import com.jxlib.videoplayerlib.inter.listener.OnChangePostionListener;
import com.jxlib.videoplayerlib.inter.listener.OnCompletedListener;
import com.jxlib.videoplayerlib.inter.listener.OnMemberClickListener;
import com.jxlib.videoplayerlib.inter.listener.OnPlayerTypeListener;
import com.jxlib.videoplayerlib.inter.listener.OnVideoBackListener;
import com.jxlib.videoplayerlib.inter.listener.OnVideoControlListener;
import com.jxlib.videoplayerlib.manager.VideoPlayerManager;
import com.jxlib.videoplayerlib.player.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerController {

    public final Context context;
    public VideoPlayer videoPlayer;
    public String title;
    public List<VideoClarity> clarities;
    public int defaultClarityIndex;
    public ArrayList<String> memberContent;
    public boolean trySee;
    public int trySeeTime;
    public boolean member;
    public int memberType;
    public boolean topVisibility;
    public long hideTime;
    public int loadingType;
    public OnVideoBackListener onVideoBackListener;
    public OnMemberClickListener onMemberClickListener;
    public OnVideoControlListener onVideoControlListener;
    public OnCompletedListener onCompletedListener;
    public OnChangePostionListener onChangePostionListener;
    public OnPlayerTypeListener onPlayerTypeListener;

    public VideoPlayerController(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setClarity(List<VideoClarity> clarities, int defaultClarityIndex) {
        this.clarities = clarities;
        this.defaultClarityIndex = defaultClarityIndex;
    }

    public void setMemberContent(ArrayList<String> memberContent) {
        this.memberContent = memberContent;
    }

    public void setTrySeeTime(boolean trySee, int trySeeTime) {
        this.trySee = trySee;
        this.trySeeTime = trySeeTime;
    }

    public void setMemberType(boolean member, int memberType) {
        this.member = member;
        this.memberType = memberType;
    }

    public void setTopVisibility(boolean topVisibility) {
        this.topVisibility = topVisibility;
    }

    public void setHideTime(long hideTime) {
        this.hideTime = hideTime;
    }

    public void setLoadingType(int loadingType) {
        this.loadingType = loadingType;
    }

    public void setOnVideoBackListener(OnVideoBackListener listener) {
        this.onVideoBackListener = listener;
    }

    public void setOnMemberClickListener(OnMemberClickListener listener) {
        this.onMemberClickListener = listener;
    }

    public void setOnVideoControlListener(OnVideoControlListener listener) {
        this.onVideoControlListener = listener;
    }

    public void setOnCompletedListener(OnCompletedListener listener) {
        this.onCompletedListener = listener;
    }

    public void setOnChangePostionListener(OnChangePostionListener listener) {
        this.onChangePostionListener = listener;
    }

    public void setOnPlayerTypeListener(OnPlayerTypeListener listener) {
        this.onPlayerTypeListener = listener;
    }

    /**
     * Starts the player it is set on, which becomes the manager's current player.
     */
    public void startPlay(boolean trySee) {
        VideoPlayerManager.instance().setCurrentVideoPlayer(videoPlayer);
        videoPlayer.playing = true;
    }

    /**
     * After a purchase, plays on from where the try-see stopped.
     */
    public void restartVideoBeforeTrySee() {
        videoPlayer.playing = true;
    }
}
