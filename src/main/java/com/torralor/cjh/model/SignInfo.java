/*
 * Holds one signStr string, read-only and null until filled.
 */
package com.torralor.cjh.model;

public class SignInfo {
    private String signStr;

    public String getSignStr() {
        return signStr;
    }
}
