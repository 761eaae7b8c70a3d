/*
 * Reads the identity of the connected VDI on demand and shows it. A tap on the button runs the
 * read on a new thread and hands the result back to the UI thread. A read with a serial number
 * updates the VDI values in AppConfig, which ShowInfoActivity displays; a read without one leaves
 * them as they were.
 */
package com.yx.uilib.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yx.corelib.communication.vdi.ReadVdiInfo;
import com.yx.corelib.communication.vdi.VdiInfo;
import com.yx.corelib.util.AppConfig;
import com.yx.uilib.R;

/** VDI information: reads the connected VDI's serial, chip and version, and keeps them for binding and activation. */
public class MainSetVciInfoActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen);
        initTitleBarLeftButton();
        ((TextView) findViewById(R.id.title_text)).setText(R.string.vci_info_set);
        Button action = (Button) findViewById(R.id.action);
        action.setVisibility(View.VISIBLE);
        action.setText(R.string.read_vdi);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap starts its own thread, so taps close together can run reads that
                // overlap.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final VdiInfo info = new ReadVdiInfo(mDataService).startRead();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                show(info);
                            }
                        });
                    }
                }).start();
            }
        });
    }

    private void show(VdiInfo info) {
        TextView content = (TextView) findViewById(R.id.content);
        // A null serial is taken as a failed read: only the message changes.
        if (info.getSn() == null) {
            content.setText(R.string.read_vdi_isnull);
            return;
        }
        // The values go both to the separate fields and to the vdiInfo record, which also gets
        // XBOOT.
        AppConfig.vdiSn = info.getSn();
        AppConfig.vdiChip = info.getChip();
        AppConfig.vdiVersion = info.getVdiVersion();
        AppConfig.vdiInfo.setSN(info.getSn());
        AppConfig.vdiInfo.setChipid(info.getChip());
        AppConfig.vdiInfo.setHardVersion(info.getVdiVersion());
        AppConfig.vdiInfo.setXBOOT(info.getXBOOT());
        content.setText(getString(R.string.vdi_sn, info.getSn()) + "\n" + getString(R.string.vdi_chip, info.getChip())
                + "\n" + getString(R.string.vdi_version, info.getVdiVersion()));
    }
}
