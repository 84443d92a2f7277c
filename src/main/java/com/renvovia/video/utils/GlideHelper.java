/*
 * Hands out Glide's request manager for the application context, so loads are not tied to one
 * screen; PauseRequests pauses that same manager.
 */
package com.renvovia.video.utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.renvovia.video.BaseApplication;

public class GlideHelper {

    public static RequestManager CreatedGlide() {
        return Glide.with(BaseApplication.getApplication().getContext());
    }

    public static void PauseRequests() {
        CreatedGlide().pauseRequests();
    }
}
