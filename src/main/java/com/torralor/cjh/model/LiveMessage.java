/*
 * One message in a live room, with addTime, type, img, content and liveMsgId as read-only strings;
 * nothing here checks type against img or content.
 */
package com.torralor.cjh.model;

public class LiveMessage {
    private String addTime;
    private String type;
    private String img;
    private String content;
    private String liveMsgId;

    public String getAddTime() {
        return addTime;
    }

    public String getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }

    public String getLiveMsgId() {
        return liveMsgId;
    }
}
