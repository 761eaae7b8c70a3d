/*
 * Receives the outcome of a get-message request: success, or an error message.
 */
package com.yx.uilib.callback;

public interface OnGetMsgCallBack {
    void OnGetMsgSuccess();

    void onGetMsgFailure(String msg);
}
