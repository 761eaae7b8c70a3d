/*
 * Click handler for the connection status control. While no remote session is active, it reads the
 * application's connect status and either starts a Bluetooth reconnect or shows a toast with the
 * current link state. It reads the activity's appContext and mDataService fields and the static
 * RemoteMessage.remoteStatus, and keeps no state of its own.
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

class BaseActivity$10 implements View.OnClickListener {
	final BaseActivity baseActivity;

	BaseActivity$10(BaseActivity activity) {
		this.baseActivity = activity;
	}

	@Override
	public void onClick(View v) 
	{
		// Any non-zero remote status blocks the click.
		if (RemoteMessage.remoteStatus != 0) {
			Toast.makeText(this.baseActivity, this.baseActivity.getResources().getString(R.string.str_remoteing),
					Toast.LENGTH_LONG).show();
		} else {
			int status = this.baseActivity.appContext.getmConnectStatus();
			// The status is logged under BaseActivity.LOG_TAG before branching, so the log shows
			// which case ran.
			LogUtil.debug(BaseActivity.LOG_TAG, "current status:"+status);
			switch (status) {

			// STATE_NONE is the only branch that starts a connection. The other statuses only show a
			// toast.
			case DataService.STATE_NONE: {
				BluetoothAdapter BA;
				// If the default adapter exists but is off, this click only turns Bluetooth on and
				// shows the opening toast, and the user must click again to connect. A null
				// adapter skips this step and goes straight to the service checks.
				if ((BA = BluetoothAdapter.getDefaultAdapter()) != null && !BA.isEnabled()) {
					BA.enable();
					ToastUtils.makeImgAndTextToast(this.baseActivity,
							this.baseActivity.getResources().getDrawable(R.drawable.bt_ok),
							this.baseActivity.getResources().getString(R.string.opening_bt),
							100).show();
					break;
				}
				if (this.baseActivity.mDataService == null)
				{
					Toast.makeText(this.baseActivity, this.baseActivity.getResources().getString(R.string.longclick_link), Toast.LENGTH_SHORT).show();
					break;
				}

				// A missing data service and a missing saved device both end with the same
				// longclick_link hint instead of a connect attempt.
				if(this.baseActivity.mDataService.getSavedBtDevice() == null)
				{
					Toast.makeText(this.baseActivity, this.baseActivity.getResources().getString(R.string.longclick_link), Toast.LENGTH_SHORT).show();
					break;
				}						

				this.baseActivity.mDataService.startBlueToothAutoConnect(null);

				break;
			}
			case DataService.STATE_CONNECTING: {
				ToastUtils.makeImgAndTextToast(this.baseActivity,
						this.baseActivity.getResources().getDrawable(R.drawable.bt_ok),
						this.baseActivity.getResources().getString(R.string.bt_linking),
						100).show();
				break;
			}
			case DataService.STATE_BLUETOOTH: {
				ToastUtils.makeImgAndTextToast(this.baseActivity,
						this.baseActivity.getResources().getDrawable(R.drawable.bt_ok),
						this.baseActivity.getResources().getString(R.string.bt_linked),
						100).show();
				break;
			}
			// STATE_USB reuses the bt_linked text with the usb_ok icon.
			case DataService.STATE_USB: {
				ToastUtils.makeImgAndTextToast(this.baseActivity,
						this.baseActivity.getResources().getDrawable(R.drawable.usb_ok),
						this.baseActivity.getResources().getString(R.string.bt_linked),
						100).show();
				break;
			}
			// Statuses other than the four handled ones do nothing.
			default: {
					break;
			}

			}

		}

	}
}
