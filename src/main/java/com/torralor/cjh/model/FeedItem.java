/*
 * One entry of a content feed: video link, title, cover, nickname, media logo, read count,
 * creation time, charge, and the item and media ids.
 */
package com.torralor.cjh.model;

public class FeedItem {
    private String videoUrl;
    private String title;
    private String cover;
    private String nickname;
    private String pcReadCount;
    private String createTime;
    private String mediaLogo;
    /**
     * The only int field, so it reads 0 when unset while every other getter returns null; no
     * meaning is given here to its values.
     */
    private int charge;
    private String id;
    private String mediaId;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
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

    public int getCharge() {
        return charge;
    }

    public String getId() {
        return id;
    }

    public String getMediaId() {
        return mediaId;
    }
}
