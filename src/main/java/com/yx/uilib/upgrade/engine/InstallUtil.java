package com.yx.uilib.upgrade.engine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/** Opens a file with the system's viewer for its type. */
public class InstallUtil {
    public static void viewFile(Context context, File file) {
        // Example: "Setup.APK" gives extension "APK", which is lowercased to "apk" before the
        // lookup. A null extension is looked up as "".
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        // NEW_TASK lets this start from a non-activity Context, and the grant lets the receiving
        // app read the URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
