/*
 * One comment on an article, holding the author's uNickname and uLogo, text, like count and state,
 * and replies in children, which forms a tree of Comment objects. It is Serializable, so a comment
 * and its whole reply tree can be written with Java serialization; the three tag fields and
 * childComment are the only values callers can set.
 */
package com.torralor.cjh.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * With no serialVersionUID declared, Java derives one from the class structure, so adding or
 * removing members makes previously serialized copies unreadable.
 */
public class Comment implements Serializable {
    private String commentId;
    private String articleId;
    private String createTime;
    private String uNickname;
    private String uLogo;
    private String content;
    private String zanNum;
    private String isZan;
    /**
     * Each child is itself a Comment, so reading a full thread means recursing; null when no
     * replies were set.
     */
    private ArrayList<Comment> children;
    private String tagOne;
    private String tagTwo;
    private String tagThree;
    /**
     * Has a setter but no getter here, and stays false until setChildComment is called.
     */
    private boolean childComment;

    public String getCommentId() {
        return commentId;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUNickname() {
        return uNickname;
    }

    public String getULogo() {
        return uLogo;
    }

    public String getContent() {
        return content;
    }

    public String getZanNum() {
        return zanNum;
    }

    public String getIsZan() {
        return isZan;
    }

    public ArrayList<Comment> getChildren() {
        return children;
    }

    public String getTagOne() {
        return tagOne;
    }

    public void setTagOne(String tagOne) {
        this.tagOne = tagOne;
    }

    public String getTagTwo() {
        return tagTwo;
    }

    public void setTagTwo(String tagTwo) {
        this.tagTwo = tagTwo;
    }

    public String getTagThree() {
        return tagThree;
    }

    public void setTagThree(String tagThree) {
        this.tagThree = tagThree;
    }

    public void setChildComment(boolean childComment) {
        this.childComment = childComment;
    }
}
