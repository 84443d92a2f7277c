/* Stand-in for the video player library (a renderer, not to be had here): it keeps what it is given and plays nothing. */
package com.jxlib.videoplayerlib.utils;

import android.content.Context;

public class DeviceUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
