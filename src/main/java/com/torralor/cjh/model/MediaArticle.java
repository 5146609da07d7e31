/*
 * One article from a media account's list: cover, title, nickname, read count, creation time,
 * media logo, type, article and media ids, and an int charge.
 */
package com.torralor.cjh.model;

public class MediaArticle {
    private String cover;
    /**
     * The only int field, reading 0 when unset; FeedItem carries an int charge of the same name.
     */
    private int charge;
    private String title;
    private String nickname;
    private String pcReadCount;
    private String createTime;
    private String mediaLogo;
    private String type;
    private String articleId;
    private String mediaId;

    public String getCover() {
        return cover;
    }

    public int getCharge() {
        return charge;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPcReadCount() {
        return pcReadCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMediaLogo() {
        return mediaLogo;
    }

    public String getType() {
        return type;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getMediaId() {
        return mediaId;
    }
}
