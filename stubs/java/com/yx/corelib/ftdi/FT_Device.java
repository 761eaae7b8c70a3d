package com.yx.corelib.ftdi;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;

/**
 * Stand-in for the FTDI USB-serial device (the D2XX driver is not served by any registry): bytes
 * the VDI sends are queued with receive() and read back with read(); bytes written are kept.
 * getQueueStatus is the number of bytes waiting, or -1 once the device is closed.
 */
public class FT_Device {
    private final ArrayDeque<Byte> in = new ArrayDeque<Byte>();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private boolean open = true;
    private byte latency;

    /** What the VDI sends over USB. */
    public synchronized void receive(byte[] data) {
        for (byte b : data) {
            in.add(b);
        }
    }

    public synchronized int getQueueStatus() {
        return open ? in.size() : -1;
    }

    /** Reads up to length bytes; -1 when closed. */
    public synchronized int read(byte[] buffer, int length) {
        if (!open) {
            return -1;
        }
        int n = 0;
        while (n < length && !in.isEmpty()) {
            buffer[n++] = in.poll();
        }
        return n;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized void close() {
        open = false;
    }

    public synchronized void setLatencyTimer(byte latency) {
        this.latency = latency;
    }

    public synchronized int write(byte[] data, int length) {
        if (!open) {
            return -1;
        }
        out.write(data, 0, length);
        return length;
    }

    /** What the app has written to the VDI. */
    public synchronized byte[] written() {
        return out.toByteArray();
    }
}
