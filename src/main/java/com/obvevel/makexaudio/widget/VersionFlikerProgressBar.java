/*
 * Draws a horizontal progress bar as a custom view. Each draw paints a full-size rounded track,
 * then a rounded fill in the theme colour whose width is the stored progress's share of the view's
 * width, then the progress value with a percent sign centred on top. setProgress stores the value
 * and calls postInvalidate, so it may be called from a worker thread; onDraw is the only reader.
 */
package com.obvevel.makexaudio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obvevel.makexaudio.R;

/**
 * Download progress bar (0..100): a rounded bar that fills from the left, "N%" written on it.
 */
public class VersionFlikerProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public VersionFlikerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height makes both ends fully round, for the track and the
        // fill alike.
        float corner = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#DDDDDD"));
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, corner, corner, paint);
        paint.setColor(getResources().getColor(R.color.themcolor));
        // The progress is clamped to 0..100 for the fill width only. For example, width 200 with
        // progress 45 gives a fill 90 px wide, and 150 fills all 200.
        rect.set(0, 0, getWidth() * Math.max(0, Math.min(progress, 100)) / 100f, getHeight());
        canvas.drawRoundRect(rect, corner, corner, paint);
        paint.setColor(Color.parseColor("#333333"));
        paint.setTextSize(getHeight() / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The baseline is lowered by half of ascent plus descent, so the middle of the text sits
        // on the view's centre line.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (metrics.ascent + metrics.descent) / 2, paint);
    }
}
