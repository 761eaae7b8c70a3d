/*
 * Bound service that records the screen to an H.264 MP4 file. A client binds, takes this instance
 * from RecordBinder and must hand in a MediaProjection with setMediaProject before startRecord;
 * without one, startRecord returns false. setConfig is optional and is read at the next start.
 * startRecord builds a MediaRecorder writing to AppConfig.appRootPath/ScreenRecord and mirrors the
 * screen into the recorder's surface through a virtual display. stopRecord tears this down, and it
 * also runs when the projection stops on its own. The running flag keeps start and stop from
 * running twice.
 */
package com.yx.uilib.screenrecorder;

import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.IBinder;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.FileUtils;

import java.io.File;
import java.io.IOException;

/** Records the screen into an MP4 under the storage root's ScreenRecord folder. */
public class RecordService extends Service {
    /**
     * Needed by startRecord. stopRecord stops it, and stopping it fires the onStop callback
     * registered in startRecord.
     */
    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    /**
     * Set only after the recorder has started and cleared first thing in stopRecord. startRecord
     * refuses while it is true and stopRecord does nothing while it is false.
     */
    private boolean running;
    /**
     * Defaults used when setConfig is never called. The same width and height go to the recorder's
     * video size and to the virtual display, so the frames fit the encoder.
     */
    private int width = 720;
    private int height = 1080;
    private int dpi = 1;

    /**
     * Returned from onBind so a client in the same process can call this service's methods
     * directly.
     */
    public class RecordBinder extends Binder {
        public RecordService getRecordService() {
            return RecordService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new RecordBinder();
    }

    public void setMediaProject(MediaProjection projection) {
        mediaProjection = projection;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Changes only the next recording, because the values are read in startRecord. A recording
     * already running keeps its size.
     */
    public void setConfig(int width, int height, int dpi) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }

    /**
     * Returns false without a projection, while already recording, or when prepare fails;
     * otherwise recording has begun and the method returns true.
     */
    public boolean startRecord() {
        if (mediaProjection == null || running) {
            return false;
        }
        File dir = new File(AppConfig.appRootPath, "ScreenRecord");
        // The mkdirs result is ignored, because a folder that already exists is fine.
        dir.mkdirs();
        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs the source before the output format, and the format before the file,
        // size and encoder settings; another order throws IllegalStateException.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(new File(dir, FileUtils.createFileName(".mp4")).getPath());
        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // 5 * 1024 * 1024 = 5,242,880 bits per second.
        mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        mediaRecorder.setVideoFrameRate(30);
        try {
            // prepare must succeed before getSurface is called below, since the recorder's input
            // surface exists only after preparing.
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Stops the recording when the projection ends from outside, so the file is finished
        // properly.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stopRecord();
            }
        }, null);
        // AUTO_MIRROR makes the virtual display show the device's screen, and its frames are drawn
        // onto the recorder's surface.
        virtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecord", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        mediaRecorder.start();
        // Set last, so any earlier return leaves the service marked as not running.
        running = true;
        return true;
    }

    public boolean stopRecord() {
        if (!running) {
            return false;
        }
        // Cleared before teardown because mediaProjection.stop() below fires onStop, which calls
        // stopRecord again; that call then sees false and returns at once instead of stopping the
        // recorder a second time.
        running = false;
        mediaRecorder.stop();
        // reset returns the recorder to its idle state. startRecord creates a fresh MediaRecorder
        // for the next recording anyway.
        mediaRecorder.reset();
        virtualDisplay.release();
        mediaProjection.stop();
        return true;
    }
}
