/*
 * Wraps the list of LiveMessage entries for a live room; null until filled.
 */
package com.torralor.cjh.model;

import java.util.List;

public class LiveRoomInfo {
    private List<LiveMessage> liveMsg;

    public List<LiveMessage> getLiveMsg() {
        return liveMsg;
    }
}
