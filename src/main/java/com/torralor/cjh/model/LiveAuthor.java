/*
 * Holds a live author's nickName, logo, mpId and userId as read-only strings that are null until
 * filled.
 */
package com.torralor.cjh.model;

public class LiveAuthor {
    private String nickName;
    private String logo;
    private String mpId;
    private String userId;

    public String getNickName() {
        return nickName;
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
