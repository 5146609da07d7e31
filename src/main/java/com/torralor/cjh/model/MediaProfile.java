/*
 * Combines a media account's nickname, logo, tuId, description, articleNum and a start and end
 * time with the fields of one article: cover, title, charge, creation time, type and id. All
 * thirteen fields are read-only strings.
 */
package com.torralor.cjh.model;

public class MediaProfile {
    private String nickname;
    private String logo;
    private String tuId;
    private String cover;
    private String articleTitle;
    /**
     * Here charge is a string, while MediaArticle and FeedItem keep charge as an int, so code
     * moving values between them must convert.
     */
    private String charge;
    private String articleCreateTime;
    private String articleType;
    private String articleId;
    private String description;
    private String articleNum;
    /**
     * startTime and endTime are plain strings with no parsing or order check, so nothing stops
     * endTime from reading earlier than startTime.
     */
    private String startTime;
    private String endTime;

    public String getNickname() {
        return nickname;
    }

    public String getLogo() {
        return logo;
    }

    public String getTuId() {
        return tuId;
    }

    public String getCover() {
        return cover;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getCharge() {
        return charge;
    }

    public String getArticleCreateTime() {
        return articleCreateTime;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getDescription() {
        return description;
    }

    public String getArticleNum() {
        return articleNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
