package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Stand-in for the SlidingMenu library's menu (not served by any registry): it holds the behind
 * view and whether sliding is enabled; nothing slides.
 */
public class SlidingMenu {
    private boolean slidingEnabled = true;

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }
}
