/*
 * Plays one audio file at a time through a single MediaPlayer held in static fields, and reports
 * progress and completion to listeners stored in static fields. play and play2 each get the player
 * ready, prepare it asynchronously, then start it at the requested offset and launch a thread that
 * reports the position while progressFlag is true and the player is unchanged. stop releases the
 * player and clears the completion listener; play2 calls stop first, so a completion listener for
 * a play2 track has to be set after that call. When run is posted on handler with endProgress set,
 * it stops playback at that position.
 */
package com.obvevel.makexaudio.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.util.Log;

import java.io.FileInputStream;

public class MusicPlayer {
    /**
     * When non-null, stop disables and releases it and ignores any exception from either call.
     */
    private static Visualizer visualizer;
    /**
     * Null before the first play and after each stop; play reuses the current instance, while
     * play2 always ends up with a new one.
     */
    private static MediaPlayer mediaPlayer;
    private static OnProgressListener mProgressListener;
    private static onCompletionListener mOnCompletionListener;
    private static onFftDataCaptureListener mOnFftDataCaptureListener;
    /**
     * Loop condition of every progress thread. stop sets it false and sets it back to true only
     * when a progress listener is set; reStart, reset and resetFlag also write it.
     */
    private static boolean progressFlag = true;
    /**
     * new Handler() takes the looper of the thread that first loads this class, so run executes on
     * that thread.
     */
    public static Handler handler = new Handler();
    /**
     * In milliseconds, compared against getCurrentPosition; while it is 0, run does nothing and
     * does not post itself again.
     */
    public static long endProgress;

    public interface onCompletionListener {
        void onCompletion();
    }

    public interface onFftDataCaptureListener {
        void onCapture(byte[] bytes);
    }

    public interface OnProgressListener {
        void onProgress(long progress);
    }

    public static MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public static void setMediaPlayer(MediaPlayer mediaPlayer) {
        MusicPlayer.mediaPlayer = mediaPlayer;
    }

