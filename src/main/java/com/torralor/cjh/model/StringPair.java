/*
 * A pair of strings fixed at construction, since neither field has a setter.
 */
package com.torralor.cjh.model;

public class StringPair {
    private String first;
    private String second;

    /**
     * The one-argument form leaves second null, so getSecond must be null-checked for such pairs.
     */
    public StringPair(String first) {
        this.first = first;
    }

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
