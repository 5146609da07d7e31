/*
 * Response with only public flag and message strings, for replies that carry no data.
 */
package com.torralor.cjh.model;

public class StringResponse {
    public String flag;
    public String message;
}
