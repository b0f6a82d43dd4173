package com.obvevel.makexaudio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DoubleSlideSeekBarTest {
    private final float[] range = new float[2];

    @Test
    public void handlesStayInsideTheRangeAndInOrder() {
        DoubleSlideSeekBar bar = new DoubleSlideSeekBar(RuntimeEnvironment.getApplication(), null);
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 100);
        bar.setBigRange(10000);
        bar.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {
            @Override
            public void onRange(float min, float max) {
                range[0] = min;
                range[1] = max;
            }

            @Override
            public void onFlag(boolean isLeft) {
            }
        });

        // Moves asked for by time: refused when they leave [0, 10000] or cross the other handle.
        assertFalse(bar.onLeftTimetoX(-1));
        assertTrue(bar.onLeftTimetoX(6000));
        assertFalse(bar.onRightTimetoX(5999));
        assertFalse(bar.onRightTimetoX(10001));
        assertTrue(bar.onRightTimetoX(8000));
        assertFalse(bar.onLeftTimetoX(8001));

        // Drags: the right handle dragged far left stops at the left one (6000).
        drag(bar, 990, -500);
        assertEquals(6000, range[0], 0);
        assertEquals(6000, range[1], 0);
        // Both handles now sit on one spot; a touch left of it takes the left handle, which
        // cannot pass the right one, nor go below 0.
        drag(bar, 0, 2000);
        assertEquals(6000, range[0], 0);
        drag(bar, 0, -500);
        assertEquals(0, range[0], 0);
        assertEquals(6000, range[1], 0);
        // The right handle dragged past the end stops at 10000.
        drag(bar, 990, 5000);
        assertEquals(0, range[0], 0);
        assertEquals(10000, range[1], 0);
    }

    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 50, 0));
    }
}
