/*
 * Builds one column tied to an AudioView. The index j picks the background, and for 0 to 2 a
 * vertical seek bar sends its progress to the AudioView as a volume fraction. For 3 the seek bar
 * and its label are hidden and an add image opens FilePicker to choose one mp3. onDraw fills the
 * column in the AudioView's colour with a cut top-right corner.
 */
package com.obvevel.makexaudio.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetro.filepicker.FilePicker;
import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.utils.DensityUtil;

public class LeftVolumeView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    /**
     * Passed to FilePicker as the request code of the file choice.
     */
    private static final int REQUEST_CODE_CHOOSE = 0;
    private static final int REQUEST_CODE_MIXING = 1001;
    VerticalSeekBar seekbar0;
    TextView seekbarvalue0;
    LinearLayout llBg;
    ImageView imgAdd;
    private AudioView audioView;
    private Paint paint = new Paint();
    private int i;
    private Context context;

    /**
     * j is expected in 0..3; any other value keeps the seek bar visible and sets no background
     * image from this chain.
     */
    public LeftVolumeView(Context context, AudioView audioView, int j) {
        super(context);
        this.context = context;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, DensityUtil.dip2px(context, 20), 0, 0);
        addView(LayoutInflater.from(context).inflate(R.layout.view_left_volume, null), layoutParams);//加载布局
        // Must run after the layout is inflated into this view, because the binder looks the ids
        // up in this view's hierarchy and throws if one is missing; every field use below depends
        // on it.
        ButterKnife.bind(this);
        imgAdd.setVisibility(GONE);
        seekbar0.setOnSeekBarChangeListener(this);
        this.audioView = audioView;
        this.i = j;
        if (j == 0) {
            llBg.setBackgroundResource(R.mipmap.bg3);
        } else if (j == 1) {
            llBg.setBackgroundResource(R.mipmap.bg2);
        } else if (j == 2) {
            llBg.setBackgroundResource(R.mipmap.bg1);
        } else if (j == 3) {
            llBg.setBackgroundResource(R.mipmap.bg4);
            seekbar0.setVisibility(GONE);
            seekbarvalue0.setVisibility(GONE);
            imgAdd.setVisibility(VISIBLE);
        }
        // Giving the layout a background also makes it run onDraw, which a LinearLayout with no
        // background skips.
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The colour is read on every draw, so a new AudioView colour shows after the next
        // invalidate.
        paint.setColor(audioView.getColor());
        paint.setStyle(Paint.Style.FILL);
        // The path starts at the origin and the fill closes it there. The result is a rectangle
        // from 20 dp down to the bottom whose top-right corner is cut by a diagonal from 10 dp
        // left of the edge down to 30 dp at the edge.
        Path path = new Path();
        path.lineTo(0, DensityUtil.dip2px(getContext(), 20));
        path.lineTo(getWidth() - DensityUtil.dip2px(getContext(), 10), DensityUtil.dip2px(getContext(), 20));
        path.lineTo(getWidth(), DensityUtil.dip2px(getContext(), 30));
        path.lineTo(getWidth(), getHeight());//画线到右下角
        path.lineTo(0, getHeight());//画线到左下角
        canvas.drawPath(path, paint);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Runs for user and programmatic changes alike: progress 45 shows 45% and sets volume
        // 0.45f.
        seekbarvalue0.setText(i + "%");
        audioView.setVolume(i / 100f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Needs the AudioView to hold an Activity context and MainActivity.newCnfBean to have non-null
     * data and tip config. Each tip falls back to a built-in text when its entry is null.
     */
    public void onViewClicked() {

        //选择文件
        FilePicker.from((Activity) audioView.getContext())
                .mchooseForBrowser()
                .isSingle()
                .setMaxCount(1)
                .setShowAlbum(true)
                .setShowFileLib(false)
                .setshowmultimedia(true)
                .setFileTypes("mp3")
                .setType("1")
                .requestCode(REQUEST_CODE_CHOOSE)
                .setTipChoiceMedia(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMedia() != null ? MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMedia().getTranscode() : "点击文件选中即可")
                .setTipChoiceMore(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMore() != null ? MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMore().getTranscode() : "点击文件选中即可")
                .setTipChoiceAlbum(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAlbum() != null ? MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAlbum().getTranscode() : "点击文件选中即可")
                .setTipChoiceWx(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceWx() != null ? MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceWx().getTranscode() : "点击文件选中即可")
                .setTipChoiceAppLib(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAppLib() != null ? MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAppLib().getTranscode() : "点击文件选中即可")
                .setTipChoiceQq(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceQq() != null ? MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceQq().getTranscode() : "点击文件选中即可")
                .start();

    }
}
