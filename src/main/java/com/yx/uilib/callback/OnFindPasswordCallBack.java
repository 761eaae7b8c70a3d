/*
 * Receives the outcome of finding a password: success, or an error message.
 */
package com.yx.uilib.callback;

public interface OnFindPasswordCallBack {
    void OnFindPasswordSuccess();

    void onFindPasswordFailure(String msg);
}
