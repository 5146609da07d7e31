/*
 * Holds a single original string, read-only and null until filled.
 */
package com.torralor.cjh.model;

public class OriginalFlag {
    private String original;

    public String getOriginal() {
        return original;
    }
}
