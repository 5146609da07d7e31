/*
 * A category with id, title and url, plus its sub-categories as LinkItem entries.
 */
package com.torralor.cjh.model;

import java.util.ArrayList;

public class Category {
    private String categoryId;
    private String title;
    private String url;
    /**
     * Declared as ArrayList rather than List, so whatever fills it must supply that concrete type;
     * null when unset.
     */
    private ArrayList<LinkItem> subCategories;

    public String getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<LinkItem> getSubCategories() {
        return subCategories;
    }
}
