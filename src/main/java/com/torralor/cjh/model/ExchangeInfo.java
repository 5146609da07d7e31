/*
 * Holds receiveCount and canExchange as read-only strings, so neither is a number or boolean until
 * parsed.
 */
package com.torralor.cjh.model;

public class ExchangeInfo {
    private String receiveCount;
    private String canExchange;

    public String getReceiveCount() {
        return receiveCount;
    }

    public String getCanExchange() {
        return canExchange;
    }
}
