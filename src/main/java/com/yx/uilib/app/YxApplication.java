package com.yx.uilib.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.preference.PreferenceManager;

import com.easemob.chat.EMChat;
import com.yx.corelib.BaseApplication;
import com.yx.corelib.communication.DataService;
import com.yx.corelib.core.ActivityStackManager;
import com.yx.corelib.db.UserInfoImpl;
import com.yx.corelib.ftdi.FT_Device;
import com.yx.corelib.jsonbean.UserInfo;
import com.yx.corelib.remote.RemoteMessage;
import com.yx.corelib.util.AppConfig;
import com.yx.uilib.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

/**
 * The application: it sets the storage root and the web service addresses (the preferences
 * "server_url", "case_upload_url", "report_upload_url" and "ecu_download_url", by default the resources of those names),
 * copies the report template it ships to the data folder on first start, loads the stored user, and owns the VDI link
 * (a USB device attached links the VDI over USB, detaching it unlinks),
 * the screen stack and the screen starter.
 */
public class YxApplication extends BaseApplication {
    /** Whether the VDI is connected over Bluetooth, kept in step with the link. */
    public static boolean isBluetoothConn;
    private static final ActivityController AC = new ActivityController();

    @Override
    public void onCreate() {
        super.onCreate();
        File root = getExternalFilesDir(null);
        AppConfig.appRootPath = (root != null ? root : getFilesDir()).getPath();
        new File(AppConfig.getRootPath()).mkdirs();
        copyAssets("PrintReport");
        AppConfig.SERVER_URL = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("server_url", getString(R.string.server_url));
        AppConfig.CASE_UPLOAD_URL = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("case_upload_url", getString(R.string.case_upload_url));
        AppConfig.REPORT_UPLOAD_URL = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("report_upload_url", getString(R.string.report_upload_url));
        AppConfig.ECU_DOWNLOAD_URL = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("ecu_download_url", getString(R.string.ecu_download_url));
        AppConfig.clientType = getString(R.string.client_type);
        UserInfoImpl users = new UserInfoImpl(this);
        List<UserInfo> stored = users.findAll();
        users.closeDB();
        AppConfig.currentUser = stored == null ? null : stored.get(stored.size() - 1);
        if (AppConfig.isChatEnabled) {
            EMChat.getInstance().setAppInited();
        }
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                isBluetoothConn = isBluetoothConn();
            }
        }, new IntentFilter(DataService.ACTION_UPDATE_UI));
        // a VDI on USB: the one attached at start, then as one is attached or detached
        if (!((UsbManager) getSystemService(USB_SERVICE)).getDeviceList().isEmpty()) {
            getDataService().connectUsb(new FT_Device());
        }
        IntentFilter usb = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usb.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
                    getDataService().connectUsb(new FT_Device());
                } else {
                    getDataService().disconnectUsb();
                }
            }
        }, usb);
    }

    /** Copies a folder the app ships (assets) to the data folder, once: files already there stay. */
    private void copyAssets(String folder) {
        try {
            String[] names = getAssets().list(folder);
            for (String name : names == null ? new String[0] : names) {
                File target = new File(AppConfig.getDataPath() + folder, name);
                if (!target.exists()) {
                    target.getParentFile().mkdirs();
                    try (InputStream in = getAssets().open(folder + "/" + name)) {
                        Files.copy(in, target.toPath());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static ActivityController getACInstance() {
        return AC;
    }

    public ActivityStackManager getActivityManager() {
        return ActivityStackManager.getInstance();
    }

    /** 0 none, 1 connecting, 2 Bluetooth, 3 USB. */
    public int getmConnectStatus() {
        return getDataService() == null ? DataService.STATE_NONE : getDataService().getConnectStatus();
    }

    public boolean isBluetoothConn() {
        return getmConnectStatus() == DataService.STATE_BLUETOOTH;
    }

    public boolean isUsbConn() {
        return getmConnectStatus() == DataService.STATE_USB;
    }

    /** Who runs the diagnosis: 0 this tablet, 1 this tablet for a remote helper, 2 a remote tablet controls it. */
    public int getControlType() {
        return RemoteMessage.remoteStatus;
    }

    public void switchToBlueToothFragment(Activity activity) {
        AC.startMainSetBluetoothActivity(activity, new Intent());
    }
}
