package com.yx.corelib.callback;

/** The result of DataService.startBlueToothAutoConnect. */
public interface ConnectBluetoothCallback {
    void onsuccess();

    void onfailed();
}
