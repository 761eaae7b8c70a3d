package com.yx.corelib.communication.usb;

/** Receives what FtdiUsbReadThread reads: payloads, whole frames and voltage. */
public interface FtdiUsbReadListener {
    void usbFtdiData(int type, byte[] buffer, int offset, int length);

    void usbFtdiDataAll(int type, byte[] buffer, int offset, int length);

    void updateUSBVoltage(int value);
}
