/*
 * Shows the VDI details held in AppConfig, which MainSetVciInfoActivity fills, and the current
 * connection state, once when the screen opens.
 */
package com.yx.uilib.app;

import android.os.Bundle;
import android.widget.TextView;

import com.yx.corelib.util.AppConfig;
import com.yx.uilib.R;

/** The VDI page: serial, chip, hardware version and the connection. */
public class ShowInfoActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen);
        initTitleBarLeftButton();
        ((TextView) findViewById(R.id.title_text)).setText(R.string.vdi_info);
        // The state is used as an index into connect_states, so the array needs an entry for each
        // status from 0 to 3.
        String[] states = getResources().getStringArray(R.array.connect_states);
        ((TextView) findViewById(R.id.content)).setText(getString(R.string.vdi_sn, text(AppConfig.vdiSn)) + "\n"
                + getString(R.string.vdi_chip, text(AppConfig.vdiChip)) + "\n"
                + getString(R.string.vdi_version, text(AppConfig.vdiVersion)) + "\n"
                + getString(R.string.vdi_connect_state, states[appContext.getmConnectStatus()]));
    }

    /**
     * Values not yet read are null and show as "-".
     */
    private static String text(String s) {
        return s == null ? "-" : s;
    }
}
