/*
 * Shows short toasts from string resources, and builds a centred toast with an image over its text
 * that the caller must show.
 */
package com.yx.uilib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Toast;

/** Toasts. */
public class ToastUtils {
    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** A toast with an image above its text, centred; the caller shows it. */
    public static Toast makeImgAndTextToast(Context context, Drawable img, String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // getView can return null for plain text toasts on newer Android versions; then the image
        // is left out and only the text is shown.
        if (img != null && toast.getView() != null) {
            // Bounds are needed for a drawable to draw; its intrinsic size is used, not scaled.
            img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
            toast.getView().setForeground(img);
        }
        return toast;
    }
}
