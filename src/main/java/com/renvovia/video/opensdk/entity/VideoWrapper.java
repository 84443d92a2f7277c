/*
 * The video list answer; Gson fills dataList from the key of that name.
 */
package com.renvovia.video.opensdk.entity;

import java.util.List;

public class VideoWrapper {

    private List<VideoData> dataList;

    public List<VideoData> getDataList() {
        return dataList;
    }
}
