/*
 * Keeps one Handler on the main looper, made on the first request under the class lock, so a
 * Runnable posted from a worker thread runs on the main thread.
 */
package com.renvovia.video.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The app's Handler on the main thread.
 */
public class HandlerUtil extends Handler {

    private static HandlerUtil mInstance;

    private HandlerUtil() {
        super(Looper.getMainLooper());
    }

    public static synchronized HandlerUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HandlerUtil();
        }
        return mInstance;
    }
}
