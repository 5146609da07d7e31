package com.torralor.cjh.model;

public class LinkItem {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The same sub-category title; some screens read it under this name.
     */
    public String getName() {
        return title;
    }
}
