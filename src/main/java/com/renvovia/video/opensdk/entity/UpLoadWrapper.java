package com.renvovia.video.opensdk.entity;

public class UpLoadWrapper {

    /**
     * The video's play count after the upload.
     */
    private long count;

    public long getCount() {
        return count;
    }
}
