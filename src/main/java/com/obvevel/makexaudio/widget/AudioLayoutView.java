/*
 * Builds one track row. It inflates view_audio_layout as an AudioViewFather and adds it with a 20
 * dp top margin. Inside it goes a RelativeLayout holding a new AudioView for the given path and a
 * TextView with the file name. position chooses one of four background colors; any other value
 * keeps the inflated background. getAudioView gives callers the track view built here.
 */
package com.obvevel.makexaudio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.utils.DensityUtil;

import java.io.File;

public class AudioLayoutView extends LinearLayout {


    private AudioViewFather viewFather;
    private AudioView audioView;
    private String path;
    /**
     * Set by onDraw so that inti can draw on the same canvas afterwards.
     */
    private Canvas canvas;
    private int position;

    public AudioLayoutView(Context context, AudioGroupView scrollView, String path, int position) {
        super(context);
        //绑定布局
        viewFather = (AudioViewFather) LayoutInflater.from(context).inflate(R.layout.view_audio_layout, null);//绑定布局
        /**
         * 将父布局添加到该自定义View中，并设置LayoutParams（参数-1相当于MATCH_PARENT）
         */
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-1, -1);//将这个布局加入
        llp.setMargins(0, DensityUtil.dip2px(context, 20), 0, 0);
        addView(viewFather, llp);
        Log.e("dra", "123" + path);
        ButterKnife.bind(this);
        this.path = path;
        // The AudioView receives the scroll container and position, so it is tied to the
        // AudioGroupView passed in.
        audioView = new AudioView(getContext(), path, scrollView, position);
        RelativeLayout mrl = new RelativeLayout(context);
        // The same params object is given to both mrl and the TextView, so the CENTER_VERTICAL
        // rule added below applies to both.
        RelativeLayout.LayoutParams mrla = new RelativeLayout.LayoutParams(-1, -2);
        mrl.setLayoutParams(mrla);
        TextView t = new TextView(context);
        // Shows only the last path segment, for example "/sdcard/a/b.mp3" gives "b.mp3".
        t.setText(new File(this.path).getName() + "");
        mrla.addRule(RelativeLayout.CENTER_VERTICAL);
        t.setLayoutParams(mrla);
        mrl.addView(audioView);
        mrl.addView(t);
        viewFather.addView(mrl);
        this.position = position;
        // Positions 0 to 3 each get their own background color; other values leave the layout's
        // own background.
        if (position == 0) {
            viewFather.setBackgroundColor(getResources().getColor(R.color.bg3));
        } else if (position == 1) {
            viewFather.setBackgroundColor(getResources().getColor(R.color.bg2_back));
        } else if (position == 2) {
            viewFather.setBackgroundColor(getResources().getColor(R.color.bg1_back));
        } else if (position == 3) {
            viewFather.setBackgroundColor(getResources().getColor(R.color.bg_bac));
        }
    }

    /**
     * Draws on the canvas stored by onDraw, so it needs onDraw to have run at least once.
     * Otherwise canvas is null. What it draws depends on position, in the same four cases as the
     * constructor.
     */
    private void inti() {
        Paint paint = new Paint();
        //设置画笔样式，为填充
        paint.setStyle(Paint.Style.FILL);
        //设置画笔粗细
        paint.setStrokeWidth(3);
        //字体大小
        paint.setTextSize(32);
        Log.e("dra", "a" + path + ".." + position);
        if (position == 0) {
            paint.setColor(getResources().getColor(R.color.bg3));
            canvas.drawText("1111111111111", 0, getHeight() / 2, paint);
        } else if (position == 1) {
            paint.setColor(getResources().getColor(R.color.bg2));
            canvas.drawText("2222222222222", 0, getHeight() / 2, paint);
        } else if (position == 2) {
            paint.setColor(getResources().getColor(R.color.bg1));
            canvas.drawText(audioView.audioFile.getName(), 0, getHeight() / 2, paint);
        } else if (position == 3) {
            Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.tianjia);
            canvas.drawBitmap(mBitmap, 0, 0, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
    }


    public AudioView getAudioView() {
        return audioView;
    }
}
