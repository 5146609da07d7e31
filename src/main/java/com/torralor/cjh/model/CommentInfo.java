/*
 * Holds a comment record: a list of UserEntry nickname-and-avatar pairs, the article's cover,
 * articleId, articleUserId and appear time, and the comment's content and creation time, all
 * read-only.
 */
package com.torralor.cjh.model;

import java.util.ArrayList;

public class CommentInfo {
    private ArrayList<UserEntry> users;
    private String cover;
    private String content;
    /**
     * articleAppearTime and createTime are separate strings; the class does not compare or order
     * them.
     */
    private String articleAppearTime;
    private String articleUserId;
    private String articleId;
    private String createTime;

    public ArrayList<UserEntry> getUsers() {
        return users;
    }

    public String getCover() {
        return cover;
    }

    public String getContent() {
        return content;
    }

    public String getArticleAppearTime() {
        return articleAppearTime;
    }

    public String getArticleUserId() {
        return articleUserId;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * A static nested type holding one nickname and avatar string; entries keep the order of the
     * list they sit in.
     */
    public static class UserEntry {
        private String nickname;
        private String avatar;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
