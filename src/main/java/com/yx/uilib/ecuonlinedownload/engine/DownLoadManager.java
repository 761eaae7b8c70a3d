/*
 * Runs ECU file downloads, each on its own thread, from AppConfig.ECU_DOWNLOAD_URL plus the file's
 * ECUID into a file named by ECUNAME under appRootPath plus UNZIPPATH. A download's DownLoadInfo
 * is kept in infos by ECUID while it runs, fails or is stopped, and removed once it finishes and
 * is recorded in ECUFileDAO. Every change is posted to the main thread for the observers; stopping
 * works by changing the state, which the read loop checks.
 */
package com.yx.uilib.ecuonlinedownload.engine;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.AppContextHolder;
import com.yx.uilib.ecuonlinedownload.ECUListView;
import com.yx.uilib.ecuonlinedownload.bean.ECUFileBean;
import com.yx.uilib.ecuonlinedownload.db.ECUFileDAO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads ECU files from the web service (AppConfig.ECU_DOWNLOAD_URL + file id) into the storage
 * root under the file's folder, records them in ECUFileDAO, and tells its observers the progress.
 * It keeps the downloads that run, failed or were stopped; a finished one is the record's.
 */
public class DownLoadManager {
    public interface DownLoadObserver {
        void onDownLoadInfoChange(DownLoadInfo info);
    }

    private static final DownLoadManager INSTANCE = new DownLoadManager();
    /**
     * Keyed by ECUID, so a new download of the same id replaces the earlier entry; concurrent
     * because download threads and the main thread both touch it.
     */
    private final Map<String, DownLoadInfo> infos = new ConcurrentHashMap<String, DownLoadInfo>();
    /**
     * Copy-on-write, so an observer can be added or removed while a notification loop runs.
     */
    private final List<DownLoadObserver> observers = new CopyOnWriteArrayList<DownLoadObserver>();

    public static DownLoadManager getInstances() {
        return INSTANCE;
    }

    /** The downloads running now, by file id. */
    public Map<String, DownLoadInfo> getTaskinfos() {
        // A fresh snapshot on each call, holding only the entries in STATE_DOWNLOADING.
        Map<String, DownLoadInfo> running = new ConcurrentHashMap<String, DownLoadInfo>();
        for (DownLoadInfo info : infos.values()) {
            if (info.getDownloadState() == DownLoadInfo.STATE_DOWNLOADING) {
                running.put(info.getFile().getECUID(), info);
            }
        }
        return running;
    }

    public boolean hasDownLoadTask() {
        return !getTaskinfos().isEmpty();
    }

    public DownLoadInfo getDownloadInfo(String ecuId) {
        return infos.get(ecuId);
    }

    public void addObserver(DownLoadObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(DownLoadObserver observer) {
        observers.remove(observer);
    }

    private void notifyChange(final DownLoadInfo info) {
        AppContextHolder.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The same info object is passed each time, so an observer reads its values as
                // they are when the post runs, not as when it was queued.
                for (DownLoadObserver o : observers) {
                    o.onDownLoadInfoChange(info);
                }
            }
        });
    }

    public void downLoad(final ECUFileBean file) {
        final DownLoadInfo info = new DownLoadInfo(file);
        long size = 1;
        try {
            // The listed size, at least 1: "0" gives 1, and text that is not a number leaves the 1
            // set above.
            size = Math.max(Long.parseLong(file.getFILESIZE()), 1);
        } catch (NumberFormatException e) {
            // the listed size is unknown: the server's length counts when it answers
        }
        info.setDownloadSize(size);
        info.setDownloadState(DownLoadInfo.STATE_DOWNLOADING);
        infos.put(file.getECUID(), info);
        notifyChange(info);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(AppConfig.appRootPath + file.getUNZIPPATH(), file.getECUNAME());
                try {
                    fetch(info, target);
                    // Still downloading after fetch means the stream ended normally; any other
                    // state means a stop, and the partial file is deleted.
                    if (info.getDownloadState() == DownLoadInfo.STATE_DOWNLOADING) {
                        ECUFileDAO dao = new ECUFileDAO(AppContextHolder.getContext());
                        dao.deleteDataFrECUID(file.getECUID());
                        dao.insert(file);
                        info.setDownloadState(DownLoadInfo.STATE_DONE);
                        // From now on the record and the file tell that it is downloaded.
                        infos.remove(file.getECUID());
                    } else {
                        target.delete();
                    }
                } catch (IOException e) {
                    // An I/O or HTTP error removes the partial file and leaves the info in infos
                    // as failed.
                    target.delete();
                    info.setDownloadState(DownLoadInfo.STATE_FAILED);
                }
                notifyChange(info);
            }
        }, "ecu-download").start();
    }

    private void fetch(DownLoadInfo info, File target) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.ECU_DOWNLOAD_URL + info.getFile().getECUID()).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // The server's length replaces the listed size; an unknown length of -1 becomes 1.
            info.setDownloadSize(Math.max(conn.getContentLengthLong(), 1));
            target.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                // Reads until end of stream or until the state leaves STATE_DOWNLOADING; each
                // chunk of up to 8192 bytes adds to currentsize and notifies.
                for (int n; (n = in.read(buf)) > 0 && info.getDownloadState() == DownLoadInfo.STATE_DOWNLOADING; ) {
                    out.write(buf, 0, n);
                    info.setCurrentsize(info.getCurrentsize() + n);
                    notifyChange(info);
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    /** Stops every running download, then tells the callback. */
    public void stopALLDownLoadTask(ECUListView.StopTaskDownLoadCallBack callBack) {
        // Only the state is changed here; each thread stops at its next read, so callBack runs
        // before the partial files are deleted.
        for (DownLoadInfo info : getTaskinfos().values()) {
            info.setDownloadState(DownLoadInfo.STATE_STOPPED);
            notifyChange(info);
        }
        callBack.onFinish();
    }
}
