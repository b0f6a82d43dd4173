/*
 * Draws time labels along a timeline at 30 px per second, the same scale AudioView uses for its
 * width.
 */
package com.obvevel.makexaudio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obvevel.makexaudio.utils.DensityUtil;
import com.obvevel.makexaudio.utils.TimeUtil;

public class AudioViewFather extends LinearLayout {

    private Paint paint;
    private float unit = 30;
    public AudioViewFather(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(3);
        paint.setTextSize(25);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScale(canvas);
    }
    private void drawScale(Canvas canvas){
        paint.setStrokeWidth(3);
        int i = 0;
        // The counter steps 30 px at a time, and a label is drawn when it is a multiple of 150, so
        // on every fifth step: at 150 px the label is TimeUtil's text for 5 seconds, drawn 5 px to
        // the right with its baseline 15 dp down.
        while(i<getWidth()){
            if (i%150 == 0) {
                canvas.drawText(TimeUtil.secondToTime((long)(i/unit)), i + 5, DensityUtil.dip2px(getContext(), 15), paint);
            }
            i+=unit;
        }
    }
}
