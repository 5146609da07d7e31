package com.torralor.cjh.model;

public class TextBundle {
    private int number;
    private String title;
    private String description;
    private String webUrl;
    private String imageUrl;
    private String text6;
    private String text7;
    private String text8;
    private String text9;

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

    public String getText6() {
        return text6;
    }

    public void setText6(String text6) {
        this.text6 = text6;
    }

    public String getText7() {
        return text7;
    }

    public void setText7(String text7) {
        this.text7 = text7;
    }

    public String getText8() {
        return text8;
    }

    public void setText8(String text8) {
        this.text8 = text8;
    }

    public String getText9() {
        return text9;
    }

    public void setText9(String text9) {
        this.text9 = text9;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    // The named setters below fill the numbered slots that SharePopup reads.

    public void setUrl(String url) {
        this.text6 = url;
    }

    public void setChannel(String channel) {
        this.text7 = channel;
    }

    public void setNewsId(String newsId) {
        this.text8 = newsId;
    }

    public void setColumnId(String columnId) {
        this.text9 = columnId;
    }
}
