/*
 * Full detail of an article with charge settings: title, nickname, logo, read count, creation
 * time, category, collect and attention state, single and monthly charge flags and fees, content,
 * statement, ids and pcUrl. isAttention is the only field with a setter; isCharge and
 * monthIsCharge are ints, and the rest are strings.
 */
package com.torralor.cjh.model;

public class PaidArticle {
    private String title;
    private String nickname;
    private String readCountPcShow;
    private String createTime;
    private String logo;
    private String categoryTitle;
    private String isCollect;
    private String isAttention;
    /**
     * isCharge and monthIsCharge are ints that read 0 when unset, while singleIsCharge is a
     * string, so the three charge flags cannot be tested the same way.
     */
    private int isCharge;
    private String singleFee;
    private String singleIsCharge;
    private int monthIsCharge;
    /**
     * singleFee and monthFee are strings; any sum or comparison needs parsing, and a null fee must
     * be handled before that.
     */
    private String monthFee;
    private String content;
    private String statement;
    private String authorMediaId;
    /**
     * uId and authorMediaId are separate values; nothing here links either of them to articleId.
     */
    private String uId;
    private String articleId;
    private String pcUrl;

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public String getReadCountPcShow() {
        return readCountPcShow;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLogo() {
        return logo;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public String getIsAttention() {
        return isAttention;
    }

    /**
     * Overwrites only isAttention, so the attention state can change while the rest of the article
     * stays as filled.
     */
    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public String getSingleFee() {
        return singleFee;
    }

    public String getSingleIsCharge() {
        return singleIsCharge;
    }

    public int getMonthIsCharge() {
        return monthIsCharge;
    }

    public String getMonthFee() {
        return monthFee;
    }

    public String getContent() {
        return content;
    }

    public String getStatement() {
        return statement;
    }

    public String getAuthorMediaId() {
        return authorMediaId;
    }

    public String getUId() {
        return uId;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getPcUrl() {
        return pcUrl;
    }
}
