/*
 * One comment made by a user, joined with its article: the commenter's uLogo and uNickname, the
 * comment's content and creation time, and the article's cover, title, articleUserId, articleId
 * and appear time.
 */
package com.torralor.cjh.model;

public class UserComment {
    private String uLogo;
    private String cover;
    private String uNickname;
    private String createTime;
    private String title;
    private String content;
    private String articleUserId;
    private String articleId;
    /**
     * articleAppearTime is kept apart from createTime; nothing here orders or compares the two
     * strings.
     */
    private String articleAppearTime;

    public String getULogo() {
        return uLogo;
    }

    public String getCover() {
        return cover;
    }

    public String getUNickname() {
        return uNickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getArticleUserId() {
        return articleUserId;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleAppearTime() {
        return articleAppearTime;
    }
}
