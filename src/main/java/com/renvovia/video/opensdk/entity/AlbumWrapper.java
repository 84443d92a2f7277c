/*
 * The album list answer: Gson fills dataList and page from keys of those names.
 */
package com.renvovia.video.opensdk.entity;

import java.util.List;

public class AlbumWrapper {

    private List<AlbumData> dataList;
    private Page page;

    public List<AlbumData> getDataList() {
        return dataList;
    }

    public Page getPage() {
        return page;
    }
}
