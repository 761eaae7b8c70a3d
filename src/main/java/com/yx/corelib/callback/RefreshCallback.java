package com.yx.corelib.callback;

import android.widget.Toast;

import com.yx.corelib.jsonbean.bindvdi.BindVdiResultBean;
import com.yx.corelib.util.AppContextHolder;
import com.yx.uilib.R;
import com.yx.uilib.callback.OnBindVDICallBack;

/**
 * A callback that only needs to know when the work is over, either way: the outcome is shown to
 * the user (the binding's success, or the failure's text), then onSuccessful runs.
 */
public abstract class RefreshCallback implements OnBindVDICallBack {
    public abstract void onSuccessful(Object obj);

    @Override
    public void OnBindSuccess(BindVdiResultBean result) {
        Toast.makeText(AppContextHolder.getContext(), R.string.bind_vdi_success, Toast.LENGTH_SHORT).show();
        onSuccessful(result);
    }

    @Override
    public void onBindFailure(String msg) {
        Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
        onSuccessful(msg);
    }
}
