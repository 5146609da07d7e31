/*
 * Describes one article or video for a detail view: video link, title, cover, read count, creation
 * time, collect value, author nickname and logo, attention state, keywords and pcUrl. Every field
 * is read-only except attention, the one value the class lets callers change after it is filled.
 */
package com.torralor.cjh.model;

import java.util.List;

public class ArticleInfo {
    private String videoUrl;
    private String title;
    private String cover;
    private String readCountPcShow;
    private String createTime;
    private String collect;
    private String logo;
    private String nickname;
    private String attention;
    /**
     * Each Keyword wraps one keywordText string; when unset the list is null, not empty.
     */
    private List<Keyword> keywords;
    private String pcUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getReadCountPcShow() {
        return readCountPcShow;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCollect() {
        return collect;
    }

    public String getLogo() {
        return logo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAttention() {
        return attention;
    }

    /**
     * The only setter in the class; it overwrites attention in place and leaves every other field
     * as it was.
     */
    public void setAttention(String attention) {
        this.attention = attention;
    }

    public List<Keyword> getKeywords() {
        return keywords;
    }

    public String getPcUrl() {
        return pcUrl;
    }

    /**
     * A static nested type, so instances need no enclosing ArticleInfo; each holds one read-only
     * keyword text.
     */
    public static class Keyword {
        private String keywordText;

        public String getKeywordText() {
            return keywordText;
        }
    }
}
