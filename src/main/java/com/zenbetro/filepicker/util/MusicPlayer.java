package com.zenbetro.filepicker.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * One static player for the picker's preview. Progress is reported on the main thread every
 * 200 ms while a file plays, as (duration, current) in milliseconds.
 */
public class MusicPlayer {
    private static MediaPlayer mediaPlayer;
    private static onCompletionListener mOnCompletionListener;
    private static onPregressListener mOnPregressListener;
    private static Handler handler = new Handler(Looper.getMainLooper());

    public interface onCompletionListener {
        void onCompletion();
    }

    public interface onPregressListener {
        void onPregress(int duration, int current);
    }

    private static Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (mOnPregressListener != null) {
                    mOnPregressListener.onPregress(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, 200);
            }
        }
    };

    /**
     * Plays path from startMs on; a file that cannot be opened plays nothing.
     */
    public static void play(Context context, String path, final int startMs) {
        stop();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (startMs != 0) {
                        mp.seekTo(startMs);
                    }
                    mp.start();
                    handler.post(progressRunnable);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    end();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            final MediaPlayer failed = mediaPlayer;
            // Posted, so the caller has set its completion listener by then and its row goes
            // back to idle.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayer == failed) {
                        end();
                    }
                }
            });
        }
    }

    /**
     * Playback is over (finished or could not start): tells the listener and releases the player.
     */
    private static void end() {
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion();
        }
        stop();
    }

    public static void stop() {
        handler.removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static void setOnCompletionListener(onCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public static void setOnPregressListener(onPregressListener listener) {
        mOnPregressListener = listener;
    }
}
