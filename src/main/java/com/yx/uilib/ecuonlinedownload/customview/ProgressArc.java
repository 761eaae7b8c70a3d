/*
 * Draws a round button centered in the view: the foreground drawable inset inside a circle of the
 * set diameter and, in STYLE_PROGRESS, a stroked arc from the top clockwise whose sweep follows
 * progress. The style, icon and progress setters redraw; diameter and color apply at the next
 * draw.
 */
package com.yx.uilib.ecuonlinedownload.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/** A round download button: an icon in the middle, and in style 1 a ring for the progress. */
public class ProgressArc extends View {
    public static final int STYLE_ICON = 0;
    public static final int STYLE_PROGRESS = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int diameter;
    private int style;
    private float progress;
    private Drawable foreground;

    public ProgressArc(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    public void setArcDiameter(int px) {
        diameter = px;
    }

    public void setProgressColor(int color) {
        paint.setColor(color);
    }

    public void seForegroundResource(int resId) {
        foreground = getResources().getDrawable(resId, null);
        invalidate();
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    /** The share done, 0 to 1. */
    public void setProgress(float fraction, boolean animate) {
        progress = fraction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centers the circle: in a view 100 wide with diameter 60, left is 20, and the icon spans
        // 24 to 76.
        int left = (getWidth() - diameter) / 2;
        int top = (getHeight() - diameter) / 2;
        if (foreground != null) {
            foreground.setBounds(left + 4, top + 4, left + diameter - 4, top + diameter - 4);
            foreground.draw(canvas);
        }
        if (style == STYLE_PROGRESS) {
            // Starts at -90 degrees, the top; a progress of 0.25 sweeps 90 degrees, to the right
            // side.
            canvas.drawArc(new RectF(left, top, left + diameter, top + diameter), -90, 360 * progress, false, paint);
        }
    }
}
