package com.yx.uilib.app;

import android.content.Context;

/** The screen a screenshot is taken of; BaseActivity takes its screenshots itself. */
class GlobalScreenshot {
    GlobalScreenshot(Context context) {
    }
}
