/*
 * Receives one of two outcomes: onResetPdSuccess, or onResetPdFailure with a message.
 */
package com.yx.uilib.callback;

public interface OnResetPdCallBack {
    void onResetPdSuccess();

    void onResetPdFailure(String msg);
}
