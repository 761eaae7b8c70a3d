/*
 * Starts a check for vehicle data updates through DataService. It runs when the button is tapped,
 * or at once when the screen was opened with the extra "clickupgrade" set to "fromHintDialog".
 */
package com.yx.uilib.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yx.corelib.communication.DataService;
import com.yx.uilib.R;

/** Vehicle data update: asks the web service for new diagnosis data, then installs what it announced. */
public class UpgradeVehicleActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen);
        initTitleBarLeftButton();
        ((TextView) findViewById(R.id.title_text)).setText(R.string.upgrade_vehicle);
        Button action = (Button) findViewById(R.id.action);
        action.setVisibility(View.VISIBLE);
        action.setText(R.string.check_update);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataService.check(DataService.UPDATE);
            }
        });
        // Comparing from the literal side makes a missing extra count as no match rather than
        // throw.
        if ("fromHintDialog".equals(getIntent().getStringExtra("clickupgrade"))) {
            mDataService.check(DataService.UPDATE);
        }
    }
}
