package com.yx.corelib.log;

import android.os.Message;

import com.yx.corelib.util.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The diagnosis log: messages (code and text; 2 service receive, 53 Bluetooth receive, 29 start,
 * 30 result, 24 end, 50 page visit) are appended to the current log file under the app's
 * DiagnosisLog folder; a new file starts after setFileUse(null).
 */
public class DiagnosisLogger {
    private static String fileUse;

    public static Message getMessage(int code, String text) {
        Message msg = Message.obtain();
        msg.what = code;
        msg.obj = text;
        return msg;
    }

    public static synchronized void setFileUse(String file) {
        fileUse = file;
    }

    public static File getLogDir() {
        return new File(AppConfig.appRootPath, "DiagnosisLog");
    }

    /** Appends a message to the current log file, starting one when there is none. */
    public static synchronized void write(Message msg) {
        File dir = getLogDir();
        dir.mkdirs();
        Date now = new Date();
        if (fileUse == null) {
            fileUse = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(now) + ".log").getPath();
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(fileUse, true), StandardCharsets.UTF_8)) {
            w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + "\t" + msg.what + "\t" + msg.obj + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
