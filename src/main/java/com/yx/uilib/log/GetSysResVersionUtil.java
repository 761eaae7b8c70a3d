package com.yx.uilib.log;

import com.yx.corelib.util.FileUtils;

/** The version a system resource's Version.txt gives. */
public class GetSysResVersionUtil {
    public static String getVersion(String versionTxtPath) {
        String text = FileUtils.readFile(versionTxtPath);
        return text == null ? "" : text.trim();
    }
}
