/*
 * Wraps a list of article rows. Each ArticleItem holds cover, logo, title, nickname, read count,
 * item and user ids and creation time, all as read-only strings.
 */
package com.torralor.cjh.model;

import java.util.List;

public class ArticleList {
    /**
     * Null when unset, so code that iterates it must check for null as well as for an empty list.
     */
    private List<ArticleItem> list;

    public List<ArticleItem> getList() {
        return list;
    }

    /**
     * A static nested type, named ArticleList.ArticleItem, that needs no outer instance.
     */
    public static class ArticleItem {
        private String cover;
        private String logo;
        private String title;
        private String nickname;
        private String readCountPcShow;
        private String itemId;
        private String userId;
        private String createTime;

        public String getCover() {
            return cover;
        }

        public String getLogo() {
            return logo;
        }

        public String getTitle() {
            return title;
        }

        public String getNickname() {
            return nickname;
        }

        public String getReadCountPcShow() {
            return readCountPcShow;
        }

        public String getItemId() {
            return itemId;
        }

        public String getUserId() {
            return userId;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
