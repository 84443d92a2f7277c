package com.renvovia.video.utils;

import android.content.Context;

/**
 * Keeps the application context for the app's helpers.
 */
public class FUtils {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
