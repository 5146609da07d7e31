/*
 * Holds one message tied to an article: its text, the mediaId and articleId it refers to, and a
 * time string.
 */
package com.torralor.cjh.model;

public class ArticleMessage {
    private String msg;
    private String mediaId;
    private String articleId;
    private String time;

    public String getMsg() {
        return msg;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getTime() {
        return time;
    }
}
