/*
 * Screen that lets the user choose a time range in one audio file from an intent-supplied list,
 * preview it, and cut it with AndroidAudioConverter in one of three modes. onCreate reads the
 * length, initView detects the MIME type, and initData wires the range bar, nudge buttons, play
 * button and action buttons. Each action first calls NetManage.save, and on approval a rename
 * dialog calls cutAudio, which starts the first converter run and queues later pieces. Converter
 * callbacks chain the remaining runs and report progress, and exit registers the result, empties
 * the scratch folder and closes the screen.
 */
package com.obvevel.makexaudio.clip;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.zenbetro.filepicker.model.EssFile;
import com.zenbetro.filepicker.util.JsonUtil;
import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.baen.SaveInfo;
import com.obvevel.makexaudio.baen.UserInfo;
import com.obvevel.makexaudio.launcher.BaseActivity;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.net.NetManage;
import com.obvevel.makexaudio.tab_me.LoginActivity;
import com.obvevel.makexaudio.utils.FileUtils;
import com.obvevel.makexaudio.utils.GreenDaoUtils;
import com.obvevel.makexaudio.utils.MusicPlayer;
import com.obvevel.makexaudio.widget.DoubleSlideSeekBar;
import com.obvevel.makexaudio.widget.HintDialog;
import com.obvevel.makexaudio.widget.PlanDialog;
import com.obvevel.makexaudio.widget.RenameDialog;
import com.obvevel.makexaudio.wxapi.BalanceActivity;
import com.githang.statusbar.StatusBarCompat;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
* Description: 音频截取
*/

public class ClipAudioActivity extends BaseActivity implements View.OnClickListener {
    /**
     * mLeftTime and mRightTime show the plain handle times, while mStartTime, mOverTime and
     * mSelectedTime show HTML captions built from string resources with the time on a second line.
     */
    private TextView mLeftTime, mRightTime, mSelectedTime, mOverTime, mStartTime;
    /**
     * Nudge buttons that move the left or right handle by 100 ms either way; onClick handles all
     * four.
     */
    private ImageView mLeftLeft, mLeftRight, mRightLeft, mRightRight;
    private TextView mTextViewName;
    private Button mRetainMusic,mDeleteMusic,mTailorMusic, mButtonKeep;
    private ImageView mTextViewMusicTest;
    private LinearLayout mShear_return_image;
    private DoubleSlideSeekBar mDoubleSlideSeekBar;
    /**
     * Progress is written into this dialog's title, and only when the field is non-null.
     */
    private PlanDialog mPlanDialog;
    /**
     * True while no preview is playing; the play button flips it after each press and the
     * completion listener sets it back to true.
     */
    private boolean flag = true;
    /**
     * Absolute path of the chosen source file; the waveform and every executeClip run read from
     * it, while the M4A path reads a converted copy instead.
     */
    private String audioPath;
    /**
     * secondPiece and thirdPiece hold a queued piece as "start&&length" in milliseconds. For
     * example, a right handle at 5000 in a 12000 ms file gives "5000&&7000".
     */
    private String secondPiece;
    private String thirdPiece;
    private String nature2Mp3;
    private String nature3Mp3;
    /**
     * Display name of the source; the rename dialog drops its last four characters to build the
     * default title.
     */
    private String audioName;
    /**
     * Number of converter runs the current cut needs, 1 to 3; the callbacks use it to split
     * progress and to decide when to call exit.
     */
    private int sumClip;
    private int sumMp3;
    private boolean tab = false;
    private List<EssFile> musiclist = new ArrayList<>();
    /**
     * Source length in milliseconds, read by MediaPlayer in onCreate; it is the upper bound for
     * maxRule.
     */
    private long duration;
    /**
     * Selection bounds in milliseconds, kept as floats; onRange and the nudge buttons update them,
     * and initView starts maxRule at duration.
     */
    float minRule = 0;
    float maxRule = 0;
    private long cutMusicStartProgress;
    private long cutMusicEndProgress;
    private long startProgress;
    boolean hidePlayBtn = true;
    private int sizeNum = 0;
    private String cutMusicPath;
    /**
     * MIME type of the source's last track, set in initView; getFormat() switches on it.
     */
    private String mMime;
    private int mAcouple;
    /**
     * Name typed in the rename dialog; the follow-up runs build their output paths from it, while
     * the first run uses the ruName argument with the same value.
     */
    private String name = "";
    /**
     * Mode of the cut in progress: 1 removes the selection, 2 keeps only the selection, 3 writes
     * every part as its own file. The converter callbacks branch on it.
     */
    private int mType;

    /**
     * Paths of finished pieces waiting to be joined; the converter gets this list as its join
     * input only when it holds exactly two entries.
     */
    private ArrayList<String> mJointList = new ArrayList<>();

    private LinearLayout linKeep;

    /**
     * Filled by the generated ViewBinder; initAudioWave sets the rendered waveform as its
     * background.
     */
    @Bind(R.id.iv_audio_wave)
    ImageView mIvAudioWave;

    /**
     * Read by the play button to fix where the preview starts; getMaxRule gives where it ends.
     */
    public float getMinRule() {
        return minRule;
    }

    public void setMinRule(float minRule) {
        this.minRule = minRule;
    }

    public float getMaxRule() {
        return maxRule;
    }

