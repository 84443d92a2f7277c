package com.renvovia.video.opensdk.entity;

public class Page {

    /**
     * The page to ask for next, 0 when there is none.
     */
    private int nextPage;

    public int getNextPage() {
        return nextPage;
    }
}
