/*
 * Keeps one static application Context, set by init, for code that has no Context of its own. It
 * also posts work to a main-thread Handler, converts dp to pixels, formats version text and hides
 * the soft keyboard. init must run first: getContext and its twins return null before then, and
 * getResources, getString and hideSoftInput dereference the field.
 */
package com.yx.corelib.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Holds the application Context for code that has none of its own. */
public class AppContextHolder {
    private static Context context;

    public static void init(Context appContext) {
        // Stores the application-wide Context rather than the Activity or Service passed in, so
        // what stays held for the process is the application.
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context getCurrentContext() {
        return context;
    }

    public static Resources getResources() {
        return context.getResources();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** Every click a settings screen handles is logged with its view id. */
    public static void handleClick(View v) {
        LogUtil.debug("click", String.valueOf(v.getId()));
    }

    /**
     * Bound to the main Looper, so runnables passed to postToMainThread run on the UI thread from
     * whichever thread calls it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void postToMainThread(Runnable r) {
        MAIN.post(r);
    }

    public static Context getAppContext() {
        return context;
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static int dp2px(Context c, int dp) {
        // Rounds dp times density: 10 dp at density 1.5 gives 15 px, and 3 dp at 2.75 gives 8.25,
        // which rounds to 8.
        return Math.round(dp * c.getResources().getDisplayMetrics().density);
    }

    /** A version as shown after "V": "1.2.0" stays, an empty one is "-". */
    public static String formatVersion(String version) {
        return version == null || version.isEmpty() ? "-" : version;
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing input service or a null view makes the call do nothing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
