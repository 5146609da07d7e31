/*
 * Holds an account's balance figures as read-only strings: rechargeMoney, rechargeNewMoney, money,
 * golden, and the unusable parts of gold and money.
 */
package com.torralor.cjh.model;

public class AccountInfo {
    /**
     * No constructor or setter assigns these six fields, so a new instance returns null from every
     * getter.
     */
    private String rechargeMoney;
    private String rechargeNewMoney;
    private String money;
    private String golden;
    private String unusableGold;
    private String unusableMoney;

    public String getRechargeMoney() {
        return rechargeMoney;
    }

    public String getRechargeNewMoney() {
        return rechargeNewMoney;
    }

    public String getMoney() {
        return money;
    }

    public String getGolden() {
        return golden;
    }

    public String getUnusableGold() {
        return unusableGold;
    }

    public String getUnusableMoney() {
        return unusableMoney;
    }
}
