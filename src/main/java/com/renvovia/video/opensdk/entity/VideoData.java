package com.renvovia.video.opensdk.entity;

/**
 * An episode of an album. Fields carry the names of its JSON keys.
 */
public class VideoData {

    private long id;
    private int albumid;
    private String albumname;
    private String videoname;
    private String preview;
    /**
     * The text of a JSON array of {grade, p, url}, one per clarity.
     */
    private String clarityurl;
    /**
     * 1 free, 2 VIP.
     */
    private int seetype;
    private int tryseetime;
    private String membercontent;

    public long getId() {
        return id;
    }

    public int getAlbumid() {
        return albumid;
    }

    public String getAlbumname() {
        return albumname;
    }

    public String getVideoname() {
        return videoname;
    }

    public String getPreview() {
        return preview;
    }

    public String getClarityurl() {
        return clarityurl;
    }

    public int getSeetype() {
        return seetype;
    }

    public int getTryseetime() {
        return tryseetime;
    }

    public String getMembercontent() {
        return membercontent;
    }
}
