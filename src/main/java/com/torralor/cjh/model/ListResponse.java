/*
 * Generic response carrying flag, message, code and two lists of T, items and data.
 */
package com.torralor.cjh.model;

import java.util.List;

public class ListResponse<T> {
    public String flag;
    public String message;
    public List<T> items;
    public String code;
    public List<T> data;
}
