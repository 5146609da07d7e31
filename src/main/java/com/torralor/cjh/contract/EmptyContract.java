/*
 * Declares a contract whose nested view and presenter interfaces have no methods.
 */
package com.torralor.cjh.contract;

public interface EmptyContract {
    interface EmptyView {
    }
    interface EmptyPresenter {
    }
}
