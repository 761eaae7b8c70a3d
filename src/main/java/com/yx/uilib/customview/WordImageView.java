/*
 * Draws the content description in black, centred over whatever the image view draws, and shrinks
 * the text to fit the width.
 */
package com.yx.uilib.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A title bar button without art of its own: its colour, with its word (the content description) on it. */
public class WordImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word != null) {
            paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 11);
            // Text starts at 11 scaled pixels and only shrinks: with a width of 50 and text
            // measuring 60, the size is multiplied by 48/60 = 0.8.
            paint.setTextSize(paint.getTextSize() * Math.min(1f, (getWidth() - 2) / paint.measureText(word.toString())));
            // Ascent is negative, so with a height of 40, ascent -10 and descent 3, the baseline
            // lies at 23.5.
            canvas.drawText(word.toString(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }
}
