package com.yx.corelib.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** File helpers. */
public class FileUtils {
    /** The UTF-8 text of a file, or null when it cannot be read. */
    public static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Deletes a file, or a folder with its content. */
    public static void deleteFile(String path) {
        File f = new File(path);
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteFile(c.getPath());
            }
        }
        f.delete();
    }

    /** Writes the text as UTF-8; a null text writes nothing. */
    public static void writeFile(String text, String path) {
        if (text == null) {
            return;
        }
        try {
            Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Free space of the storage root in MB. */
    public static int getSdAvailableSize() {
        return (int) (new File(AppConfig.appRootPath).getUsableSpace() / (1024 * 1024));
    }

    /** The directory exists or could be made. */
    public static boolean isValidPath(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** A file name made of the current time and the given extension, such as ".png". */
    public static String createFileName(String extension) {
        return new java.text.SimpleDateFormat("yyyyMMdd_HHmmss_SSS", java.util.Locale.US).format(new java.util.Date()) + extension;
    }

    /** A size for people: "512B", "1.5KB", "2.25MB". */
    public static String formatFileSize(long size) {
        java.text.DecimalFormat f = new java.text.DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return f.format(size / 1024.0) + "KB";
        }
        return f.format(size / (1024.0 * 1024)) + "MB";
    }
}
