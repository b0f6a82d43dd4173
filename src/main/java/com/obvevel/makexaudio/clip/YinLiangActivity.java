/*
 * Previews one audio clip and lets the user adjust either its volume or its speed, then saves a
 * converted copy. onCreate picks the mode from the "yinliang" extra, initView loads the clip
 * record and its MIME type, setTime sizes the progress bar, and initClick hooks up the seek bars.
 * Playback goes through the static MusicPlayer, while a handler loop moves the progress bar once a
 * second and an animator spins the disc image. The volume and speed fields are shared by live
 * playback and by the save path. Saving first asks the server through NetManage.save, and only on
 * approval runs AndroidAudioConverter.
 */
package com.obvevel.makexaudio.clip;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.bumptech.glide.Glide;
import com.zenbetro.filepicker.util.JsonUtil;
import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.baen.SaveInfo;
import com.obvevel.makexaudio.baen.User;
import com.obvevel.makexaudio.baen.UserInfo;
import com.obvevel.makexaudio.launcher.BaseActivity;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.net.NetManage;
import com.obvevel.makexaudio.tab_me.LoginActivity;
import com.obvevel.makexaudio.utils.FileUtils;
import com.obvevel.makexaudio.utils.GreenDaoUtils;
import com.obvevel.makexaudio.utils.MusicPlayer;
import com.obvevel.makexaudio.utils.VoiceUtil;
import com.obvevel.makexaudio.widget.HintDialog;
import com.obvevel.makexaudio.widget.RenameDialog;
import com.obvevel.makexaudio.wxapi.BalanceActivity;
import com.githang.statusbar.StatusBarCompat;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class YinLiangActivity extends BaseActivity {
    TextView tvTblTitle;
    ImageView imgPan;
    ImageView ivCd;
    TextView tvAudioName;
    ImageView imgStart;
    SeekBar sbMusic;
    TextView tvStartTiem;
    TextView tvEndTiem;
    SeekBar sbVolume;
    TextView tvVolume;
    RelativeLayout llVolume;
    SeekBar sbYinsu;
    TextView tvYinsu;
    RelativeLayout llYinsu;
    Button btnVolumeKeep;
    /**
     * Built in initView. Started on the first play, then paused and resumed in step with playback.
     */
    public ObjectAnimator mCircleAnimator;
    public User mUser;
    public String type;
    /**
     * True only while playback is paused by the play button. It tells the next tap to resume
     * rather than pause.
     */
    public boolean isPaused = false;
    private boolean isPlay = false;
    private boolean iskeep = true;
    private boolean isPlayOk = false;
    private boolean recordFile = false;
    private boolean keepOk = false;
    /**
     * filepath combines the storage directory with a timestamped name. onDestroy deletes that file
     * while iskeep is true.
     */
    private String recordPath = MainActivity.mStoragePath;
    private String recordSaveName = "变速变调" + System.currentTimeMillis();
    private String filepath = recordPath + recordSaveName;
    private File pathfile;
    private String getRecordPath = null;
    /**
     * Volume as a percentage. A value of 50 becomes a gain of 0.5 in startMusic and the string
     * "0.5" in executeSpeed.
     */
    private int volume = 50;
    /**
     * Speed as a percentage of normal rate: 100 is x1.0 and 150 is x1.5. executeSpeed divides it
     * by 100 before passing it to the converter.
     */
    private int speed = 100;
    /**
     * True until playback first starts, and set back to true when a track completes, so the next
     * tap replays from the start.
     */
    private boolean isFiestPlay = true;
    String yinliang;
    /**
     * MIME type of the last track found in the file, or null when extraction fails. getFormat
     * reads it.
     */
    public String mMime;

    /**
     * The order of calls matters: initView fills mUser, which setTime then reads, and the
     * listeners come last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yin_liang);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bac), true);
        // The extra must be present, since equals is called on it. Any value other than "yinliang"
        // selects speed mode.
        yinliang = getIntent().getStringExtra("yinliang");
        Log.e("log", "y" + yinliang);
        if (yinliang.equals("yinliang")) {
            llVolume.setVisibility(View.VISIBLE);
            llYinsu.setVisibility(View.GONE);
            tvTblTitle.setText("音量调节");
        } else {
            tvTblTitle.setText("音调音速调节");
            llVolume.setVisibility(View.GONE);
            llYinsu.setVisibility(View.VISIBLE);
        }
        // Initial progress is set before initClick attaches the listeners, so these calls don't
        // reach the listeners.
        sbVolume.setProgress(volume);
        sbYinsu.setProgress(speed);
        initView();
        setTime();
        initClick();
    }

    /**
     * Converts the clip with the current volume and speed and writes it to the convert directory
     * as label + "_" + the file name. The label also picks the converter call. On success the new
     * path is stored through GreenDaoUtils, the screen closes, and MainActivity switches tabs.
     * Example: volume 80 and speed 125 pass "0.8" and "1.25" to the converter.
     */
    public void executeSpeed(final String label) {
        showLoading();
        // The callback is built first and captured by whichever converter call runs below.
        IConvertCallback callback = null;
        try {
            callback = new IConvertCallback() {
                @Override
                public void onSuccess(File file) {
                    // Closes the loading indicator before finishing, so it does not outlive the
                    // screen.
                    Log.e("error", "成功");
                    closeLoading();
                    GreenDaoUtils.setUser(file.getAbsolutePath(), null);
                    finish();
                    MainActivity.getInstance().onSelectTab(false);
                    Toast.makeText(YinLiangActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Exception error) {
                    closeLoading();
                    Log.e("yinliangerr", error.getMessage() + "");
                    Toast.makeText(YinLiangActivity.this, "ERROR: " + error.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onProgress(int progress) {
                    Log.e("errorerr", progress + "音量");
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File fileCon = new File(mUser.getFile_path());
            // Example: a volume of 80 gives po = 0.8, and speed 125 becomes "1.25" through the
            // string concatenation below.
            float po = volume / 100.0F;
            Log.e("debug", "volume+" + volume + "po=+" + po + "," + "," + fileCon.exists() + "oo" + fileCon.isDirectory() + ";." + fileCon.length());
            Log.e("Errerr", fileCon.getPath());
            // The label "音量" goes through conver_yin; any other label goes through convert. Both
            // get the same file, format, speed and volume.
            if (label.equals("音量")) {
                AndroidAudioConverter.with(this)
                        .setFile(fileCon)
                        .setFormat(getFormat())
                        .setCallback(callback)
                        .setSpeed(speed / 100.0F + "")
                        .setVolume(String.valueOf(po))
                        .setEndPath(MainActivity.mStoragePathConvert + label + "_" + mUser.getFile_name())
                        .conver_yin();
            } else {
                Log.e("音量","当前未调用");
                AndroidAudioConverter.with(this)
                        .setFile(fileCon)
                        .setFormat(getFormat())
                        .setCallback(callback)
                        .setSpeed(speed / 100.0F + "")
                        .setVolume(String.valueOf(po))
                        .setEndPath(MainActivity.mStoragePathConvert + label + "_" + mUser.getFile_name())
                        .convert();
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeLoading();
            finish();
            Toast.makeText(this, "音量" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dispatches clicks by view id. Ids with no case here do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shear_return_image:
                finish();
                break;
            case R.id.img_start:
                // The first tap, or a tap with no player, starts playback from the beginning.
                // After that, isPaused is true while playback is paused, so the next tap resumes.
                if (isFiestPlay || MusicPlayer.getMediaPlayer() == null) {
                    Log.e("error", "播放");
                    Glide.with(this).load(R.mipmap.stop).into(imgStart);
                    mCircleAnimator.start();
                    isFiestPlay = false;
                    isPaused = false;
                    startMusic(mUser.getFile_path());
                } else {
                    if (isPaused) {
                        // recordFile follows the playing state: true on resume, false on pause.
                        recordFile = true;
                        Glide.with(this).load(R.mipmap.stop).into(imgStart);
                        mCircleAnimator.resume();
                        isPaused = false;
                        MusicPlayer.reStart();
                    } else {
                        recordFile = false;
                        Glide.with(this).load(R.mipmap.play).into(imgStart);
                        mCircleAnimator.pause();
                        isPaused = true;
                        MusicPlayer.pause();
                    }
                }

                break;
            case R.id.btn_volume_keep:
                // The loading indicator is shown before the request; the save callbacks close it
                // again.
                showLoading();
                // Asks the server whether this save is allowed, with "25" as the request argument.
                // A response with code 200 and a true flag runs the conversion. A false flag opens
                // a dialog with the server's message, whose confirm button leads to LoginActivity
                // when no nickname is stored and to BalanceActivity otherwise.
                NetManage.save(this, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        closeLoading();
                        SaveInfo saveInfo = JsonUtil.parseJsonToBean(info.getRetDetail(), SaveInfo.class);
                        if (saveInfo != null && saveInfo.getData() != null) {
                            Log.e("errorerr",String.valueOf(saveInfo.getData().isFlag()));
                        }
                        // saveInfo is null when the reply cannot be parsed; that case takes the
                        // else branch with no toast.
                        if (saveInfo != null && saveInfo.getCode() == 200) {
                            if (saveInfo.getData().isFlag()) {
                                // The mode is read back from the title text set in onCreate, so
                                // those title strings and this comparison must stay identical.
                                if (tvTblTitle.getText().toString().equals("音量调节")) {
                                    executeSpeed("音量");
                                } else {
                                    executeSpeed("音速");
                                }
                            } else {
                                final HintDialog hintDialog = new HintDialog(YinLiangActivity.this);
                                hintDialog.setMessage(saveInfo.getMsg());
                                hintDialog.setNoOnclickListener("取消", new RenameDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        hintDialog.dismiss();
                                    }
                                });
                                hintDialog.setYesOnclickListener("立即购买", new RenameDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        if (UserInfo.getNickname() == null) {
                                            Intent intent = new Intent(YinLiangActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                            hintDialog.dismiss();
                                        } else {

                                            Intent intent = new Intent(YinLiangActivity.this, BalanceActivity.class);
                                            startActivity(intent);
                                            hintDialog.dismiss();
                                        }


                                    }
                                });
                                hintDialog.show();
                            }
                        } else {
                            closeLoading();
                            if (saveInfo != null) {
                                Toast.makeText(YinLiangActivity.this, saveInfo.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        closeLoading();
                        // Shows the HTTP response message from the failed request.
                        Toast.makeText(YinLiangActivity.this, info.getResponse().message(), Toast.LENGTH_LONG).show();
                    }
                }, "25");
                break;
        }
    }

    private void aacToMp3(String path) {
        File fileCon = new File(getRecordPath);
        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(File file) {
                closeLoading();
                try {
                    GreenDaoUtils.setUser(file.getPath(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(YinLiangActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                finish();
                MainActivity.getInstance().onSelectTab(false);
                Toast.makeText(YinLiangActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Exception error) {
                closeLoading();
                Toast.makeText(YinLiangActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int progress) {

            }
        };
        try {
            AndroidAudioConverter.with(this)
                    .setFile(fileCon)
                    .setFormat(getFormat())
                    .setCallback(callback)
                    .convert();
        } catch (Exception e) {
            e.printStackTrace();
            closeLoading();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the end label and the seek bar maximum from the clip duration in milliseconds. It
     * returns without changes when no record was loaded.
     */
    private void setTime() {
        if (mUser == null) {
            return;
        }
        tvEndTiem.setText(cal(mUser.getFile_duration()));
        Log.e("进度", mUser.getFile_duration() + "当前的中进度");
        sbMusic.setMax((int) mUser.getFile_duration());
    }

    /**
     * Formats a millisecond count as HH:mm:ss in GMT, so no local offset is added. Example:
     * 3725000 ms gives "01:02:05". Because HH wraps at 24, longer clips would show only the hours
     * past a whole day.
     */
    public String cal(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(time);
    }

    private int getAllTime() {
        String timeStr = tvEndTiem.getText().toString();
        String hour = timeStr.substring(0, 2);
        String min = timeStr.substring(3, 5);
        String s = timeStr.substring(6, 8);
        return Integer.valueOf(hour) * 60 * 60 + Integer.valueOf(min) * 60 + Integer.valueOf(s);
    }

    /**
     * Restarts playback from position 0. Any earlier progress loop is removed first, so only one
     * loop posts updates.
     */
    private void startMusic(String path) {
        handler.removeCallbacks(runnable);
        MusicPlayer.play(this, path, 0);
        MusicPlayer.getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Applies the volume chosen before playback, since the seek bar only reaches a player that
        // already exists.
        MusicPlayer.getMediaPlayer().setVolume(volume / 100f, volume / 100f);
        MusicPlayer.getMediaPlayer().setLooping(false);
        handler.post(runnable);
        isPlay = true;
        recordFile = true;
        // Completion work runs on the UI thread because it changes views. Setting isFiestPlay
        // makes the next tap start over through startMusic.
        MusicPlayer.setOnCompletionListener(new MusicPlayer.onCompletionListener() {
            @Override
            public void onCompletion() {
                isPlayOk = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(YinLiangActivity.this).load(R.mipmap.play).into(imgStart);
                        mCircleAnimator.pause();
                        isFiestPlay = true;
                        MusicPlayer.stop();
                    }
                });
            }
        });
    }

    /**
     * Called after the initial setProgress calls, so only later changes reach these listeners.
     */
    private void initClick() {
        sbYinsu.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The 0.25 floor applies to playback, the label and the stored speed alike, so a
                // progress of 10 plays and saves at x0.25.
                float speed = progress / 100f;
                if (speed < 0.25) {
                    speed = 0.25f;
                }
                // Stores the clamped speed back as a whole percentage for executeSpeed. For
                // example, progress 137 stores 137.
                YinLiangActivity.this.speed = Math.round(speed * 100);
                tvYinsu.setText("x" + speed);
                // Only affects a player that already exists. Without one the stored speed is used
                // only when saving.
                setPlaySpeed(speed);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeking happens only when the drag ends, not on every progress change during the
            // drag.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("ooo", seekBar.getProgress() + "");
                // Progress is in milliseconds, matching seekTo. Without a player only the label moves.
                if (MusicPlayer.getMediaPlayer() != null) {
                    MusicPlayer.getMediaPlayer().seekTo(seekBar.getProgress());
                }
                tvStartTiem.setText(cal(seekBar.getProgress()));
            }
        });
        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvVolume.setText(progress + "%");
                // MediaPlayer volume runs from 0 to 1, so a progress of 75 becomes 0.75. Without a
                // player the value is kept for startMusic and the save.
                if (MusicPlayer.getMediaPlayer() != null) {
                    MusicPlayer.getMediaPlayer().setVolume(progress / 100f, progress / 100f);
                }
                volume = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Changes the live playback rate. It returns true only on Android 6.0 (M) or later when the
     * parameters were applied. It returns false when there is no player, on older versions, or if
     * the player throws.
     */
    private boolean setPlaySpeed(float speed) {
        if (MusicPlayer.getMediaPlayer() == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (MusicPlayer.getMediaPlayer().isPlaying()) {
                    MusicPlayer.getMediaPlayer().setPlaybackParams(MusicPlayer.getMediaPlayer().getPlaybackParams().setSpeed(speed));
                } else {
                    MusicPlayer.getMediaPlayer().setPlaybackParams(MusicPlayer.getMediaPlayer().getPlaybackParams().setSpeed(speed));
                    MusicPlayer.getMediaPlayer().pause();
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Type "2" builds a record from a bare file path, with the duration measured by VoiceUtil. Any
     * other type expects a parcelable record in the "data" extra. Either way the type extra must
     * be present.
     */
    private void initView() {
        type = getIntent().getStringExtra("type");
        if (type.equals("2")) {
            String path = getIntent().getStringExtra("path");
            File file = new File(path);
            mUser = new User();
            mUser.setFile_name(file.getName());
            mUser.setFile_path(file.getAbsolutePath());
            mUser.setFile_duration(VoiceUtil.getVoiceLin(file.getPath()));
        } else {
            mUser = getIntent().getParcelableExtra("data");
        }
        tvAudioName.setText(mUser.getFile_name());
        try {
            MediaExtractor extractor = new MediaExtractor();
            extractor.setDataSource(mUser.getFile_path());
            // Each pass overwrites mMime, so a file with several tracks keeps the MIME type of the
            // last one.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                final MediaFormat format = extractor.getTrackFormat(i);
                mMime = format.getString(MediaFormat.KEY_MIME);
            }
            extractor.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // endless linear rotation of the disc image while playing
        mCircleAnimator = ObjectAnimator.ofFloat(imgPan, "rotation", 0F, 360.0F);
        // One full turn takes 5000 ms. It repeats forever, and each turn restarts from 0 degrees.
        mCircleAnimator.setDuration(5000);
        mCircleAnimator.setInterpolator(new LinearInterpolator());
        mCircleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mCircleAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * Created while the activity is constructed, so it posts to the main thread, where the view
     * updates below must run.
     */
    Handler handler = new Handler();
    int position_wlm = 0;
    /**
     * Reschedules itself before doing anything else, so the loop keeps ticking even without a
     * player. Only removeCallbacks in startMusic and onDestroy ends it. Positions are in
     * milliseconds, the same unit as the seek bar maximum set in setTime.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(runnable, 1000);
            if (MusicPlayer.getMediaPlayer() != null) {
                sbMusic.setProgress(MusicPlayer.getMediaPlayer().getCurrentPosition());
                tvStartTiem.setText(cal(MusicPlayer.getMediaPlayer().getCurrentPosition()));
            }
        }
    };

    /**
     * Stops playback whenever the screen leaves the foreground and resets the button icon to play.
     * The progress loop keeps running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mCircleAnimator.pause();
        Glide.with(this).load(R.mipmap.play).into(imgStart);
            MusicPlayer.pause();
        MusicPlayer.stop();
    }

    /**
     * Removes the progress callbacks last, so no update is posted after the player is stopped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCircleAnimator.pause();
        if (iskeep) {
            FileUtils.deleteFile(new File(filepath));
        } else {
            Log.e("当前", "不不不");
        }
        MusicPlayer.pause();
        MusicPlayer.stop();
        handler.removeCallbacks(runnable);
    }
    /**
     * Chooses the converter's output format from the MIME type, refined by the file suffix.
     * Example: "audio/mp4a-latm" with "clip.m4a" gives M4A, with "clip.aac" gives AAC, and with
     * any other suffix AAC. Any other MIME type, or none, gives MP3.
     */
    private AudioFormat getFormat() {
        String suffix = getSuffix(new File(mUser.getFile_path()));
        String mime =  mMime == null ? "" : mMime;
        switch (mime){
            case "audio/mpeg":
//                mp3
                return AudioFormat.MP3;
            case "audio/mp4a-latm":
//                aac
                if (suffix.equals("aac")){
                    return AudioFormat.AAC;
                }else if (suffix.equals("m4a")){
                    return AudioFormat.M4A;
                }else {
                    return AudioFormat.AAC;
                }
            case "audio/raw":
//                wav
                if (suffix.equals("wav")){
                    return AudioFormat.WAV;
                }else if (suffix.equals("flac")){
                    return AudioFormat.FLAC;
                }else {
                    return AudioFormat.WAV;
                }
        }
        return AudioFormat.MP3;
    }
    /**
     * Returns the text after the last dot, lower-cased with a fixed locale, so "Song.M4A" gives
     * "m4a". It also returns null for a directory, an empty name, a name ending in a dot, or a
     * name with no dot.
     */
    private static String getSuffix(File input) {
        // 如果文件不存在，返回 null
        if (input == null || !input.exists() || input.isDirectory())
            return null;

        String name = input.getName();

        if (name.equals("") || name.endsWith("."))
            return null;
        int index = name.lastIndexOf(".");
        if (index != -1)
            return name.substring(index + 1).toLowerCase(Locale.US);
        else
            return null;
    }
}
