/*
 * Holds verifyStr, timeStr, userId and uid as read-only strings; no code here links or checks them
 * against each other.
 */
package com.torralor.cjh.model;

public class AuthInfo {
    private String verifyStr;
    private String timeStr;
    private String userId;
    private String uid;

    public String getVerifyStr() {
        return verifyStr;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getUserId() {
        return userId;
    }

    public String getUid() {
        return uid;
    }
}
