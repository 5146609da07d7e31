/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.torralor.cjh.bean;

public class Placeholder {
}
