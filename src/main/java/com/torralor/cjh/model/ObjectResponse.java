/*
 * Generic response carrying flag, message, code and one payload of type T.
 */
package com.torralor.cjh.model;

public class ObjectResponse<T> {
    public String flag;
    public String message;
    public T payload;
    public String code;
}
