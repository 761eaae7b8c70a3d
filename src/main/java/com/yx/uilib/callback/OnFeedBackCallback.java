/*
 * Receives the outcome of sending feedback: success, or an error message.
 */
package com.yx.uilib.callback;

public interface OnFeedBackCallback {
    void OnFeedBackSuccess();

    void onFeedBackFailure(String msg);
}
