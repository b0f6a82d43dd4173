/*
 * Measures a bar 100 dp tall whose width is the AudioTime.getTime result for its path times 30,
 * with no drawing or touch handling.
 */
package com.obvevel.makexaudio.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.obvevel.makexaudio.utils.AudioTime;
import com.obvevel.makexaudio.utils.DensityUtil;

public class AudioView1 extends LinearLayout {

    private String filepath;
    private AudioGroupView audioGroupView;
    private Context context;
    private int i;

    public AudioView1(Context context, String mPath, AudioGroupView audioGroupView, int i) { //audiogroupview用来放置audioview
        super(context);
        this.context = context;
        this.filepath = mPath;
        this.audioGroupView = audioGroupView;
        this.i = i;
        time = AudioTime.getTime(mPath);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) (time * unit), DensityUtil.dip2px(getContext(), 100));
    }

    /**
     * Field initializers run before the constructor body, so unit is already 30 and time is set by
     * the time onMeasure reads them.
     */
    private int unit = 30;
    long time;
}
