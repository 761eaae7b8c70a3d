package com.yx.corelib.util;

/** Version texts as the title bar shows them. */
public class VersionFormatUtils {
    /** "1.2.3" becomes "V1.2.3"; an empty version stays empty. */
    public static String format(String version) {
        if (version == null || version.isEmpty()) {
            return "";
        }
        return version.startsWith("V") ? version : "V" + version;
    }

    /** A file description on one line. */
    public static String formatDescription(String description) {
        return description.replace('\n', ' ').trim();
    }
}
