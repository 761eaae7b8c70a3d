/*
 * Tracks one ECU file download: the expected byte count, the bytes written so far and a state code
 * from the constants. DownLoadManager writes these from the download thread while observers read
 * them on the main thread.
 */
package com.yx.uilib.ecuonlinedownload.engine;

import com.yx.uilib.ecuonlinedownload.bean.ECUFileBean;

/** One ECU file download: its size, what has arrived, and its state. */
public class DownLoadInfo {
    public static final int STATE_NONE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_DONE = 3;
    public static final int STATE_STOPPED = 4;

    private final ECUFileBean file;
    /**
     * Volatile, so the main thread sees what the download thread writes without locking.
     */
    private volatile long downloadSize;
    private volatile long currentsize;
    private volatile int downloadState;

    DownLoadInfo(ECUFileBean file) {
        this.file = file;
    }

    public ECUFileBean getFile() {
        return file;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getCurrentsize() {
        return currentsize;
    }

    void setCurrentsize(long currentsize) {
        this.currentsize = currentsize;
    }

    public int getDownloadState() {
        return downloadState;
    }

    void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }
}
