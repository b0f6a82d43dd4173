/*
 * Shows one audio file as a filled bar on a timeline, sized at 30 px per second of the file's
 * length, which can be dragged sideways inside its parent to set a start offset that
 * getdelayedString turns into a millisecond delay. The constructor registers the view with its
 * AudioGroupView and takes EndTouch from that group's setMaxTime result. EndTouch then decides
 * whether touches drag the bar or whether play() may start playback. Playback feeds the file's
 * descriptor to a fresh MediaPlayer, and a polling thread posts a runnable that scrolls the group
 * and moves its play line to the current position until completion or stopPlay clears isplay.
 */
package com.obvevel.makexaudio.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.utils.AudioTime;
import com.obvevel.makexaudio.utils.DensityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class AudioView extends LinearLayout {
    public File audioFile;//文件地址
    private long audioTime;//文件时长
    private Paint paint;//画笔
    private AudioGroupView audioGroupView;//放置自定义布局
    private ViewGroup father;//父布局
    public boolean isplay;//是否播放
    private MediaPlayer mediaPlayer;
    private Context context;
    public static boolean touch;//是否滑动，用来监听滚动条
    public boolean EndTouch = true;//是否滑动结束，用来监听滚动条
    public static AudioView touchedView;//当前audioview，用来监听滚动条
    private float left;//上一次触摸的屏幕横坐标
    /**
     * Pixels per second of audio; the same scale sets the width, turns the left edge back into a
     * delay and turns playback position into a scroll offset.
     */
    private float unit = 30;//伸缩比例
    /**
     * Index from the constructor; drawScale maps 0, 1 and 2 to the colours bg3, bg2 and bg1, and
     * maps 3 to drawing the tianjia image.
     */
    private int i;
    /**
     * Kept open while its descriptor feeds the player, and closed on a new play, on completion or
     * in stopPlay.
     */
    private FileInputStream fis;
    /**
     * Stored so each new player gets it right after start, not only the current one.
     */
    private float playVolume = 1.0f;


    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public AudioView(Context context, String mPath, AudioGroupView audioGroupView, int i) { //audiogroupview用来放置audioview
        super(context);
        this.audioFile = new File(mPath);
        // Integer division truncates, so a getTime result of 12900 gives 12 and the bar measures
        // 360 px.
        this.audioTime = AudioTime.getTime(mPath) / 1000;
        // When setMaxTime returns true the bar can be dragged; when it returns false dragging is
        // blocked and play() may start playback.
        EndTouch = audioGroupView.setMaxTime(this.audioTime);//audiogroupview需要设置最大时间长来显示时间轴
        // getbgColor fills the colour fields on first use and needs only the context passed to
        // super, so it can run before the fields below are set.
        setBackgroundColor(getbgColor());//背景颜色
        this.audioGroupView = audioGroupView;
        // Registering here puts every AudioView built by this constructor into the group's list.
        audioGroupView.audioViews.add(this);
        this.context = context;
        this.i = i;
        init();
        Log.e("draw", "aaa");


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {//根据文件时间长度宽度和根据要显示的时间轴刻度定义长度宽度
        // Both measure specs are ignored: width is seconds times unit (12 s gives 360 px) and
        // height is a fixed 100 dp.
        setMeasuredDimension((int) (audioTime * unit), DensityUtil.dip2px(getContext(), 100));
    }

    private void init() {//画笔初始化
        paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setTextSize(30);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("draw", "draw");
        drawScale(canvas);
    }

    private int ranColor = 0;
    private int bgColor = 0;
    private int linColor = 0;
    private Random r = new Random();

    /**
     * Zero marks the colours as unset; setColor assigns a non-zero constant, so the fill runs at
     * most once per view.
     */
    public int getColor() {
        if (ranColor == 0) {
            setColor();
        }
        return ranColor;
    }

    public int getbgColor() {
        if (ranColor == 0) {
            setColor();
        }
        return bgColor;
    }

    /**
     * Both colours share one RGB and differ only in alpha, 200 for the bar and 50 for the
     * background.
     */
    private void setColor() {
        r.nextInt(100);
        r.nextInt(100);
        r.nextInt(10);
        ranColor = Color.argb(200, 40, 150, 240);
        bgColor = Color.argb(50, 40, 150, 240);
        linColor = getResources().getColor(R.color.themcolor);
    }

    private void drawScale(Canvas canvas) {
        Log.e("draw", "draw");
        paint.setColor(getColor());
        // Each setColor overrides the previous one, so the bar takes the colour picked by i, or
        // newthemcol for any other index.
        paint.setColor(getResources().getColor(R.color.newthemcol));
        if (i == 0) {
            paint.setColor(getResources().getColor(R.color.bg3));//播放条颜色
        } else if (i == 1) {
            paint.setColor(getResources().getColor(R.color.bg2));
        } else if (i == 2) {
            paint.setColor(getResources().getColor(R.color.bg1));
        } else if (i == 3) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.tianjia), 20, 20, paint);
        }

        paint.setStyle(Paint.Style.FILL);//将条设为实心

        Path path = new Path();
        // The path starts at the origin and its first segment runs along the left edge, so the
        // filled shape is the full-width rectangle from 20 dp down to the bottom, leaving a
        // background-coloured strip on top.
        path.lineTo(0, DensityUtil.dip2px(getContext(), 20));
        path.lineTo(getWidth(), DensityUtil.dip2px(getContext(), 20));
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        canvas.drawPath(path, paint);

        paint.setColor(getResources().getColor(R.color.newthemcol));
        Log.e("log", "p" + audioFile.getName());
        if (i == 0) {
            paint.setColor(getResources().getColor(R.color.bg3));//播放条颜色
        } else if (i == 1) {
            paint.setColor(getResources().getColor(R.color.bg2));
        } else if (i == 2) {
            paint.setColor(getResources().getColor(R.color.bg1));
        } else if (i == 3) {
            // For index 3 the image is drawn a second time, now at (1, 1) over the bar.
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.tianjia), 1, 1, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With EndTouch false the bar does not move and the shared touch state is left alone.
        if (EndTouch == false) {
            return super.onTouchEvent(event);
        }
        // touchedView and touch are static, so every instance shares them. The last touched view
        // wins.
        touchedView = this;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                touch = false;
                break;
            case MotionEvent.ACTION_DOWN:
                touch = true;
                // Raw screen coordinates are used so the delta does not shift as the view itself
                // moves under the finger.
                left = event.getRawX();//记录按下时的屏幕横坐标
                break;
            case MotionEvent.ACTION_MOVE://手势移动
                // The new left edge is the old one plus the finger's move since the last event,
                // then clamped: with a 1000 px parent, a 360 px bar at 600 and a 100 px move, 700
                // is cut to 640. The right-edge clamp runs last, so a bar wider than its parent
                // ends with a negative left.
                int l = (int) (getLeft() + (event.getRawX() - left));
                if (l < 0) {
                    l = 0;
                }
                // The parent is looked up on the first move and cached for later ones.
                if (father == null)
                    father = (ViewGroup) getParent();
                if (getWidth() + l > father.getWidth()) {
                    l = father.getWidth() - getWidth();
                }
                layout(l, getTop(), l + getWidth(), getBottom());//移动布局
                // Resetting the anchor makes each move incremental rather than measured from the
                // press.
                left = event.getRawX();
                // touchedView was just set to this view, so this redraws this view's own group.
                if (touchedView.audioGroupView != null) {
                    touchedView.audioGroupView.postInvalidate();//重绘布局
                }
                if (getWidth() + getLeft() > father.getWidth()) {

                } else if (getLeft() < 0) {

                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touch = false;
                break;
        }

        return super.onTouchEvent(event);
    }

    private int getheight(float x) {
        int y = (int) x;
        for (int i = 0; i < getHeight(); i++) {


        }
        return y;
    }

    /**
     * The left edge in pixels becomes milliseconds, written once for each of two channels: a left
     * of 90 gives adelay=3000.0|3000.0.
     */
    public String getdelayedString() {
        return "adelay=" + getLeft() / unit * 1000 + "|" + getLeft() / unit * 1000;
    }

    /**
     * Only views with EndTouch false play; drawPlay tells the group to show its play line.
     */
    public void play() {
        if (EndTouch == false) {
            MediaPlayer(audioFile);
            audioGroupView.drawPlay = true;
        }
    }

    public float getplayVolume(){return playVolume;}

    /**
     * Any running playback is stopped and its stream closed, then the old player is released and a
     * new one is prepared synchronously from the file descriptor before it starts. An IOException
     * from opening or preparing is printed and not thrown on.
     */
    public void MediaPlayer(File file) {
        try {
            System.out.println("播放    " + file.getPath());
            if (isplay) {
                mediaPlayer.stop();
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                isplay = false;
            }
            // Set before the tracking thread starts so its loop condition holds on the first
            // check.
            isplay = true;
            // The player being replaced is released, so no native player is left behind.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            fis = new FileInputStream(file);
            mediaPlayer.setDataSource(fis.getFD());
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setVolume(playVolume,playVolume);
            // The completion listener and the tracking thread are attached only for views that
            // play() can start.
            if (!EndTouch) {
                mediaPlayer.setOnCompletionListener(listener);
                //上层自定义布局几时显示当前位置线
                new MusicTHread().start();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private MediaPlayer.OnCompletionListener listener = new MediaPlayer.OnCompletionListener() { //播放完时
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Clearing isplay ends the tracking thread's loop; the string event tells EventBus
            // subscribers that playback finished.
            isplay = false;
            audioGroupView.drawPlay = false;
            System.out.println("播放完成");
            EventBus.getDefault().post("播放完成");//消息传递

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * The player is stopped but not released; the next call to MediaPlayer(File) releases it.
     */
    public void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        isplay = false;
    }

    public void setVolume(float volume){
        // Stored so later players start at this volume too.
        playVolume = volume;
        if(mediaPlayer != null){
            mediaPlayer.setVolume(volume,volume);
        }
    }

    private class MusicTHread extends Thread {
        /**
         * Captured when the thread is created, right after the new player is assigned, so a later
         * play ends this thread through the identity check.
         */
        private MediaPlayer player = mediaPlayer;

        @Override
        public void run() {
            // This polls every 10 ms until isplay turns false, which happens on completion or
            // stopPlay(), or until a new play replaces its player. The runnable is posted so it
            // touches views on the UI thread.
            while (isplay && player == mediaPlayer) {
                post(runnable);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Milliseconds become pixels on the same scale as the width: 2500 ms times 30 over
            // 1000 gives 75, used both as the group's scroll offset and as its play line position.
            audioGroupView.scrollTo((int) (mediaPlayer.getCurrentPosition() * unit / 1000.0f), 0);
            audioGroupView.drawPlayx = (float) (mediaPlayer.getCurrentPosition() * unit / 1000.0f);
        }
    };

    /**
     * Null until the first playback starts.
     */
    public MediaPlayer getmedia() {
        return mediaPlayer;
    }
}
