/*
 * Describes one blog article: cover, title, username and nickname, view count, creation time,
 * logo, type, description, three ids and monthly charge details. All fifteen fields are strings
 * with getters only, counts and fees included, so any numeric use needs parsing first.
 */
package com.torralor.cjh.model;

public class BlogArticle {
    private String cover;
    private String title;
    private String username;
    /**
     * A string, not a number, so sorting on it compares text: "10" sorts before "9".
     */
    private String viewCount;
    private String createTime;
    private String logo;
    private String type;
    private String articleId;
    private String userId;
    private String nickname;
    private String description;
    /**
     * monthCharge, purchased and monthFee are kept as strings; nothing here turns them into flags
     * or amounts.
     */
    private String monthCharge;
    private String purchased;
    private String monthFee;
    /**
     * id sits beside articleId and userId; the class keeps it as a separate value and does not
     * relate the three.
     */
    private String id;

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getUsername() {
        return username;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLogo() {
        return logo;
    }

    public String getType() {
        return type;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDescription() {
        return description;
    }

    public String getMonthCharge() {
        return monthCharge;
    }

    public String getPurchased() {
        return purchased;
    }

    public String getMonthFee() {
        return monthFee;
    }

    public String getId() {
        return id;
    }
}
