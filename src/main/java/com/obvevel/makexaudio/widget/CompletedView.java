/*
 * Draws a progress ring: a grey full circle, then a theme-colored arc from the top, clockwise in
 * proportion to the progress, with the percentage as text in the middle. setProgress stores the
 * value and schedules a redraw with postInvalidate. The value is not clamped, so anything above
 * 100 draws the full ring and shows its own number.
 */
package com.obvevel.makexaudio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.obvevel.makexaudio.R;

/**
 * A ring that fills with the progress (0..100) and shows it as "N%" in the middle.
 */
public class CompletedView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        // The ring fits the shorter side and is centered, and it is inset by the stroke width so
        // the line stays inside the view.
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + stroke, (getHeight() - size) / 2 + stroke,
                (getWidth() + size) / 2 - stroke, (getHeight() + size) / 2 - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(getResources().getColor(R.color.themcolor));
        // Starts at -90 degrees, the top; progress 25 sweeps 90 degrees, a quarter of the ring.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 4);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Shifting the baseline by half of ascent plus descent puts the glyphs' middle on the
        // view's center.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (metrics.ascent + metrics.descent) / 2, paint);
    }
}
