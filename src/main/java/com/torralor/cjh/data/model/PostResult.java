/*
 * Declares PostResult, a public class with no fields or methods.
 */
package com.torralor.cjh.data.model;

public class PostResult {
}
