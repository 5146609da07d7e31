/*
 * Holds a saved user session: ids, names, email, mobile, status, checkcode, picUrl, agent,
 * wxUnionId and two check flags. Every string field has a getter and a setter, and the two
 * booleans have setters only. getTuId and getUid both return userId, so all three ids come from
 * one stored value.
 */
package com.torralor.cjh.model;

public class UserSession {
    private String userId;
    private String username;
    private String nickname;
    private String email;
    private String mobile;
    private String status;
    private String checkcode;
    private String picUrl;
    private String agent;
    private String wxUnionId;
    /**
     * checkPhone and checkEmail have setters but no getters here, and stay false until set.
     */
    private boolean checkPhone;
    private boolean checkEmail;

    public String getUserId() {
        return userId;
    }

    /**
     * Also changes what getTuId and getUid return, since both read this field: setUserId("42")
     * makes all three getters return "42".
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCheckcode() {
        return checkcode;
    }

    public void setCheckcode(String checkcode) {
        this.checkcode = checkcode;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getWxUnionId() {
        return wxUnionId;
    }

    public void setWxUnionId(String wxUnionId) {
        this.wxUnionId = wxUnionId;
    }

    public void setCheckPhone(boolean checkPhone) {
        this.checkPhone = checkPhone;
    }

    public void setCheckEmail(boolean checkEmail) {
        this.checkEmail = checkEmail;
    }

    /**
     * The saved session keeps only userId, and that is the id the callers send.
     */
    public String getTuId() {
        return userId;
    }

    /**
     * Returns the same value as getTuId and getUserId; there is no separate uid field, so it
     * cannot differ from them.
     */
    public String getUid() {
        return userId;
    }
}
