/*
 * Receives a VDI binding's outcome: its result bean, or an error message.
 */
package com.yx.uilib.callback;

import com.yx.corelib.jsonbean.bindvdi.BindVdiResultBean;

public interface OnBindVDICallBack {
    void OnBindSuccess(BindVdiResultBean result);

    void onBindFailure(String msg);
}
