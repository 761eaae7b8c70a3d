/*
 * Receives a registration's outcome: the result bean, or an error message.
 */
package com.yx.uilib.callback;

import com.yx.corelib.jsonbean.register.RegisterResultBean;

public interface OnRegisterCallBack {
    void OnRegisterSuccess(RegisterResultBean result);

    void onRegisterFailure(String msg);
}
