package com.yx.corelib.ftdi;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;

/**
 * Stand-in for the FTDI USB-serial device (the D2XX driver is not served by any registry): bytes
 * the VDI sends are queued with receive() and read back with read(); bytes written are kept.
 * getQueueStatus is the number of bytes waiting, or -1 once the device is closed. The queue has a
 * lock of its own, so the VDI's bytes arrive while a reader holds the device's monitor.
 */
public class FT_Device {
    private final ArrayDeque<Byte> in = new ArrayDeque<Byte>();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private boolean open = true;
    private byte latency;
    private final Object lock = new Object();

    /** What the VDI sends over USB. */
    public void receive(byte[] data) {
        synchronized (lock) {
            for (byte b : data) {
                in.add(b);
            }
        }
    }

    public int getQueueStatus() {
        synchronized (lock) {
            return open ? in.size() : -1;
        }
    }

    /** Reads up to length bytes; -1 when closed. */
    public int read(byte[] buffer, int length) {
        synchronized (lock) {
            if (!open) {
                return -1;
            }
            int n = 0;
            while (n < length && !in.isEmpty()) {
                buffer[n++] = in.poll();
            }
            return n;
        }
    }

    public boolean isOpen() {
        synchronized (lock) {
            return open;
        }
    }

    public void close() {
        synchronized (lock) {
            open = false;
        }
    }

    public void setLatencyTimer(byte latency) {
        synchronized (lock) {
            this.latency = latency;
        }
    }

    public int write(byte[] data, int length) {
        synchronized (lock) {
            if (!open) {
                return -1;
            }
            out.write(data, 0, length);
            return length;
        }
    }

    /** What the app has written to the VDI. */
    public byte[] written() {
        synchronized (lock) {
            return out.toByteArray();
        }
    }
}
