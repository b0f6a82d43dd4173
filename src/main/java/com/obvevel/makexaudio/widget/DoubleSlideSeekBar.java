package com.obvevel.makexaudio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.obvevel.makexaudio.R;

/**
 * Range slider over a length in ms: a left and a right handle that always stay inside
 * [0, bigRange] and in order (left <= right), plus a play marker. Dragging a handle reports the
 * range through onRangeListener.onRange(left, right) and, when the finger lifts, onFlag.
 */
public class DoubleSlideSeekBar extends View {
    private static final int LEFT = 1;
    private static final int RIGHT = 2;
    private long bigRange;
    private float low;
    private float high;
    /**
     * Play position in ms, or -1 while none is shown. Written from MusicPlayer's thread.
     */
    private volatile long plan = -1;
    private int touchHandle;
    private onRangeListener mOnRangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float lineWidth;
    private final int themeColor;

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = dp(10);
        lineWidth = dp(4);
        themeColor = getResources().getColor(R.color.themcolor);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnRangeListener(onRangeListener onRangeListener) {
        mOnRangeListener = onRangeListener;
    }

    /**
     * Sets the whole range in ms. A new range puts the right handle at its end (and pulls the left
     * handle in if needed); setting the same range again, as a list row rebind does, keeps the
     * handles where the user left them.
     */
    public void setBigRange(long bigRange) {
        if (this.bigRange != bigRange) {
            this.bigRange = bigRange;
            high = bigRange;
            low = Math.min(low, high);
        }
        invalidate();
    }

    /**
     * Puts the left handle back at 0.
     */
    public void setLow() {
        low = 0;
        invalidate();
    }

    /**
     * Moves the left handle to time (ms) if that keeps it within [0, right handle]; answers whether
     * it moved. The range listener is not called: the caller updates its own labels.
     */
    public boolean onLeftTimetoX(float time) {
        if (time < 0 || time > high) {
            return false;
        }
        low = time;
        invalidate();
        return true;
    }

    /**
     * Moves the right handle to time (ms) if that keeps it within [left handle, bigRange]; answers
     * whether it moved. The range listener is not called.
     */
    public boolean onRightTimetoX(float time) {
        if (time < low || time > bigRange) {
            return false;
        }
        high = time;
        invalidate();
        return true;
    }

    /**
     * Moves the play marker to time (ms). Safe to call from any thread.
     */
    public void onPlanTimetoX(long time) {
        plan = time;
        postInvalidate();
    }

    private float startX() {
        return getPaddingLeft() + radius;
    }

    private float endX() {
        return getWidth() - getPaddingRight() - radius;
    }

    private float timeToX(float time) {
        if (bigRange <= 0) {
            return startX();
        }
        return startX() + (endX() - startX()) * time / bigRange;
    }

    private float xToTime(float x) {
        float width = endX() - startX();
        if (width <= 0) {
            return 0;
        }
        return Math.round((x - startX()) / width * bigRange);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (radius * 2 + dp(20)), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        float lowX = timeToX(low);
        float highX = timeToX(high);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(startX(), y, endX(), y, paint);
        paint.setColor(themeColor);
        canvas.drawLine(lowX, y, highX, y, paint);
        long playAt = plan;
        if (playAt >= 0 && playAt <= bigRange) {
            float planX = timeToX(playAt);
            paint.setStrokeWidth(dp(2));
            paint.setColor(Color.parseColor("#F8A14D"));
            canvas.drawLine(planX, y - radius - dp(6), planX, y + radius + dp(6), paint);
        }
        paint.setColor(themeColor);
        canvas.drawCircle(lowX, y, radius, paint);
        canvas.drawCircle(highX, y, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(lowX, y, radius / 2, paint);
        canvas.drawCircle(highX, y, radius / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer handle follows the finger; when both sit on one spot, the side of the
                // touch decides.
                float toLow = Math.abs(x - timeToX(low));
                float toHigh = Math.abs(x - timeToX(high));
                if (toLow < toHigh || (toLow == toHigh && x < timeToX(low))) {
                    touchHandle = LEFT;
                } else {
                    touchHandle = RIGHT;
                }
                moveHandle(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveHandle(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchHandle != 0 && mOnRangeListener != null) {
                    mOnRangeListener.onFlag(touchHandle == LEFT);
                }
                touchHandle = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveHandle(float x) {
        float time = xToTime(x);
        if (touchHandle == LEFT) {
            low = Math.max(0, Math.min(time, high));
        } else if (touchHandle == RIGHT) {
            high = Math.max(low, Math.min(time, bigRange));
        } else {
            return;
        }
        invalidate();
        if (mOnRangeListener != null) {
            mOnRangeListener.onRange(low, high);
        }
    }

    public interface onRangeListener {
        /**
         * The handles moved: left and right position in ms.
         */
        void onRange(float min, float max);

        /**
         * A drag ended; true when it moved the left handle.
         */
        void onFlag(boolean isLeft);
    }
}