    /**
     * Opens the file by path. Any exception from setDataSource or prepareAsync is printed, and
     * playback does not start.
     */
    public static void play(Context context, String path, final int progress) {
        if (null == mediaPlayer)
            mediaPlayer = new MediaPlayer();
        // A paused or prepared player takes no new data source either until it is reset.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A progress of 0 skips the seek; for example, 30000 starts playback 30 s into
                    // the file.
                    if (0 != progress)
                        mediaPlayer.seekTo(progress);
                    mediaPlayer.start();
                    mediaPlayer.setLooping(false);

                    new Thread() {
                        @Override
                        public void run() {
                            // Ends with its own player, once stop() or play2 replaces it.
                            while (progressFlag && mp == mediaPlayer) {
                                if (null != mProgressListener) {
                                    // Each report is posted to the main thread one second late, so
                                    // the listener sees a position that is about a second old. The
                                    // null check there covers a stop that happens in that gap.
                                    new Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != mediaPlayer) {
                                                mProgressListener.onProgress(mediaPlayer.getCurrentPosition());
                                            }
                                        }
                                    }, 1000);
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    return;
                                }
                            }
                        }
                    }.start();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (null != mOnCompletionListener)
                        mOnCompletionListener.onCompletion();
                    // Runs after the listener, so the listener is called before the player is
                    // released and position 0 is reported.
                    stop();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the file itself and hands its descriptor to the player. Errors are printed just as in
     * play.
     */
    public static void play2(Context context, String path, final int progress) {
        // Stopping and releasing the current player forces a new MediaPlayer on every call, so the
        // isPlaying check below never applies.
        stop();
        if (null == mediaPlayer)
            mediaPlayer = new MediaPlayer();
        if (mediaPlayer.isPlaying())
            mediaPlayer.reset();

        try {
            FileInputStream fileInputStream=new FileInputStream(path);
            mediaPlayer.setDataSource(fileInputStream.getFD());

            mediaPlayer.prepareAsync();//prepare之后自动播放

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    if (0 != progress)
                        mediaPlayer.seekTo(progress);
                    try {
                        // A start that fails in the wrong state is only logged; the progress
                        // thread and the completion listener are set up anyway.
                        mediaPlayer.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        Log.e("err", e.getMessage());
                    }
                    mediaPlayer.setLooping(false);

                    new Thread() {
                        public void run() {
                            // Polls every 100 ms, ten times as often as play, and reports on this
                            // worker thread, not on the main thread.
                            while (progressFlag && mp == mediaPlayer) {
                                // Under the lock that stop() holds, so the player is not released
                                // between the check and its use.
                                synchronized (MusicPlayer.class) {
                                    if (null != mProgressListener && null != mediaPlayer) {
                                        mProgressListener.onProgress(mediaPlayer.getCurrentPosition());
                                    }
                                }
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    return;
                                }
                            }
                        }
                    }.start();
                    // Registered only once preparation finishes, so a player that never prepares
                    // gets no completion handling.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (null != mOnCompletionListener)
                                mOnCompletionListener.onCompletion();
                            stop();
                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setOnCompletionListener(onCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public static void setOnFftDataCaptureListener(onFftDataCaptureListener listener) {
        mOnFftDataCaptureListener = listener;
    }

    public static void setProgressListener(OnProgressListener onProgressListener) {
        mProgressListener = onProgressListener;
    }

    /**
     * Resumes a paused player. A progress thread that has already ended is not started again.
     */
    public static void reStart() {
        progressFlag = true;
        if (null != mediaPlayer)
            mediaPlayer.start();
    }

    /**
     * Only a playing player is paused. progressFlag is untouched, so the progress thread keeps
     * reporting the same position.
     */
    public static void pause() {
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.pause();
        }
    }

    /**
     * Locks on the class, the same lock play2's progress thread takes before it reads the player.
     */
    public static synchronized void stop() {
        // Ends the while loop of any progress thread started by play or play2: the flag, or the
        // player set to null below.
        progressFlag = false;
        if (handler != null){
            handler.removeCallbacks(run);
        }
        if (null != visualizer){
            try{
                visualizer.setEnabled(false);
                visualizer.release();
            }catch (Exception e){

            }
        }
        if (null != mediaPlayer) {
            // Cleared so that neither a later completion callback nor the run task notifies for a
            // track that has already ended.
            mOnCompletionListener = null;
            // stop, reset and release run in this order, and the field is set to null last, so the
            // next play or play2 creates a new player.
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Reports position 0 after stopping, then sets the flag back to true so the next play's
        // progress thread runs. This happens only when a progress listener is set; the threads of
        // the released player end all the same.
        if (null != mProgressListener) {
            mProgressListener.onProgress(0);
            progressFlag = true;
        }
    }

    /**
     * Resets the player only while it is playing; in any other state, only progressFlag changes.
     */
    public static void reset() {
        progressFlag = true;
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.reset();
        }
    }

    /**
     * Passing false ends running progress threads at their next check, without stopping or
     * releasing the player.
     */
    public static void resetFlag(boolean flag) {
        progressFlag = flag;
    }

    // Stops playback once the position reaches endProgress, re-posting itself until then
    public static Runnable run = new Runnable() {
        @Override
        public void run() {
            if (endProgress!=0) {
                // For example, with endProgress 45000 and the position at 45010 while playing,
                // this calls the completion listener and stops playback.
                if (MusicPlayer.getMediaPlayer().isPlaying() && MusicPlayer.getMediaPlayer().getCurrentPosition() >= endProgress) {
                    if (null != mOnCompletionListener)
                        mOnCompletionListener.onCompletion();
                    MusicPlayer.stop();
                    // Removes any copy of this task still queued, after stop has already removed
                    // the others.
                    handler.removeCallbacks(run);
                    return;
                }
                // Posts itself again after 10 ms, so the position is checked until it reaches
                // endProgress or stop() removes it.
                handler.postDelayed(run, 10);
            }
        }
    };
}
