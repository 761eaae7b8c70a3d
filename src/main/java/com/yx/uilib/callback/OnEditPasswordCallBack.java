/*
 * Receives the outcome of a password change: success, or an error message.
 */
package com.yx.uilib.callback;

public interface OnEditPasswordCallBack {
    void OnEidtPasswordSuccess();

    void onEidtPasswordFailure(String msg);
}
