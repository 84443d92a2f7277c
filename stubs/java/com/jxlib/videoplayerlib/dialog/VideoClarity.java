/* Stand-in for the video player library (a renderer, not to be had here): it keeps what it is given and plays nothing. */
package com.jxlib.videoplayerlib.dialog;

public class VideoClarity {

    public final String grade;
    public final String p;
    public final String videoUrl;

    public VideoClarity(String grade, String p, String videoUrl) {
        this.grade = grade;
        this.p = p;
        this.videoUrl = videoUrl;
    }
}