    public void setMaxRule(float maxRule) {
        this.maxRule = maxRule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: duration must be known before initView sizes the bar, and initView
        // must set mMime before any cut calls getFormat().
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_shear);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The intent must carry the file list under "list" and its index as a string under
        // "listposition"; parseInt throws if that extra is absent or not a number.
        musiclist = (List<EssFile>) intent.getSerializableExtra("list");
        int position = Integer.parseInt(intent.getStringExtra("listposition"));
        audioName = musiclist.get(position).getName();
        // A separate MediaPlayer is prepared synchronously only to read the length; if prepare
        // throws, the exception is printed and getDuration is still called on it.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(musiclist.get(position).getAbsolutePath());
            player.prepare();
            player.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
        duration = player.getDuration();
        audioPath = musiclist.get(position).getAbsolutePath();
        initView();
        initData();
        initAudioWave();
    }

    /**
     * 输出音频的波形
     */
    private void initAudioWave() {
        // The drawable is applied through runOnUiThread so the view is touched on the main thread
        // whichever thread the converter calls back on.
        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(final File convertedFile) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ClipAudioActivity.this, "完成", Toast.LENGTH_SHORT).show();
                        mIvAudioWave.setBackground(Drawable.createFromPath(convertedFile.getAbsolutePath()));
                    }
                });
            }
            // Failure and progress are ignored, so a failed render leaves the background unchanged
            // with no message.
            @Override
            public void onFailure(Exception error) {

            }

            @Override
            public void onProgress(int progress) {

            }
        };
        // Requests a waveform PNG of the whole source, written to wave.png in the app's files
        // directory and overwritten on each visit.
        AndroidAudioConverter.with(this)
                .setFile(new File(audioPath))
                .setFormat(getFormat("png"))
                .setCallback(callback)
                .setWaveForm(true)
                .setEndPath(getFilesDir().getAbsolutePath() + File.separator + "wave.png")
                .convert();
    }

    /**
     * 支持的文件格式
     *
     * @param formatName
     * @return
     */
    private AudioFormat getFormat(String formatName) {
        // Maps a lower-case extension to a converter format; any name not listed returns null.
        AudioFormat audioFormat = null;
        switch (formatName) {
            case "mp3":
                audioFormat = AudioFormat.MP3;
                break;
            case "aac":
                audioFormat = AudioFormat.AAC;
                break;
            case "m4a":
                audioFormat = AudioFormat.M4A;
                break;
            case "flac":
                audioFormat = AudioFormat.FLAC;
                break;
            case "wav":
                audioFormat = AudioFormat.WAV;
                break;
            case "wma":
                audioFormat = AudioFormat.WMA;
                break;
            case "png":
                audioFormat = AudioFormat.PNG;
                break;
        }
        return audioFormat;
    }

    private void initData() {
        // The bar reports both handle positions in milliseconds; every caption is rebuilt and the
        // bounds stored for the play button and cutAudio.
        mDoubleSlideSeekBar.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {
            @Override
            public void onRange(float minPlandotProgress, float maxPlandotProgress) {
                mStartTime.setText(Html.fromHtml(MessageFormat.format(
                        getString(R.string.start), "<br/><font color=#B3000000>" + cal((long) minPlandotProgress) + "</font>")));
                mOverTime.setText(Html.fromHtml(MessageFormat.format(
                        getString(R.string.over), "<br/><font color=#B3000000>" + cal((long) maxPlandotProgress) + "</font>")));

                mSelectedTime.setText(Html.fromHtml(MessageFormat.format(getString(R.string.selected),
                        "<br/><font color=#B3000000>" + cal((long) (maxPlandotProgress - minPlandotProgress)) + "</font>")));
                // The plain handle labels are only rewritten when the formatted text actually
                // changes.
                if (!mLeftTime.getText().toString().equals(cal((long) minPlandotProgress))) {
                    mLeftTime.setText(cal((long) minPlandotProgress));
                }
                if (!mRightTime.getText().toString().equals(cal((long) maxPlandotProgress))) {
                    mRightTime.setText(cal((long) maxPlandotProgress));
                }
                minRule = minPlandotProgress;
                maxRule = maxPlandotProgress;
            }

            @Override
            public void onFlag(boolean isFlag) {
                // Refreshes the selected length only for a non-empty range, comparing the bounds
                // as whole milliseconds.
                if ((int) minRule != (int) maxRule) {
                    mSelectedTime.setText(Html.fromHtml(MessageFormat.format(getString(R.string.selected),
                            "<br/><font color=#B3000000>" + cal((long) (maxRule - minRule))) + "</font>"));
                }
            }
        });

        //播放
        mTextViewMusicTest.setOnClickListener(new View.OnClickListener() {
            // flag true starts a preview of the current range; flag false stops it.
            @Override
            public void onClick(View v) {
                if (flag) {
                    mTextViewMusicTest.setImageResource(R.mipmap.zanting1);

                    cutMusicStartProgress = (long) getMinRule();
                    cutMusicEndProgress = (long) getMaxRule();
                    cutMusicPath = audioPath;
                    startProgress = cutMusicStartProgress;
                    // The end of the range goes to MusicPlayer through its static endProgress
                    // before play2 starts at the range's start, e.g. 3000–5000 plays from 3000
                    // with end 5000.
                    MusicPlayer.endProgress = cutMusicEndProgress;

                    MusicPlayer.play2(ClipAudioActivity.this, cutMusicPath, (int) startProgress);

                    // Stream type and half volume are set on the shared player; any exception here
                    // is only logged and playback continues.
                    try {
                        MusicPlayer.getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
                        MusicPlayer.getMediaPlayer().setVolume(0.5f, 0.5f);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("errerr", e.getMessage());
                    }
                    MusicPlayer.resetFlag(true);
                    MusicPlayer.handler.post(MusicPlayer.run);
                    // On completion only flag and the icon are reset; the toggle at the end of
                    // onClick does not run again, so flag stays true.
                    MusicPlayer.setOnCompletionListener(new MusicPlayer.onCompletionListener() {
                        @Override
                        public void onCompletion() {
                            flag = true;
                            mTextViewMusicTest.post(new Runnable() {
                                @Override
                                public void run() {
                                    mTextViewMusicTest.setImageResource(R.mipmap.pause_file);
                                }
                            });
                        }
                    });
                } else {
                    // Second press stops playback; the toggle below returns flag to true.
                    mTextViewMusicTest.setImageResource(R.mipmap.pause_file);
                    MusicPlayer.stop();
                }
                // Runs after either branch, so starting a preview leaves flag false until stop or
                // completion.
                flag = !flag;
            }
        });

        //保留
        mRetainMusic.setOnClickListener(new View.OnClickListener() {
            // Mode 2 keeps only the selection. The cut runs only when the reply parses, has code
            // 200 and its data flag is true; a false flag shows the server message through
            // initDialog instead.
            @Override
            public void onClick(View v) {
                showLoading();
                NetManage.save(ClipAudioActivity.this, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        closeLoading();
                        SaveInfo s = JsonUtil.parseJsonToBean(info.getRetDetail(), SaveInfo.class);
                        if (s != null && s.getCode() == 200) {
                            if (s.getData().isFlag()) {
                                mTextViewMusicTest.setImageResource(R.mipmap.pause_file);
                                MusicPlayer.stop();

                                RenameDialog renameDialog = new RenameDialog(ClipAudioActivity.this);
                                // The default title drops the last four characters of audioName,
                                // e.g. "song.mp3" leaves "song" after the prefix.
                                renameDialog.setTitle("裁剪_" + audioName.substring(0,audioName.length()-4));
                                renameDialog.setMessage("为新文件起名");
                                renameDialog.setYesOnclickListener("确定", new RenameDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        String ruName = renameDialog.getmRuname_dialog_edit().getText().toString().trim();
                                        name = ruName;
                                        // An empty name still calls cutAudio, which then builds an
                                        // output path ending in just ".mp3".
                                        if (ruName != null && !ruName.isEmpty()) {
                                            cutAudio(2, ruName);
                                        }else {
                                            cutAudio(2, "");
                                        }
                                        renameDialog.dismiss();
                                    }
                                });
                                renameDialog.setNoOnclickListener("取消", new RenameDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        renameDialog.dismiss();
                                    }
                                });
                                renameDialog.show();


                            } else {
                                initDialog(ClipAudioActivity.this,s);
                            }
                        } else {
                            closeLoading();
                            Toast.makeText(ClipAudioActivity.this, s.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        Toast.makeText(ClipAudioActivity.this, info.getResponse().message(), Toast.LENGTH_LONG).show();
                        closeLoading();
                    }
                },"7");
            }
        });

        // Mode 3 writes every part of the file as its own output; the approval and rename steps
        // match the retain button.
        mTailorMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                NetManage.save(ClipAudioActivity.this, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        closeLoading();
                        SaveInfo s = JsonUtil.parseJsonToBean(info.getRetDetail(), SaveInfo.class);
                        if (s != null && s.getCode() == 200) {
                            if (s.getData().isFlag()) {
                                mTextViewMusicTest.setImageResource(R.mipmap.pause_file);
                                MusicPlayer.stop();

                                RenameDialog renameDialog = new RenameDialog(ClipAudioActivity.this);
                                renameDialog.setTitle("裁剪_" + audioName.substring(0,audioName.length()-4));
                                renameDialog.setMessage("为新文件起名");
                                renameDialog.setYesOnclickListener("确定", new RenameDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        String ruName = renameDialog.getmRuname_dialog_edit().getText().toString().trim();
                                        name = ruName;
                                        if (ruName != null && !ruName.isEmpty()) {
                                            cutAudio(3, ruName);
                                        }else {
                                            cutAudio(3, "");
                                        }
                                        renameDialog.dismiss();
                                    }
                                });
                                renameDialog.setNoOnclickListener("取消", new RenameDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        renameDialog.dismiss();
                                    }
                                });
                                renameDialog.show();

                            } else {
                                initDialog(ClipAudioActivity.this,s);
                            }
                        } else {
                            closeLoading();
                            Toast.makeText(ClipAudioActivity.this, s.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        Toast.makeText(ClipAudioActivity.this, info.getResponse().message(), Toast.LENGTH_LONG).show();
                        closeLoading();
                    }
                },"7");
            }
        });

        // Mode 1 removes the selection and keeps the rest, joining head and tail when both exist.
        mDeleteMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                NetManage.save(ClipAudioActivity.this, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        closeLoading();
                        SaveInfo s = JsonUtil.parseJsonToBean(info.getRetDetail(), SaveInfo.class);
                        if (s != null && s.getCode() == 200) {
                            if (s.getData().isFlag()) {
                                File file = new File(audioName);
                                if (file.exists()) {
                                    file.delete();
                                }
                                mTextViewMusicTest.setImageResource(R.mipmap.pause_file);
                                MusicPlayer.stop();

                                RenameDialog renameDialog = new RenameDialog(ClipAudioActivity.this);
                                renameDialog.setTitle("裁剪_" + audioName.substring(0,audioName.length()-4));
                                renameDialog.setMessage("为新文件起名");
                                renameDialog.setYesOnclickListener("确定", new RenameDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        String ruName = renameDialog.getmRuname_dialog_edit().getText().toString().trim();
                                        name = ruName;
                                        // Here the dialog is dismissed before cutAudio runs,
                                        // unlike the other two buttons.
                                        renameDialog.dismiss();
                                        if (ruName != null && !ruName.isEmpty()) {
                                            cutAudio(1,ruName);
                                        }else {
                                            cutAudio(1,"");
                                        }
                                    }
                                });
                                renameDialog.setNoOnclickListener("取消", new RenameDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        renameDialog.dismiss();
                                    }
                                });
                                renameDialog.show();


                            } else {
                                initDialog(ClipAudioActivity.this,s);
                            }
                        } else {
                            closeLoading();
                            Toast.makeText(ClipAudioActivity.this, s.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        Toast.makeText(ClipAudioActivity.this, info.getResponse().message(), Toast.LENGTH_LONG).show();
                        closeLoading();
                    }
                },"7");
            }
        });

        // MusicPlayer reports the playback position, and the bar's play marker follows it; the
        // update is posted to the UI thread.
        MusicPlayer.setProgressListener(new MusicPlayer.OnProgressListener() {
            @Override
            public void onProgress(final long progress) {
                ClipAudioActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        mDoubleSlideSeekBar.onPlanTimetoX(progress);
                    }
                });
            }
        });

        // All four nudge buttons share this activity's onClick.
        mLeftLeft.setOnClickListener(this);
        mLeftRight.setOnClickListener(this);
        mRightLeft.setOnClickListener(this);
        mRightRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case moves one bound by 100 ms, then rebuilds the affected captions from the new
        // value.
        switch (v.getId()) {
            case R.id.left_left:
                // Moves the start back 100 ms, clamped at 0, and does nothing once the start is
                // already 0; e.g. 50 becomes 0 and 350 becomes 250.
                if (minRule != 0) {
                    if (minRule - 100 < 0) {
                        minRule = 0;
                    } else {
                        minRule -= 100;
                    }
                    mLeftTime.setText(cal((long) minRule));
                    mStartTime.setText(Html.fromHtml(MessageFormat.format(getString(R.string.start), "<br/><font color=#B3000000>" + cal((long) minRule) + "</font>")));
                    mSelectedTime.setText(Html.fromHtml(MessageFormat.format(getString(R.string.selected), "<br/><font color=#B3000000>" + cal((long) (maxRule - minRule))) + "</font>"));
                    mDoubleSlideSeekBar.onLeftTimetoX((int) minRule);
                }
                break;
            case R.id.left_right:
                // The bar decides whether start + 100 is allowed; minRule and the captions change
                // only when it returns true.
                if (mDoubleSlideSeekBar.onLeftTimetoX(minRule + 100)) {
                    minRule += 100;
                    mLeftTime.setText(cal((long) minRule));
                    mStartTime.setText(Html.fromHtml(MessageFormat.format(getString(R.string.start), "<br/><font color=#B3000000>" + cal((long) minRule) + "</font>")));
                    mSelectedTime.setText(Html.fromHtml(MessageFormat.format(getString(R.string.selected), "<br/><font color=#B3000000>" + cal((long) (maxRule - minRule))) + "</font>"));
                }
                break;
            case R.id.right_left:
                // Same rule for the end: maxRule moves back 100 ms only when the bar accepts
                // maxRule − 100.
                if (mDoubleSlideSeekBar.onRightTimetoX(maxRule - 100)) {
                    maxRule -= 100;
                    mRightTime.setText(cal((long) maxRule));
                    mOverTime.setText(Html.fromHtml(MessageFormat.format(getString(R.string.over), "<br/><font color=#B3000000>" + cal((long) maxRule) + "</font>")));
                    mSelectedTime.setText(Html.fromHtml(MessageFormat.format(getString(R.string.selected), "<br/><font color=#B3000000>" + cal((long) (maxRule - minRule)) + "</font>")));
                }
                break;
            case R.id.right_right:
                // Moves the end forward 100 ms clamped to duration, e.g. 11950 in a 12000 ms file
                // becomes 12000; skipped once maxRule equals duration.
                if (maxRule != duration) {
                    maxRule += 100;
                    if (maxRule > duration) {
                        maxRule = duration;
                    }
                    mRightTime.setText(cal((long) maxRule));
                    mDoubleSlideSeekBar.onRightTimetoX((long) maxRule);
                    mOverTime.setText(Html.fromHtml(MessageFormat.format(getString(R.string.over), "<br/><font color=#B3000000>" + cal((long) maxRule) + "</font>")));
                    mSelectedTime.setText(Html.fromHtml(MessageFormat.format(getString(R.string.selected), "<br/><font color=#B3000000>" + cal((long) (maxRule - minRule))) + "</font>"));
                }
                break;
        }
    }


    /**
     * Checks the range, records the mode, sets sumClip to the total number of runs and starts the
     * first run; later pieces wait in secondPiece and thirdPiece.
     */
    public void cutAudio(int type,String ruName) {
        mType = type;
        if (TextUtils.isEmpty(audioPath)) {
            Toast.makeText(this, "音频路径为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // A selection covering the whole file is refused in every mode, which includes the
        // untouched range set by initView.
        if (minRule == 0 && maxRule == duration) {
            Toast.makeText(this, "请选择截取的时间段", Toast.LENGTH_SHORT).show();
            return;
        }
        if (maxRule - minRule == 0) {
            Toast.makeText(this, "请选择截取的时间段", Toast.LENGTH_SHORT).show();
            return;
        }
        // Ranges under 200 ms are refused except in mode 1, e.g. 1000–1150 ms (150 ms) fails in
        // modes 2 and 3.
        if (maxRule - minRule < 200&&type!=1) {
            Toast.makeText(this, "最小截取时间段不能小于200毫秒", Toast.LENGTH_SHORT).show();
            return;
        }
        String mime = audioName.substring(audioName.indexOf(".") + 1);
        // The loading indicator stays up until exit or a failure callback closes it.
        showLoading();

        if (type == 1) {
            // Selection starts at 0, so only the tail is kept in one run, e.g. 0–4000 of 12000
            // keeps 8000 ms from 4000.
            if (minRule == 0) {
                sumClip = 1;
                executeClip(calFfmepg((long) maxRule), calFfmepg((long) (duration - maxRule)), MainActivity.mStoragePathTailor + ruName + ".mp3",1);
            } else if ((long) maxRule == duration||duration - maxRule<0.6) {
                sumClip = 1;
                executeClip(calFfmepg(0), calFfmepg((long) (minRule - 0)), MainActivity.mStoragePathTailor + ruName + ".mp3",1);
            } else {
                // Middle selection in an M4A source: the whole file is first converted to AAC in
                // the scratch folder, and onConvertFormat's callback starts executeM4a with
                // 0..minRule. Other formats cut 0..minRule directly.
                if (isFormatAudioM4a()) {
                    sumClip = 2;
                    secondPiece = ((long) maxRule) + "&&" + ((long) (duration - maxRule));
                    onConvertFormat(audioPath, MainActivity.mStoragePathRubbish + ruName + ".mp3", AudioFormat.AAC, 0, minRule);
                } else {
                    sumClip = 2;
                    // The head goes to the scratch folder because it only serves as input to the
                    // join; step 3 writes the kept file to the tailor folder.
                    executeClip(calFfmepg(0), calFfmepg((long) (minRule - 0)), MainActivity.mStoragePathRubbish + ruName + ".mp3",1);
                    secondPiece = ((long) maxRule) + "&&" + ((long) (duration - maxRule));
                }
            }
        }
        if (type == 2) {
            sumClip = 1;
            // One run from minRule for the selected length, e.g. 3000–5000 gives start
            // 00:00:03.000 and length 00:00:02.000.
            executeClip(calFfmepg((long) minRule), calFfmepg((long) ((long) maxRule - minRule)), MainActivity.mStoragePathTailor + ruName + ".mp3",1);
        }
        // Mode 3 writes each piece as its own file. The first piece is cut here, and the rest wait
        // in secondPiece and thirdPiece for the callback to run them in order.
        if (type == 3) {
            // Selection starts at 0: two files, the selection and then the rest to the end.
            if (minRule == 0) {
                sumClip = 2;
                executeClip(calFfmepg((long) minRule), calFfmepg((long) (maxRule - minRule)), MainActivity.mStoragePathTailor + ruName + ".mp3",1);
                secondPiece = ((long) maxRule) + "&&" + ((long) (duration - maxRule));
            } else if ((long) maxRule == duration||duration - maxRule<0.6) {
                sumClip = 2;
                executeClip(calFfmepg(0), calFfmepg((long) (minRule)), MainActivity.mStoragePathTailor + ruName + ".mp3",1);
                secondPiece = ((long) minRule) + "&&" + ((long) ((long) maxRule - minRule));
            } else {
                // Three files, head, selection and tail, e.g. 3000–5000 of 12000 gives 0 for 3000,
                // then "3000&&2000" and "5000&&7000".
                sumClip = 3;
                executeClip(calFfmepg(0), calFfmepg((long) (minRule)), MainActivity.mStoragePathTailor + ruName + ".mp3",1);
                secondPiece = ((long) minRule) + "&&" + ((long) ((long) maxRule - minRule));
                thirdPiece = ((long) maxRule) + "&&" + ((long) (duration - maxRule));
            }
        }
    }



    /**
     * One converter run on the source file. It cuts clipLength long from startTime, or joins
     * mJointList when it holds two paths. currentNum is the step number; on success the callback
     * starts the next queued piece or ends the cut through exit.
     */
    private void executeClip(String startTime, final String clipLength, final String outputPathName, int currentNum) {
        // Each run writes one piece; the callback reads the next queued "start&&length" string and
        // recurses with currentNum + 1.
        Log.e("混沌",startTime+"********"+clipLength);
        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                Log.e("睚眦","完成回调");
                // Mode 2 always finishes after its single run.
                if (mType == 2) {
                    exit(convertedFile.getAbsolutePath());
                }
                if (mType == 1) {
                        // Mode 1 two-piece chain: step 1 adds the head and starts the queued tail
                        // as step 2, step 2 adds the tail and starts the join as step 3, and step
                        // 3 finishes.
                        if (sumClip == 1) {
                            exit(convertedFile.getAbsolutePath());
                        } else {
                            if (currentNum == 3) {
                                exit(convertedFile.getAbsolutePath());
                            }
                            if (currentNum == 2) {
                                mJointList.add(convertedFile.getAbsolutePath());
                                // Both times are zero because this run only joins; mJointList now
                                // holds two paths, so it is passed to the converter as the join
                                // list.
                                executeClip(calFfmepg(0), calFfmepg(0), MainActivity.mStoragePathTailor + name + ".mp3",3);
                            }
                            if (currentNum == 1) {
                                mJointList.add(convertedFile.getAbsolutePath());
                                String[] split = secondPiece.split("&&");
                                executeClip(calFfmepg(Long.parseLong(split[0])), calFfmepg(Long.parseLong(split[1])), MainActivity.mStoragePathRubbish + name + "_2.mp3",2);
                            }
                        }
                }
                // Mode 3 passes each intermediate piece to GreenDaoUtils.setUser and starts the
                // next; the last piece goes through exit, which does the same.
                if (mType == 3) {
                    if (sumClip == 2) {
                        if (currentNum == 2) {
                            exit(convertedFile.getAbsolutePath());
                        }
                        if (currentNum == 1) {
                            GreenDaoUtils.setUser(convertedFile.getAbsolutePath(), null);
                            String[] split = secondPiece.split("&&");
                            executeClip(calFfmepg(Long.parseLong(split[0])), calFfmepg(Long.parseLong(split[1])), MainActivity.mStoragePathTailor + name + "_2.mp3",2);
                        }
                    }
                    // Three-piece split: step 1 starts secondPiece as the _2 file, step 2 starts
                    // thirdPiece as the _3 file, and step 3 finishes.
                    if (sumClip == 3) {
                        if (currentNum == 3) {
                            exit(convertedFile.getAbsolutePath());
                        }
                        if (currentNum == 1) {
                            GreenDaoUtils.setUser(convertedFile.getAbsolutePath(), null);
                            String[] split = secondPiece.split("&&");
                            executeClip(calFfmepg(Long.parseLong(split[0])), calFfmepg(Long.parseLong(split[1])), MainActivity.mStoragePathTailor + name + "_2.mp3",2);
                        }
                        if (currentNum == 2) {
                            GreenDaoUtils.setUser(convertedFile.getAbsolutePath(), null);
                            String[] split = thirdPiece.split("&&");
                            executeClip(calFfmepg(Long.parseLong(split[0])), calFfmepg(Long.parseLong(split[1])), MainActivity.mStoragePathTailor + name + "_3.mp3",3);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception error) {
                if (mPlanDialog != null) {
                    mPlanDialog.dismiss();
                }
                Toast.makeText(ClipAudioActivity.this, "ERROR: " + error.getMessage(), Toast.LENGTH_LONG).show();
                closeLoading();
            }

            @Override
            public void onProgress(int progress) {
                // Progress is scaled to one 0–100 range across runs: with two runs step 2 shows
                // progress/2 + 50, so 40 becomes 70; with three runs step 3 shows progress/3 + 66,
                // so 90 becomes 96.
                if (sumClip == 1) {
                    //更新进度
                    if (mPlanDialog != null) {
                        mPlanDialog.setTitle("" + progress );
                    }
                }
                if (sumClip == 2) {
                    if (currentNum == 1) {
                        if (mPlanDialog != null) {
                            mPlanDialog.setTitle("" + progress / 2 );
                        }
                    }
                    if (currentNum == 2) {
                        if (mPlanDialog != null) {
                            mPlanDialog.setTitle("" + (progress / 2+50) );
                        }
                    }
                }
                if (sumClip == 3) {
                    if (currentNum == 1) {
                        if (mPlanDialog != null) {
                            mPlanDialog.setTitle("" + progress / 3 );
                        }
                    }
                    if (currentNum == 2) {
                        if (mPlanDialog != null) {
                            mPlanDialog.setTitle("" + (progress / 3 + 33) );
                        }
                    }
                    if (currentNum == 3) {
                        if (mPlanDialog != null) {
                            mPlanDialog.setTitle("" + (progress / 3 + 66) );
                        }
                    }
                }
            }
        };
        // Every run reads the original source and uses the format detected from it, whatever
        // extension the output path carries.
        AndroidAudioConverter.with(this)
                .setFile(new File(audioPath))
                .setFormat(getFormat())
                .setEndPath(outputPathName)
                .setJointPath(mJointList.size() == 2 ? mJointList : null)
                .setStartTime(startTime)
                .setClipTime(clipLength)
                .setCallback(callback)
                .convert();
    }

    /**
     * 判断当前音频的格式是不是m4a
     */
    public boolean isFormatAudioM4a() {
        // True only when the detected MIME and extension map to M4A, e.g. audio/mp4a-latm with
        // suffix "m4a".
        if (AudioFormat.M4A.equals(getFormat())) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Converts a whole file to format. The AAC pass feeds executeM4a with a cut from min lasting
     * max − min; the M4A pass is the last step of that chain and ends through exit.
     */
    public void onConvertFormat(final String inputFilePath, String outputFileName, final AudioFormat format, final float min, final float max) {
        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                if (format.equals(AudioFormat.M4A)) {
                    exit(convertedFile.getAbsolutePath());
                }else {
                    // From cutAudio min is 0 and max is minRule, so the AAC copy is cut from its
                    // start up to minRule.
                    executeM4a(convertedFile.getAbsolutePath(), calFfmepg((long) min), calFfmepg((long) ((long) max - min)), MainActivity.mStoragePathRubbish + name + "_1.mp3",1);
                 }
                Log.e("睚眦", convertedFile.getAbsolutePath());
            }

            @Override
            public void onFailure(Exception error) {
                closeLoading();
                Toast.makeText(ClipAudioActivity.this, "ERROR: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onProgress(int progress) {
                // The AAC pass shows 0–20 and the final M4A pass 80–100, e.g. M4A progress 50
                // shows 90.
                if (format.equals(AudioFormat.AAC)) {
                    //更新进度
                    if (mPlanDialog != null) {
                        mPlanDialog.setTitle("" + progress / 5 );
                    }
                }
                if (format.equals(AudioFormat.M4A)) {
                    //更新进度
                    if (mPlanDialog != null) {
                        mPlanDialog.setTitle("" + (progress / 5+80) );
                    }
                }
            }
        };
        // Reads inputFilePath, not audioPath, so the final pass converts the joined AAC file.
        AndroidAudioConverter.with(this)
                .setFile(new File(inputFilePath))
                .setFormat(format)
                .setEndPath(outputFileName)
                .setCallback(callback)
                .convert();
    }


    /**
     * Same step chain as a two-piece mode 1 cut, but run on the AAC copy at path. Step 1 cuts the
     * piece passed in, step 2 cuts the piece queued in secondPiece, and step 3 joins both.
     * Progress covers 20–80.
     */
    private void executeM4a(String path, String startTime, String clipLength, final String outputPath,int currentNum) {
        Log.e("混沌",startTime+"********"+clipLength);
        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(final File convertedFile) {
                // Steps 1 and 2 collect their outputs in mJointList; step 2 then runs a
                // zero-length join over the two paths.
                if (currentNum == 1) {
                    mJointList.add(convertedFile.getAbsolutePath());
                    String[] split = secondPiece.split("&&");
                    executeM4a(path, calFfmepg(Long.parseLong(split[0])), calFfmepg(Long.parseLong(split[1])), MainActivity.mStoragePathRubbish + name + "_2.mp3",2);
                }
                if (currentNum == 2) {
                    mJointList.add(convertedFile.getAbsolutePath());
                    executeM4a(path,calFfmepg(0), calFfmepg(0), MainActivity.mStoragePathRubbish + name + "_3.mp3",3);
                }
                if (currentNum == 3){
                    // The final M4A conversion is started from a new thread rather than directly
                    // inside this callback.
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            onConvertFormat(convertedFile.getAbsolutePath(),MainActivity.mStoragePathTailor + name + ".mp3",AudioFormat.M4A,0, 0);
                        }
                    }.start();

                }
            }
            @Override
            public void onFailure(Exception error) {
                if (mPlanDialog != null) {
                    mPlanDialog.dismiss();
                }
                Toast.makeText(ClipAudioActivity.this, "ERROR: " + error.getMessage(), Toast.LENGTH_LONG).show();
                closeLoading();
            }

            @Override
            public void onProgress(int progress) {
                // Each step adds its offset to progress/5, e.g. step 2 at 50 shows 10 + 40 = 50.
                if (currentNum==1){
                    //更新进度
                    if (mPlanDialog != null) {
                        mPlanDialog.setTitle("" + (progress / 5 + 20) );
                    }
                }
                if (currentNum==2){
                    //更新进度
                    if (mPlanDialog != null) {
                        mPlanDialog.setTitle("" + (progress / 5 + 40) );
                    }
                }
                if (currentNum==3){
                    //更新进度
                    if (mPlanDialog != null) {
                        mPlanDialog.setTitle("" + (progress / 5 + 60) );
                    }
                }
            }
        };

            // Reads the AAC copy at path and always writes AAC, so the intermediate pieces stay in
            // one format for the join.
            AndroidAudioConverter.with(this)
                .setFile(new File(path))
                .setFormat(AudioFormat.AAC)
                .setEndPath(outputPath)
                .setJointPath(mJointList.size() == 2 ? mJointList : null)
                .setStartTime(startTime)
                .setClipTime(clipLength)
                .setCallback(callback)
                .convert();
    }


    /**
     * Formats a millisecond count as HH:mm:ss.SSS by treating it as a GMT instant, e.g. 3723004
     * gives 01:02:03.004. Because HH is the hour of day, counts of 24 hours or more wrap around.
     */
    public String calFfmepg(long value) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
        // Fixing the zone at GMT keeps the device's time zone from shifting the hours.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(value);
    }


    /**
     * Picks the converter format from mMime, using the file extension to tell apart formats that
     * share a MIME type.
     */
    private AudioFormat getFormat() {
        AudioFormat format = null;
        String suffix = getSuffix(new File(audioPath));
        switch (mMime){
            case "audio/mpeg":
                format = AudioFormat.MP3;
                break;
            // AAC-family audio: suffix "m4a" gives M4A, and "aac" or anything else gives AAC.
            case "audio/mp4a-latm":
                if (suffix.equals("aac")){
                    format = AudioFormat.AAC;
                }else if (suffix.equals("m4a")) {
                    format = AudioFormat.M4A;
                } else {
                    format = AudioFormat.AAC;
                }
                break;
            // Raw audio: suffix "flac" gives FLAC, anything else WAV.
            case "audio/raw":
                if (suffix.equals("wav")){
                    format = AudioFormat.WAV;
                }else if (suffix.equals("flac")){
                    format = AudioFormat.FLAC;
                }else {
                    format = AudioFormat.WAV;
                }
                break;
            // Other MIME types fall back to the extension mapping, which returns null for
            // extensions it does not list.
            default:
                format = getFormat(suffix);
        }
        return format;
    }


    private void exit(final String filePath) {
        // Runs on the UI thread because it is called from converter callbacks and touches views,
        // toasts and the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The output path is passed to GreenDaoUtils.setUser before the scratch folder is
                // emptied.
                GreenDaoUtils.setUser(filePath,null);
                closeLoading();
                Toast.makeText(ClipAudioActivity.this, "裁剪完成", Toast.LENGTH_SHORT).show();
                //清空垃圾文件夹
                FileUtils.deleteFile(MainActivity.mStoragePathRubbish);
                finish();
                // After finish, the MainActivity instance is asked to switch tab with
                // onSelectTab(false).
                MainActivity.getInstance().onSelectTab(false);
            }
        });
    }

    /**
     * Returns the lower-case text after the last dot, e.g. "Track.M4A" gives "m4a"; null when the
     * file is missing, is a directory, has no dot or ends with one.
     */
    private static String getSuffix(File file) {
        if (file == null || !file.exists() || file.isDirectory()) return null;
        String fileName = file.getName();
        if (fileName.equals("") || fileName.endsWith(".")) return null;
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            // Locale.US keeps lower-casing independent of the device locale.
            return fileName.substring(index + 1).toLowerCase(Locale.US);
        } else {
            return null;
        }

    }

    private void initView() {
        mDoubleSlideSeekBar = findViewById(R.id.popupWindow_music_cut_doubleSlideSeekBar);
        mTextViewName = findViewById(R.id.name);
        mTextViewMusicTest = findViewById(R.id.popupWindow_music_cut_tv_musicTest);
        mButtonKeep = findViewById(R.id.keep_button);
        mShear_return_image = findViewById(R.id.shear_return_image);
        mStartTime = findViewById(R.id.start_time);
        mSelectedTime = findViewById(R.id.selected_time);
        mOverTime = findViewById(R.id.over_time);
        mLeftTime = findViewById(R.id.left_time);
        mRightTime = findViewById(R.id.right_time);
        mRetainMusic = findViewById(R.id.retain_music);
        mDeleteMusic = findViewById(R.id.delete_music);
        mTailorMusic = findViewById(R.id.tailor_music);
        mLeftLeft = findViewById(R.id.left_left);
        mLeftRight = findViewById(R.id.left_right);
        mRightLeft = findViewById(R.id.right_left);
        linKeep = findViewById(R.id.lin_keep);
        mRightRight = findViewById(R.id.right_right);
        // maxRule starts at the full length, so an untouched selection covers the whole file,
        // which cutAudio refuses.
        mDoubleSlideSeekBar.setBigRange(duration);
        maxRule = duration;
        mTextViewName.setText(audioName);
        mStartTime.setText(Html.fromHtml(MessageFormat.format(getString(R.string.start), "<br/><font color=#B3000000>00:00:00.000</font>")));
        mSelectedTime.setText(Html.fromHtml(MessageFormat.format(getString(R.string.selected), "<br/><font color=#B3000000>" + cal(duration) + "</font>")));
        mOverTime.setText(Html.fromHtml(MessageFormat.format(getString(R.string.over), "<br/><font color=#B3000000>" + cal(duration) + "</font>")));
        mLeftTime.setText("00:00:00.000");
        mRightTime.setText("" + cal(duration));

        // Back stops any preview only when MusicPlayer has a player, then closes the screen.
        mShear_return_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MusicPlayer.getMediaPlayer() != null) {
                    MusicPlayer.stop();
                }
                finish();
            }
        });

        //判断当前的音频类型
        try {
            // Each track overwrites mMime, so the last track's MIME type is the one kept; an
            // IOException leaves mMime unset.
            MediaExtractor extractor = new MediaExtractor();
            //设置数据源
            extractor.setDataSource(audioPath);
            // 获得媒体文件的音轨数
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                // 获取音轨的格式
                MediaFormat tf = extractor.getTrackFormat(i);
                // 获得音轨类型
                mMime = tf.getString(MediaFormat.KEY_MIME);
                Log.e("混沌","mime: "+mMime+"____"+i);
            }
            extractor.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback and empties the scratch folder, so pieces from a cut that never reached
        // exit are also removed.
        super.onDestroy();
        MusicPlayer.stop();
        FileUtils.deleteFile(MainActivity.mStoragePathRubbish);
    }


    @Override
    protected void onPause() {
        // MusicPlayer.reset runs on pause as well as on resume.
        super.onPause();
        MusicPlayer.reset();
    }


    @Override
    protected void onResume() {
        // Resetting again on resume returns the shared player to the same state on every return to
        // this screen.
        super.onResume();
        MusicPlayer.reset();
    }

    public String cal(long value) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
        // Same formatting as calFfmepg, used for the on-screen labels; e.g. 65000 gives
        // 00:01:05.000.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(value);
    }

    /**
     * 提示购买的dialog
     */
    public void initDialog(final Activity context,SaveInfo saveInfo) {
        // Shows the server's message with a cancel button and a buy button.
        final HintDialog hintDialog = new HintDialog(context);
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
                // A null nickname sends the user to LoginActivity, otherwise to BalanceActivity;
                // either way the dialog is dismissed.
                if (UserInfo.getNickname() == null) {
                    //跳转到登录
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    hintDialog.dismiss();
                } else {
                    Intent intent = new Intent(context, BalanceActivity.class);
                    startActivity(intent);
                    hintDialog.dismiss();
                }
            }
        });
        hintDialog.show();
    }
}
