package com.renvovia.video.opensdk.entity;

/**
 * An album of the content server. Fields carry the names of its JSON keys.
 */
public class AlbumData {

    private long albumid;
    private String album_title;
    private String cover_url_large;
    /**
     * Pinned albums have a higher top and are listed first.
     */
    private int top;

    public long getAlbumid() {
        return albumid;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public String getCover_url_large() {
        return cover_url_large;
    }

    public int getTop() {
        return top;
    }

    @Override
    public String toString() {
        return "AlbumData{albumid=" + albumid + ", album_title='" + album_title + "', top=" + top + '}';
    }
}
