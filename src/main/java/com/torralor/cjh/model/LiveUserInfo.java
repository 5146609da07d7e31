/*
 * Profile of a user or media account: ids, names, description, head, pcUrl and liveUrl, monthly
 * charge and purchase state, attention state, counts and live state. All eighteen fields are
 * strings. id, uId, nickname and isAttention have setters, so those four can be changed after
 * filling while the rest stay as filled.
 */
package com.torralor.cjh.model;

public class LiveUserInfo {
    private String id;
    /**
     * uId, id and liveUserId are three separate values; setting one through its setter leaves the
     * others unchanged.
     */
    private String uId;
    private String nickname;
    private String name;
    private String description;
    private String head;
    private String pcUrl;
    private String liveUrl;
    private String monthIsCharge;
    private String isBuy;
    private String monthFee;
    private String isAttention;
    /**
     * readNum, articleNum, fans and flowerNum are counts held as strings, so arithmetic or numeric
     * sorting needs parsing first.
     */
    private String readNum;
    private String articleNum;
    private String fans;
    private String flowerNum;
    private String liveUserId;
    private String isLive;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getHead() {
        return head;
    }

    public String getPcUrl() {
        return pcUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getMonthIsCharge() {
        return monthIsCharge;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public String getMonthFee() {
        return monthFee;
    }

    public String getIsAttention() {
        return isAttention;
    }

    /**
     * Overwrites only isAttention, leaving the other seventeen fields as they were.
     */
    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getReadNum() {
        return readNum;
    }

    public String getArticleNum() {
        return articleNum;
    }

    public String getFans() {
        return fans;
    }

    public String getFlowerNum() {
        return flowerNum;
    }

    public String getLiveUserId() {
        return liveUserId;
    }

    /**
     * isLive, like isBuy and monthIsCharge, is a string, so a check must compare text rather than
     * test a boolean.
     */
    public String getIsLive() {
        return isLive;
    }
}
