/*
 * Shows a page whose content is loaded off the main thread: show puts up a centered spinner, runs
 * loadServices on a new thread, and posts the result back to the main looper, where showResult
 * swaps the spinner for the success view, an empty text or an error text. Subclasses supply the
 * loading and the success view.
 */
package com.yx.uilib.ecuonlinedownload.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yx.uilib.R;

/**
 * A page that loads its content off the main thread: a spinner while loading, then the content,
 * "nothing here", or an error that reloads when tapped.
 */
public abstract class LoadingPager extends FrameLayout {
    public enum LoadResult {
        success, empty, error
    }

    /**
     * Bound to the main looper, so showResult and createSuccessView run on the UI thread whatever
     * thread did the loading.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public LoadingPager(Context context) {
        super(context);
    }

    /** Runs off the main thread. */
    public abstract LoadResult loadServices();

    public abstract View createSuccessView();

    public void show() {
        removeAllViews();
        addView(new ProgressBar(getContext()), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LoadResult result = loadServices();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        showResult(result);
                    }
                });
            }
        }, "loading-pager").start();
    }

    private void showResult(LoadResult result) {
        removeAllViews();
        if (result == LoadResult.success) {
            addView(createSuccessView());
            return;
        }
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(result == LoadResult.empty ? R.string.load_empty : R.string.load_error);
        // Only the error text reloads on tap; an empty result stays until show is called again.
        if (result != LoadResult.empty) {
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    show();
                }
            });
        }
        addView(text);
    }
}
