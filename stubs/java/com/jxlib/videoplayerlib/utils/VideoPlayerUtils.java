/* Stand-in for the video player library (a renderer, not to be had here): it keeps what it is given and plays nothing. */
package com.jxlib.videoplayerlib.utils;

import java.util.Locale;

public class VideoPlayerUtils {

    /**
     * Milliseconds as mm:ss, or hh:mm:ss from an hour on.
     */
    public static String formatTime(long milliseconds) {
        long seconds = milliseconds / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
