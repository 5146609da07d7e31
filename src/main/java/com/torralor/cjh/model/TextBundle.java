package com.torralor.cjh.model;

public class TextBundle {
    private int number;
    private String text2;
    private String text3;
    private String text4;
    private String text5;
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

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getText3() {
        return text3;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public String getText4() {
        return text4;
    }

    public void setText4(String text4) {
        this.text4 = text4;
    }

    public String getText5() {
        return text5;
    }

    public void setText5(String text5) {
        this.text5 = text5;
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

    // The named setters fill the numbered slots that SharePopup reads.
    public void setTitle(String title) {
        this.text2 = title;
    }

    public void setDescription(String description) {
        this.text3 = description;
    }

    public void setWebUrl(String webUrl) {
        this.text4 = webUrl;
    }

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
