/*
 * Declares a single callback, onComplete, with no arguments and no result.
 */
package com.torralor.cjh.presenter;

public interface PresenterCallback {

    void onComplete();

}
