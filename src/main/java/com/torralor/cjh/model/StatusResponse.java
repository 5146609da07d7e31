/*
 * Holds a single status string, read-only and null until filled.
 */
package com.torralor.cjh.model;

public class StatusResponse {
    private String status;

    public String getStatus() {
        return status;
    }
}
