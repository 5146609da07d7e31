/*
 * A short article record with cover, title, userId, articleId and creation time, each a read-only
 * string that stays null until filled.
 */
package com.torralor.cjh.model;

public class ArticleSummary {
    private String cover;
    private String title;
    private String userId;
    private String articleId;
    private String createTime;

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getCreateTime() {
        return createTime;
    }
}
