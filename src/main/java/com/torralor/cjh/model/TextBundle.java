/*
 * Describes one text item: title, description, web and image addresses, link, article and media
 * ids, creation time and an int number. Every field has both a getter and a setter, so an instance
 * can be built one field at a time.
 */
package com.torralor.cjh.model;

public class TextBundle {
    /**
     * An int, so it starts at 0, not null; nothing here limits its range or ties it to the other
     * fields.
     */
    private int number;
    private String title;
    private String description;
    /**
     * webUrl, imageUrl and link are three separate address strings; setting one leaves the others
     * unchanged, so each must be set on its own.
     */
    private String webUrl;
    private String imageUrl;
    private String link;
    private String articleId;
    private String mediaId;
    private String createTime;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The title, description and webUrl setters sit after the others; each simply overwrites its
     * field, so the order of setter calls does not matter.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
