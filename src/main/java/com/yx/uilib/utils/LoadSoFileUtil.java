/*
 * Copies a protocol library from a diagnosis folder into the app's files and loads it. load copies
 * srcDir/soFileName over destDir/soFileName and then passes the copy's path and srcDir to
 * ProtocolJNI.load. A failed copy, including a missing source, returns false; otherwise
 * ProtocolJNI.load's answer is returned.
 */
package com.yx.uilib.utils;

import android.content.Context;

import com.yx.corelib.core.ProtocolJNI;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Copies a protocol library from a diagnosis folder into the app's files and loads it. */
public class LoadSoFileUtil {
    /**
     * Passed to ProtocolJNI.load as its second argument as well as being the copy's source folder.
     */
    private final String srcDir;
    private final String destDir;
    private final String soFileName;

    public LoadSoFileUtil(Context context, String srcDir, String destDir, String soFileName) {
        this.srcDir = srcDir;
        this.destDir = destDir;
        this.soFileName = soFileName;
    }

    public boolean load() {
        File src = new File(srcDir, soFileName);
        File dest = new File(destDir, soFileName);
        try {
            // dest always has a parent here, because it is built from destDir.
            dest.getParentFile().mkdirs();
            // REPLACE_EXISTING lets each load overwrite the library copied for an earlier system
            // under the same name.
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            return false;
        }
        return ProtocolJNI.load(dest.getPath(), srcDir);
    }
}
