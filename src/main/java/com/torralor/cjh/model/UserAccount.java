/*
 * Holds five balance values as read-only strings: rechargeMoney, rechargeNewMoney, money, golden
 * and unusableGold. AccountInfo has the same five plus unusableMoney, but the two types are
 * unrelated.
 */
package com.torralor.cjh.model;

public class UserAccount {
    private String rechargeMoney;
    private String rechargeNewMoney;
    private String money;
    private String golden;
    private String unusableGold;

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
}
