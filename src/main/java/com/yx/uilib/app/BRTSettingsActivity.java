/*
 * Lets the user set screen brightness with a seek bar that starts at the system's stored level.
 * When a drag ends, the level is written to the system setting and applied to this window too, so
 * the change shows at once.
 */
package com.yx.uilib.app;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.yx.uilib.R;

/** Screen brightness, as a screen (the landscape layout): the level is written to the system and the window. */
public class BRTSettingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brightness);
        setTitle(R.string.brightness);
        SeekBar seek = (SeekBar) findViewById(R.id.seek);
        // A missing setting reads as 0, so the bar then starts at its left end.
        seek.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the final position is written, not each step of the drag, which is why the
                // other two listener methods do nothing.
                int level = seekBar.getProgress();
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, level);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Window brightness is a 0 to 1 fraction, so the 0 to 255 setting is scaled: 128
                // gives about 0.50.
                params.screenBrightness = level / 255.0f;
                getWindow().setAttributes(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }
}
