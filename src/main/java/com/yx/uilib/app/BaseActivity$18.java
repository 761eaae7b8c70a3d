/*
 * Click handler with the same connection status logic as BaseActivity$10. While no remote session
 * is running, it reads the connect status from appContext and either starts a Bluetooth auto
 * connect or reports the link state in a toast.
 */
package com.yx.uilib.app;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.Toast;

import com.yx.corelib.util.LogUtil;
import com.yx.corelib.communication.DataService;
import com.yx.corelib.remote.RemoteMessage;
import com.yx.uilib.R;
import com.yx.uilib.utils.ToastUtils;

class BaseActivity$18 implements View.OnClickListener {
    final BaseActivity baseActivity;

    BaseActivity$18(BaseActivity activity) {
        this.baseActivity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Any non-zero RemoteMessage.remoteStatus blocks the action and shows the str_remoteing
        // toast.
        if(RemoteMessage.remoteStatus != 0) {
            Toast.makeText(this.baseActivity, this.baseActivity.getResources().getString(R.string.str_remoteing), Toast.LENGTH_LONG).show();
        } else {
            int status = this.baseActivity.appContext.getmConnectStatus();
            LogUtil.debug(BaseActivity.LOG_TAG, "current status:" + status);
            switch(status) {
                // STATE_NONE is the only status that can start a connection; the other handled
                // statuses only show a toast.
                case DataService.STATE_NONE: {
                    BluetoothAdapter BA;
                    // An adapter that exists but is disabled is switched on, and the click ends
                    // there, so a second click is needed to connect. With no adapter at all, the
                    // check is skipped.
                    if((BA = BluetoothAdapter.getDefaultAdapter()) != null && !BA.isEnabled()) {
                        BA.enable();
                        ToastUtils.makeImgAndTextToast(this.baseActivity, this.baseActivity.getResources().getDrawable(R.drawable.bt_ok), this.baseActivity.getResources().getString(R.string.opening_bt), 100).show();
                        break;
                    }
                    // A null data service and a missing saved Bluetooth device both end with the
                    // longclick_link hint rather than a connect attempt.
                    if(this.baseActivity.mDataService == null) {
                        Toast.makeText(this.baseActivity, this.baseActivity.getResources().getString(R.string.longclick_link), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(this.baseActivity.mDataService.getSavedBtDevice() == null) {
                        Toast.makeText(this.baseActivity, this.baseActivity.getResources().getString(R.string.longclick_link), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The auto connect starts only after all three checks above have passed: the
                    // adapter is on or absent, the service exists, and a saved device is present.
                    this.baseActivity.mDataService.startBlueToothAutoConnect(null);
                    break;
                }
                case DataService.STATE_CONNECTING:
                    ToastUtils.makeImgAndTextToast(this.baseActivity, this.baseActivity.getResources().getDrawable(R.drawable.bt_ok), this.baseActivity.getResources().getString(R.string.bt_linking), 100).show();
                    break;
                case DataService.STATE_BLUETOOTH:
                    ToastUtils.makeImgAndTextToast(this.baseActivity, this.baseActivity.getResources().getDrawable(R.drawable.bt_ok), this.baseActivity.getResources().getString(R.string.bt_linked), 100).show();
                    break;
                // STATE_USB pairs the usb_ok icon with the bt_linked text.
                case DataService.STATE_USB:
                    ToastUtils.makeImgAndTextToast(this.baseActivity, this.baseActivity.getResources().getDrawable(R.drawable.usb_ok), this.baseActivity.getResources().getString(R.string.bt_linked), 100).show();
                    break;
                // Any status outside the four handled ones is ignored silently.
                default:
                    break;
            }
        }

        }
}
