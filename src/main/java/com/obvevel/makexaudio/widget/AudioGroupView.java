/*
 * A horizontal scroll container that draws a time ruler across its content and a vertical line at
 * the left and right edge of each registered AudioView. It also coordinates playback of those
 * views. The ruler length follows maxTime, which only grows through setMaxTime, at unit pixels per
 * second. play and stop act on every entry in audioViews and, 500 ms later, reset the playback
 * state and scroll back to 0. scrollTo starts each ready track whose left edge the playhead
 * drawPlayx has passed. While AudioView.touch is set, all touches go to AudioView.touchedView
 * instead of scrolling this view.
 */
package com.obvevel.makexaudio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.utils.DensityUtil;
import com.obvevel.makexaudio.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class AudioGroupView extends HorizontalScrollView {
    private Paint paint;
    /**
     * The play flag: onDraw calls drawPlay only when it is set, and play() uses it to choose
     * between starting and stopping.
     */
    public boolean drawPlay = false;
    public long maxTime = 0;
    /**
     * Pixels per second on the ruler: one tick every 30 px, and a labelled tick every 150 px,
     * which is 5 s.
     */
    private float unit = 30;
    private int color;

    public AudioGroupView(Context context) {
        super(context);
        init();
    }

    public AudioGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        //设置颜色
        paint.setColor(getResources().getColor(R.color.black));
        //设置画笔粗细
        paint.setStrokeWidth(3);
        //字体大小
        paint.setTextSize(25);

    }


    /**
     * The tracks registered by callers; drawing, playback and scroll-triggered starts all loop
     * over this list.
     */
    public List<AudioView> audioViews = new ArrayList<>();

    public void setColor(int C) {
        color = C;
    }

    /**
     * Keeps maxTime at least max + 1 and returns false when it had to grow. For example, with
     * maxTime 0, setMaxTime(10) sets 11 and returns false; a later setMaxTime(5) returns true and
     * changes nothing.
     */
    public boolean setMaxTime(long max) {
        if (maxTime < (max + 1)) {
            maxTime = max + 1;
            postInvalidate();
            return false;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScale(canvas);
        drawLin(canvas);
        drawRig(canvas);
        if (drawPlay)
            drawPlay(canvas);
    }

    private void drawScale(Canvas canvas) {
        // With maxTime unset, the ruler covers 60 s; otherwise it covers maxTime + 1 s. For
        // example, maxTime 11 runs i from 0 to 360 in 13 ticks.
        for (float i = 0; i <= (maxTime == 0 ? 60 : maxTime + 1) * unit; i += unit) {

            // Every fifth tick is drawn longer and labelled with its second count, for example i =
            // 150 gives s = 5 for TimeUtil.secondToTime. All marks are shifted 3 px right.
            if ((int) i % (unit * 5) == 0) {
                canvas.drawLine((int) i + 3, 0, (int) i + 3, DensityUtil.dip2px(getContext(), 10), paint);
                long s = (long) (i / unit);
                canvas.drawText(TimeUtil.secondToTime(s), (int) i + 5, (float) DensityUtil.dip2px(getContext(), 15), paint);
            } else {
                canvas.drawLine((int) i + 3, 0, (int) i + 3, DensityUtil.dip2px(getContext(), 5), paint);
            }
        }
    }

    /**
     * Draws a line at each track's left x. The line's top is 20 px above the track's window y
     * measured from this view, and it runs past the track's height by 20 px. Tracks still at x 0
     * are skipped.
     */
    private void drawLin(Canvas canvas) {
        int[] xy = new int[2];
        getLocationInWindow(xy);

        for (int i = 0; i < audioViews.size(); i++) {
            if (audioViews.get(i).getX() != 0) {
                int[] xy2 = new int[2];
                audioViews.get(i).getLocationInWindow(xy2);

                canvas.drawLine(audioViews.get(i).getX(),
                        xy2[1] - xy[1] - 20,
                        audioViews.get(i).getX(),
                        xy2[1] - xy[1] + audioViews.get(i).getHeight() + audioViews.get(i).getY() + 20, paint);

            }
        }

    }

    /**
     * The same as drawLin, but at the right edge, x + width.
     */
    private void drawRig(Canvas canvas) {
        int[] xy = new int[2];
        getLocationInWindow(xy);
        for (int i = 0; i < audioViews.size(); i++) {
            if (audioViews.get(i).getX() != 0) {
                int[] xy2 = new int[2];
                audioViews.get(i).getLocationInWindow(xy2);
                canvas.drawLine(audioViews.get(i).getX() + audioViews.get(i).getWidth(),
                        xy2[1] - xy[1] - 20,
                        audioViews.get(i).getX() + audioViews.get(i).getWidth(),
                        xy2[1] - xy[1] + audioViews.get(i).getHeight() + audioViews.get(i).getY() + 20, paint);
            }
        }
    }

    /**
     * Playhead position that scrollTo compares with each track's left edge.
     */
    public float drawPlayx = 0;

    public void drawPlay(Canvas canvas) {
    }

    /**
     * Counts tracks started since the last reset; scrollTo checks it against the list size.
     */
    private int playnum = 0;

    //播放
    public void play() {
        // When not in play mode, starts every track and routes any existing player to
        // STREAM_MUSIC. Otherwise it stops every track and schedules the reset.
        if (!drawPlay) {
            for (int i = 0; i < audioViews.size(); i++) {
                audioViews.get(i).play();
                if (audioViews.get(i).getmedia() != null)
                    audioViews.get(i).getmedia().setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
        } else {
            for (int i = 0; i < audioViews.size(); i++) {
                audioViews.get(i).stopPlay();
            }
            // The reset runs 500 ms later on the view's handler and calls scrollTo(0, 0), which
            // runs the start check below.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawPlay = false;
                    drawPlayx = 0;
                    playnum = 0;
                    scrollTo(0, 0);
                }
            }, 500);
        }
    }

    //停止（暂停）
    public void stop() {
        for (int i = 0; i < audioViews.size(); i++) {
            audioViews.get(i).stopPlay();
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                drawPlay = false;
                drawPlayx = 0;
                playnum = 0;
                scrollTo(0, 0);
            }
        }, 500);
    }


    //播放
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // Only while playnum is below size − 1. A track starts from its audioFile when EndTouch is
        // set, the playhead is past its left edge, and it is not already playing.
        if (playnum < audioViews.size() - 1) {
            for (int i = 0; i < audioViews.size(); i++) {
                if (audioViews.get(i).EndTouch && drawPlayx > audioViews.get(i).getLeft() && !audioViews.get(i).isplay) {
                    playnum++;
                    audioViews.get(i).MediaPlayer(audioViews.get(i).audioFile);
                }
            }
        }

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a track holds the touch, events go straight to that track, so this view does not
        // scroll during the drag.
        if (AudioView.touch) {
            return AudioView.touchedView.dispatchTouchEvent(ev);

        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
