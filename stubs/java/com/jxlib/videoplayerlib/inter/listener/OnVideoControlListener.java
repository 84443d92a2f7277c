/* Stand-in for the video player library (a renderer, not to be had here): it keeps what it is given and plays nothing. */
package com.jxlib.videoplayerlib.inter.listener;

public interface OnVideoControlListener {

    void onVideoControlClick(int type);
}
