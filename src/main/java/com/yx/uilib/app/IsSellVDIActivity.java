package com.yx.uilib.app;

import android.os.Bundle;
import android.widget.TextView;

import com.yx.uilib.R;

/** Shown when a tablet without a VDI of its own tries to diagnose: where to get one. */
public class IsSellVDIActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen);
        initTitleBarLeftButton();
        ((TextView) findViewById(R.id.title_text)).setText(R.string.sell_vdi);
        ((TextView) findViewById(R.id.content)).setText(R.string.sell_vdi_tip);
    }
}
