/*
 * Describes one live session: its liveTitle, nickName, logo, onlineUserNum, mpId and userId, each
 * a read-only string.
 */
package com.torralor.cjh.model;

public class LiveInfo {
    private String liveTitle;
    private String nickName;
    /**
     * A string, so the count must be parsed before any arithmetic or numeric sorting.
     */
    private String onlineUserNum;
    private String logo;
    private String mpId;
    private String userId;

    public String getLiveTitle() {
        return liveTitle;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOnlineUserNum() {
        return onlineUserNum;
    }

    public String getLogo() {
        return logo;
    }

    public String getMpId() {
        return mpId;
    }

    public String getUserId() {
        return userId;
    }
}
