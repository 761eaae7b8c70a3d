/*
 * Fills a plain screen: the title shows the about text, and the body shows the app name above a
 * version line. The version comes from AppConfig and is formatted by VersionFormatUtils.
 */
package com.yx.uilib.app;

import android.os.Bundle;
import android.widget.TextView;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.VersionFormatUtils;
import com.yx.uilib.R;

/** About: the app's name and version. */
public class AboutActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen);
        initTitleBarLeftButton();
        ((TextView) findViewById(R.id.title_text)).setText(R.string.about);
        ((TextView) findViewById(R.id.content)).setText(getString(R.string.app_name) + "\n"
                + getString(R.string.version_text, VersionFormatUtils.format(AppConfig.getVersion())));
    }
}
