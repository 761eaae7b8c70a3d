package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.view.LayoutInflater;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for the SlidingMenu library's activity (not served by any registry): a plain Activity
 * that keeps its SlidingMenu; the behind view is inflated and not shown.
 */
public class SlidingFragmentActivity extends Activity {
    private final SlidingMenu slidingMenu = new SlidingMenu();

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void setBehindContentView(int layoutResId) {
        LayoutInflater.from(this).inflate(layoutResId, null);
    }
}
