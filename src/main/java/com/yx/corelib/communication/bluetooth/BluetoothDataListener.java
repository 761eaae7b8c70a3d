package com.yx.corelib.communication.bluetooth;

/** Receives what BluetoothDataTransferThread reads: payloads (type 1), whole frames and voltage. */
public interface BluetoothDataListener {
    void setReceiveTimeOut(boolean timeOut);

    void bluetoothData(int type, byte[] buffer, int offset, int length);

    void bluetoothDataAll(int type, byte[] buffer, int offset, int length);

    void updateVoltage(int value);
}
