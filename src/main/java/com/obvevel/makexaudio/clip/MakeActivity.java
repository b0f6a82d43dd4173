/*
 * Drives the record screen through onViewClicked. The record button toggles RecordManager between
 * recording and paused while a Handler ticks a seconds counter, the play button previews the
 * recording or a mix, and the keep button asks for a file name. Saving takes one of two paths:
 * without an accompaniment, keep re-encodes the recording through AndroidAudioConverter; with one,
 * blend first asks the server through NetManage.save, then builds an ffmpeg amix command that
 * executeCommand runs. Boolean fields shared between click handlers and async callbacks choose
 * each branch, and keepOk tells onDestroy whether the temporary files must go.
 */
package com.obvevel.makexaudio.clip;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.bumptech.glide.Glide;
import com.zenbetro.filepicker.FilePicker;
import com.zenbetro.filepicker.model.EssFile;
import com.zenbetro.filepicker.util.JsonUtil;
import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.app.MyApplication;
import com.obvevel.makexaudio.baen.SaveInfo;
import com.obvevel.makexaudio.baen.UserInfo;
import com.obvevel.makexaudio.launcher.BaseActivity;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.net.NetManage;
import com.obvevel.makexaudio.tab_me.LoginActivity;
import com.obvevel.makexaudio.utils.AudioTime;
import com.obvevel.makexaudio.utils.FileUtils;
import com.obvevel.makexaudio.utils.GreenDaoUtils;
import com.obvevel.makexaudio.utils.MusicPlayer;
import com.obvevel.makexaudio.utils.TimeUtil;
import com.obvevel.makexaudio.widget.HintDialog;
import com.obvevel.makexaudio.widget.RenameDialog;
import com.obvevel.makexaudio.wxapi.BalanceActivity;
import com.githang.statusbar.StatusBarCompat;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Records a clip to MP3, optionally mixes it with one picked accompaniment through an ffmpeg
 * command, and saves the result under saveDir. The recording lives in a temporary directory that is
 * deleted on save or when the screen closes unsaved.
 */
public class MakeActivity extends BaseActivity {
    /**
     * The package-private view fields are filled by MakeActivity$$ViewBinder during
     * ButterKnife.bind and nulled by its unbind.
     */
    LinearLayout shearReturnImage;
    TextView tvTimte;

    Button btnAccompany;
    private final static int REQUEST_CODE_CHOOSE = 1000;
    /**
     * True when the next img_make press starts or resumes recording; false while recording, so
     * that press pauses instead.
     */
    public boolean istranscribe = true;
    /**
     * Only the first start calls recordManager.start(); every later start calls resume().
     */
    private boolean isfirstluyin = true;
    /**
     * Absolute path of the last mixed output from executeCommand. It is null until a mix succeeds,
     * and it goes back to null when recording restarts, which also deletes the file.
     */
    private String mixPath=null;

    String mMime;
    public File path;
    private RecordManager recordManager;
    private String recordDir;
    /**
     * Set when a file name is confirmed. It tells executeCommand to store the mix and close rather
     * than preview it.
     */
    private boolean isKeep=false;
    /**
     * Holds back a second mix request while one is under way. blend sets it; img_make (when a mix
     * exists) and btn_keep clear it.
     */
    private boolean isblend=false;
    /**
     * Total seconds across all takes. Pausing stops the timer but never resets this count.
     */
    private int recordSeconds = 0;
    /**
     * Stays true until a save succeeds or the purchase dialog sends the user to log in. onDestroy
     * deletes the temporary files only while it is true.
     */
    private boolean keepOk = true;
    private float mVolume = 1.0f;
    /**
     * The millisecond timestamp makes this root unique per activity instance, and recordDir is
     * created beneath it.
     */
    private String recordRoot = MainActivity.mStoragePath+"录音_"+ System.currentTimeMillis();
    private boolean recordirState = false;

    ImageView imgBack;
    ImageView imgMake;
    ImageView imgBofan;
    private float mSpeed = 1.0f;
    private boolean isFirstRecodir = true;
    TextView tvState;
    private String recordingPath;
    private String accompanimentPath;
    /**
     * Set once a picked accompaniment passes the 1 KB check; it makes saving and previewing go
     * through blend instead of keep.
     */
    private boolean isHunYin = false;
    private boolean isbofang = true;
    private String filename = "录音_"+ MiXingActivity.getTime();
    Button btnKeep;
    /**
     * Final files are written as saveDir plus the chosen name, concatenated with no separator
     * added.
     */
    private String saveDir = MainActivity.mStoragePath;

    /**
     * Becomes true on the first img_make press; from then on, leaving the screen asks for
     * confirmation.
     */
    private boolean isRecor = false;
    /**
     * reName shows this name without its extension, and a preview mix is written to saveDir under
     * it.
     */
    private String defaultFileName = "录音_" + getFilenameDateTime()+".mp3";
    /**
     * Inputs of the ffmpeg mix in input order: the recording first, the accompaniment second.
     */
    private ArrayList<String> filelist;

    /**
     * Created with the activity on the UI thread, so runnable runs there and can set tvTimte
     * directly.
     */
    private Handler timerHandler = new Handler();
    /**
     * Counts elapsed recording seconds, re-posting itself every 1000 ms until getRecord(false)
     * clears timerHandler.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            recordSeconds++;
            String time = TimeUtil.secondToTime(recordSeconds);
            tvTimte.setText(time);
            timerHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind so the ids resolve. The recorder is
        // switched to MP3 before initRecord points it at a fresh directory.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorwhite),  true);
        filelist = new ArrayList<String>();
        RecordManager.getInstance().init(MyApplication.getInstance(), false);
        recordManager = RecordManager.getInstance();
        recordManager.init(MyApplication.getInstance(), false);
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        initRecord();
        createAudio();

    }

    /**
     * 初始化录音
     */
    private void initRecord() {
        // Each call gives a new timestamped folder under recordRoot's 录音 subfolder. Later code
        // takes the first entry of this folder as the recording.
        recordDir = String.format(Locale.getDefault(), "%s/录音/录音" + System.currentTimeMillis() + "/", recordRoot);
        recordManager.changeRecordDir(recordDir);

        recordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                // recordingPath points at the raw recording, which blend uses as mixer input 0.
                recordingPath = result.getPath();
                Log.e("录音",recordingPath+",,"+result.getPath());
            }
        });
        recordManager.setRecordFftDataListener(new RecordFftDataListener() {
            @Override
            public void onFftData(byte[] data) {
                // 去掉前36字节的头部数据
                byte[] audioData = new byte[data.length - 36];

                for (int i = 0; i < audioData.length; i++) {
                    audioData[i] = data[i + 36];
                }

            }
        });


    }

    /**
     * Every bound view's debounced click lands here, and the view id picks the action.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shear_return_image:
                getDialg();
                break;
            case R.id.btn_accompany:
                // Lets the user pick exactly one mp3. Each tip string falls back to a fixed text
                // when the server config lacks it, and the choice returns to onActivityResult
                // under REQUEST_CODE_CHOOSE.
                FilePicker.from(this).mchooseForBrowser()
                        .setMaxCount(1)
                        .setShowAlbum(true)
                        .setShowFileLib(false)
                        .setshowmultimedia(true)
                        .setFileTypes("mp3")//通过后缀区分
                        .setType("1")
                        .requestCode(REQUEST_CODE_CHOOSE)
                        .setTipChoiceMedia(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMedia()!=null?MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMedia().getTranscode():"点击文件选中即可")
                        .setTipChoiceMore(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMore()!=null?MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMore().getTranscode():"点击文件选中即可")
                        .setTipChoiceAlbum(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAlbum()!=null?MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAlbum().getTranscode():"点击文件选中即可")
                        .setTipChoiceWx(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceWx()!=null?MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceWx().getTranscode():"点击文件选中即可")
                        .setTipChoiceAppLib(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAppLib()!=null?MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAppLib().getTranscode():"点击文件选中即可")
                        .setTipChoiceQq(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceQq()!=null?MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceQq().getTranscode():"点击文件选中即可")
                        .start();
                break;
            case R.id.img_back:
                getDialg();
                break;
            case R.id.img_make:
                isRecor = true;
                // A new take makes an existing mix stale: its file is deleted and the flags reset,
                // so the next play or save mixes again.
                if (mixPath!=null) {
                    new File(mixPath).delete();
                    mixPath = null;
                    bofanghunyin = true;
                    isblend = false;

                }
                // Starting: back and play are hidden so no preview runs over the recorder, the
                // one-second timer restarts, then the recorder starts or resumes.
                if (istranscribe) {
                    recordirState = true;
                     istranscribe =false;
                    imgBack.setVisibility(View.GONE);
                     imgBofan.setVisibility(View.GONE);
                    tvState.setText("录音中");
                    imgMake.setImageResource(R.drawable.zanting);
                    // A preview of the earlier recording is stale now, so the next press on
                    // img_bofan plays afresh.
                    MusicPlayer.stop();
                    isFirstRecodir = true;
                    bofanghunyin = true;
                    imgBofan.setImageResource(R.mipmap.bofang);
                     getRecord(recordirState);
                     if (isfirstluyin) {
                         isfirstluyin= false;

                         recordManager.start();
                     } else {
                         if (!isfirstluyin) {
                             recordManager.resume();
                         }
                     }
                 } else if (!istranscribe){
                     recordirState = false;
                    tvState.setText("继续录制");
                     btnKeep.setVisibility(View.VISIBLE);
                     istranscribe = true;
                    imgBofan.setVisibility(View.VISIBLE);
                    imgBack.setVisibility(View.VISIBLE);
                    imgMake.setImageResource(R.drawable.luyin);
                    getRecord(recordirState);
                     recordManager.pause();
                }
                break;
            case R.id.img_bofan:
                Log.e("录音12","当前点击记录");
                // The first press with no player plays the recording, or the mix when an
                // accompaniment was picked. Later presses toggle pause and resume via isPaused.
                if (MusicPlayer.getMediaPlayer()==null&&isFirstRecodir) {

                    if (bofanghunyin) {
                        bofanghunyin = false;
                        filename = BaseActivity.name;
                        // Assumes recordDir already holds the recorded file and takes its first
                        // entry.
                        File file = new File(recordDir).listFiles()[0];
                        Log.e("录音12","当前点击记录"+file.getPath());
                        if (isHunYin) {

                            recordingPath = file.getPath();
                            // Mix on demand only when no mixed file exists yet; executeCommand plays
                            // it once ffmpeg finishes.
                            if (mixPath==null) {
                                blend(saveDir+defaultFileName);
                            }else {

                                Log.e("录音123",mixPath);

                                startMusic(mixPath);
                            }
                        } else {
                            startMusic(file.getPath());
                        }
                    }
                    // Set even when bofanghunyin was already false, so later presses go to the
                    // pause and resume branch.
                    isFirstRecodir = false;
                    isPaused = false;
                    Glide.with(this).load(R.mipmap.zanting1).into(imgBofan);
                } else {
                    if (isPaused) {
                        isPaused = false;
                        imgBofan.setImageResource(R.mipmap.zanting1);

                        MusicPlayer.reStart();

                    } else {
                        isPaused = true;
                        imgBofan.setImageResource(R.mipmap.bofang);

                        MusicPlayer.pause();
                    }
                }
                break;
            case R.id.btn_keep:
                // Recording pauses and the timer stops before the name is asked. Clearing isblend
                // lets the save-time mix run even after a preview mix.
                isblend = false;
                recordManager.pause();
                getRecord(false);
                imgBofan.setVisibility(View.VISIBLE);
                imgBack.setVisibility(View.VISIBLE);
                imgMake.setImageResource(R.drawable.luyin);
                tvState.setText("继续录制");
                reName(defaultFileName);
                break;
        }
    }

    private void getRecord(boolean recordirState) {
        // true restarts the one-second tick. Removing first keeps a second call from posting
        // runnable twice, which would add two seconds per second. false drops every pending
        // message on timerHandler.
        if (recordirState) {
            timerHandler.removeCallbacks(runnable); //停止计时
            timerHandler.postDelayed(runnable, 1000);
        } else {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * True when the next first-play press should start playback. It is cleared once playback
     * begins and restored on completion, on a new take, or when a mix is refused.
     */
    private boolean bofanghunyin = true;
    /**
     * Pause toggle of the preview player; it is set false whenever playback begins.
     */
    private boolean isPaused = true;

    private void startMusic(String path) {
        // play2 must have created MusicPlayer's MediaPlayer before the following calls set the
        // music stream, half volume on both channels and looping on it.
        MusicPlayer.play2(this, path, 0);
        MusicPlayer.getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
        MusicPlayer.getMediaPlayer().setVolume(0.5f, 0.5f);
        MusicPlayer.getMediaPlayer().setLooping(true);

        MusicPlayer.setOnCompletionListener(new MusicPlayer.onCompletionListener() {
            @Override
            public void onCompletion() {
                // Resets the play state so the next img_bofan press starts playback afresh.
                isFirstRecodir = true;
                bofanghunyin = true;
                imgBofan.setImageResource(R.mipmap.bofang);
                // 播放结束执行操作
                MusicPlayer.stop();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker is handled; createAudio still runs for any
        // result.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            ArrayList<EssFile> list = data.getParcelableArrayListExtra("extra_result_selection");
            // Paths of all selected files are joined. With setMaxCount(1) this is the single
            // chosen path, and an empty selection gives a zero-length path that fails the size
            // check.
            StringBuilder sb = new StringBuilder();
            for (EssFile f : list) {
                sb.append(f.getAbsolutePath());
            }

            // Files of 1024 bytes or less are refused; for example, a 900-byte mp3 only shows the
            // toast and leaves isHunYin as it was.
            if (new File(sb.toString()).length() > 1 * 1024) {
                btnAccompany.setText("已选择伴奏");
                isHunYin=true;
                accompanimentPath=sb.toString();
            } else {
                Toast.makeText(this, "文件不能小于1KB！", Toast.LENGTH_LONG).show();
            }
        }
        createAudio();

    }

    public void keep(String path) {

        // Saves without an accompaniment: the first file in recordDir is re-encoded to MP3 at path
        // with volume 0.5 and speed 1, and the loading view stays up until the callback. Success
        // removes the temporary folder, records the file through GreenDaoUtils.setUser and returns
        // to MainActivity's tab; failure shows the error and keeps the recording.
        showLoading();
        IConvertCallback callBack = new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                closeLoading();
                // Clearing keepOk stops onDestroy from deleting files after finish.
                keepOk = false;
                File file = new File(recordDir);
                if (file.exists()) {

                    FileUtils.deleteFile(file);
                }
                GreenDaoUtils.setUser(convertedFile.getPath(), null);
                finish();
                MainActivity.getInstance().onSelectTab(false);
                Toast.makeText(MakeActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Exception error) {
                closeLoading();

                Toast.makeText(MakeActivity.this, "ERROR: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
            public void onProgress(int progress) {

            }
        };

        // Assumes recordDir holds at least one file; the recording is its first entry.
        File file = new File(recordDir).listFiles()[0];
        Log.e("录音",String.valueOf(file.exists()));
        File fileout = new File(saveDir);
        try {
            AndroidAudioConverter.with(this).setFile(file)
                    .setFormat(AudioFormat.MP3)
                    .setCallback(callBack)
                    .setVolume(String.valueOf(0.5f))
                    .setSpeed(String.valueOf(1))
                    .setEndPath(path)
                    .convert();


        } catch (Exception e) {
            e.printStackTrace();
            Log.e("录音",e.getMessage());
        }

    }


    private void executeCommand(String[] command, String endPath) {

        // Runs the ffmpeg argument array through AndroidAudioConverter with endPath as the output.
        // The success callback serves both callers: with isKeep set, the mix is stored and the
        // screen closes; otherwise it plays as a preview. The loading view closes on success, on
        // failure and on a synchronous exception.
        Log.e("cmd", command.toString());
        IConvertCallback callBack = new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                closeLoading();
                // Recording mixPath lets a later play press reuse the file, and lets onDestroy
                // delete it if nothing is saved.
                mixPath = convertedFile.getAbsolutePath();
                if (isKeep) {
                    keepOk = false;
                    GreenDaoUtils.setUser(mixPath, null);
                    deleteFile();
                    finish();
                    MainActivity.getInstance().onSelectTab(false);
                    Toast.makeText(MakeActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

                } else {

                startMusic(mixPath);

                }
            }

            @Override
            public void onFailure(Exception error) {
                System.out.println(error.getMessage());
                closeLoading();
                Toast.makeText(MakeActivity.this, "ERROR: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }

            public void onProgress(int progress) {

            }
        };


        try {
            AndroidAudioConverter.with(this).setCallback(callBack).
                    setFormat(AudioFormat.MP3)

                    .setEndPath(endPath).convertCmd(command);
        } catch (Exception e) {
            e.printStackTrace();
            closeLoading();

            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    private AudioFormat getFormat() {
        // Maps mMime, refined by the suffix getSuffix reads from recordDir, to a converter format.
        // MPEG gives MP3; AAC gives M4A only for an m4a suffix and AAC otherwise; raw gives FLAC
        // only for flac and WAV otherwise; any other mime gives MP3.
        final File source = new File(recordDir);

        final String sourceMime= getSuffix(source);

        switch (mMime) {
            case MediaFormat.MIMETYPE_AUDIO_MPEG:
                return AudioFormat.MP3;
            case MediaFormat.MIMETYPE_AUDIO_AAC:
                switch (sourceMime) {
                    case "aac":
                        return AudioFormat.AAC;
                    case "m4a":
                        return AudioFormat.M4A;
                    default:
                        return AudioFormat.AAC;
                }
            case MediaFormat.MIMETYPE_AUDIO_RAW:
                switch (sourceMime) {
                    case "wav":
                        return AudioFormat.WAV;
                    case "flac":
                        return AudioFormat.FLAC;
                    default:
                        return AudioFormat.WAV;
                }
            default:
                return AudioFormat.MP3;
        }

    }

    private static String getSuffix(File file) {
        // Returns the lower-case text after the last dot: Track.MP3 gives mp3 and a.b.WAV gives
        // wav. It returns null for a null, missing or directory file, an empty name, a trailing
        // dot or a name with no dot. Locale.US keeps the lower-casing the same in every device
        // language.
        if (file == null || !file.exists() || file.isDirectory()) {
            return null;
        }
        String fileName = file.getName();
        if (fileName.equals("") || fileName.endsWith(".")) {
            return null;
        }
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            return fileName.substring(index + 1).toLowerCase(Locale.US);
        } else {
            return null;
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through getDialg, so an unsaved recording is confirmed
        // first; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            getDialg();
            return true;
        }
        return false;
    }

    private void getDialg() {

        // Closes at once if nothing was recorded; otherwise only the confirm button finishes.
        // Finishing leaves onDestroy to delete the unsaved files.
        if (!isRecor) {
            this.finish();
        } else {
            showInfoDialog2("录音未保存,您确定要退出吗？", "取消", "确定", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MakeActivity.this.finish();
                }
            });
        }

    }

    /**
     * 合成
     */

    public void blend(final String endPath) {
        // Asks the server, through NetManage.save with code 26, whether mixing is allowed before
        // building the command. A 200 reply with flag true mixes unless isblend shows a mix
        // running. Flag false resets the play state and offers a purchase dialog. Any other reply,
        // or a network failure, only closes the loading view.
        showLoading();
        NetManage.save(MakeActivity.this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                closeLoading();
                SaveInfo saveInfo = JsonUtil.parseJsonToBean(info.getRetDetail(), SaveInfo.class);
                if (saveInfo != null) {
                    if (saveInfo.getCode() == 200) {
                        if (saveInfo.getData().isFlag()) {
                            if (isblend) {
                                Toast.makeText(MakeActivity.this, "正在保存中，请稍后！", Toast.LENGTH_LONG).show();
                            } else {


                                showLoading();
                                isblend = true;
                                File file = new File(recordingPath);
                                File accompanimentFile = new File(accompanimentPath);
                                filelist.clear();
                                filelist.add(file.getPath());
                                filelist.add(accompanimentFile.getPath());
                                // Seven fixed slots plus an -i and a path per input. With two
                                // inputs that is 11 entries: ffmpeg, -i, recording, -i,
                                // accompaniment, -filter_complex, filter graph, -map, [aout], -y,
                                // endPath.
                                String[] command = new String[7 + filelist.size() * 2];
                                command[0] = "ffmpeg";

                                Log.e("error", "文件长度的+"+filelist.size());
                                String filterChains = "";
                                String mixInputs = "";


                                for (int i = 0; i < filelist.size(); i++) {
                                    {
                                        command[i * 2 + 1] = "-i";
                                        command[i * 2 + 2] = filelist.get(i);

                                    }

                                    // For two inputs the graph reads
                                    // [0]adelay=0.0|0.0,aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=1[a0];[1]…[a1];[a0][a1]amix=inputs=2:duration=first[aout].
                                    // Both inputs are brought to 44.1 kHz float stereo before
                                    // mixing.
                                    filterChains += "[" + i + "]" + getdelayedString(i) + ",aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=1[a" + i + "];";
                                    mixInputs += "[a" + i + "]";

                                }

                                command[1 + filelist.size() * 2] = "-filter_complex";
                                Log.e("下",""+command.length);
                                try {

                                    // duration=first ends the output with input 0, the recording,
                                    // so a longer accompaniment is cut to the recording's length.
                                    command[2 + filelist.size() * 2
                                            ] = filterChains + mixInputs + "amix=inputs=" + filelist.size() + ":duration=first[aout]";

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    Log.e("录音2", ex.getMessage());
                                }
                                try {
                                    command[3 + filelist.size() * 2] = "-map";
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    Log.e("录音3", ex.getMessage());
                                }


                                try {
                                    command[4 + filelist.size() * 2] = "[aout]";
                                    // -y lets ffmpeg overwrite an existing file at endPath.
                                    command[5 + filelist.size() * 2] = "-y";
                                    command[6 + filelist.size() * 2] = endPath;


                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    Log.e("录音err", ex.getMessage());
                                }
                                Log.e("录音", command.toString());

                                executeCommand(command, endPath);

                            }


                        } else {
                            // Refused: the play state resets so the next press can try again, and
                            // a dialog shows the server's message with a purchase option.
                            bofanghunyin = true;
                            isFirstRecodir = true;
                            Glide.with(MakeActivity.this).load(R.mipmap.bofang).into(imgBofan);
                            HintDialog hintDialog = new HintDialog(MakeActivity.this);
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

                                    // With no nickname the user goes to log in. Clearing keepOk
                                    // means onDestroy keeps the files if this screen is destroyed
                                    // meanwhile.
                                    if (UserInfo.getNickname() == null) {
                                        keepOk = false;
                                        Intent intent = new Intent(MakeActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        hintDialog.dismiss();

                                    } else {
                                        Intent intent = new Intent(MakeActivity.this, BalanceActivity.class);
                                        startActivity(intent);
                                        hintDialog.dismiss();

                                    }
                                }
                            });
                            hintDialog.show();

                        }


                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                closeLoading();
            }
        }, "26");
    }

    public String getdelayedString(int i) {
        // Returns adelay=0.0|0.0 for every i, so no input is shifted in time.
        String delayString = "adelay=";

        delayString+="0.0|0.0";

        return delayString;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.e("录音", "当前走了o");
        // keepOk is still true when nothing was saved, so the temporary folder is deleted.
        if (keepOk) {
            deleteFile();
            // An unsaved preview mix goes with the recording.
            if (mixPath != null) {
                new File(mixPath).delete();
            }
        } else {
            Log.e("eroor", "delete");
        }
        // Whatever the save state, the recorder is paused and then stopped, and the timer is
        // cleared.
        recordManager.pause();
        recordManager.stop();
        getRecord(false);

    }

    /**
     * 删除錄音临时文件夹
     */
    private void deleteFile() {
        // Removes the whole temporary recording folder through FileUtils; a missing folder is
        // skipped.
        File file = new File(recordDir);
        if (file.exists()) {
            FileUtils.deleteFile(file);
        }
    }

    /**
     * 获取录音时长
     */
    public long getAudioFileVoiceTime(String path) {
        // Gives the duration in milliseconds from MediaPlayer.getDuration after a synchronous
        // prepare. It returns 0 for a null or empty path or any IOException.
        if (path == null || path.isEmpty()) {
            return 0;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            FileInputStream mInputStream = new FileInputStream(path);
            mediaPlayer.setDataSource(mInputStream.getFD());
            mediaPlayer.prepare();

            return mediaPlayer.getDuration();
        } catch (IOException e) {
            return 0;
        } finally {
            // The finally block releases the player on every path, including the early return of
            // the duration.
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 按 AudioTime.getTime 的值降序排序
     */
    private void createAudio() {

        // The comparator puts larger AudioTime.getTime values first, and equal values keep their
        // order because Collections.sort is stable. blend clears and refills filelist before it
        // builds the command.
        Collections.sort(filelist, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                long m = AudioTime.getTime(o1);
                long n = AudioTime.getTime(o2);
                if (m == n) {
                    return 0;
                }
                else if (m > n) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
    }


    public void reName(String replace){

        // Shows a rename dialog. A confirmed name gets replace's extension unless it already ends
        // with it, then goes to blend when an accompaniment is chosen, or to keep otherwise.
        final RenameDialog renameDialog = new RenameDialog(this);
        //显示Dialog之前，调用它的setTitle（），setMessage（）等方法设置信息
        char[] acr = replace.toCharArray();
        int length = acr.length;
        // extension ends up as the recognised one, or empty if replace ends in none of the
        // four.
        String extension = "";
        if (replace.endsWith(".mp3")) {
            extension = ".mp3";
        }
        if (replace.endsWith(".aac")) {
            extension = ".aac";
        }
        if (replace.endsWith(".m4a")) {
            extension = ".m4a";
        }
        if (replace.endsWith(".wav")) {
            extension = ".wav";
        }
        // Drops the last four characters for the title, so take.mp3 becomes take; replace needs at
        // least four characters.
        StringBuilder title = new StringBuilder(replace).replace(replace.length() - 4, replace.length(), "");
        Log.e("pathnam", title.toString());
        renameDialog.setTitle(title.toString());
        renameDialog.setMessage("为新文件起名");
        //为确定按钮设置点击监听
        String finalExtension = extension;
        renameDialog.setYesOnclickListener("确定", new RenameDialog.onYesOnclickListener() {

            @Override
            public void onYesClick() {

                String s = renameDialog.getmRuname_dialog_edit().getText().toString().trim();
                // Names are trimmed; a blank one only shows a toast and leaves the dialog open.
                if (!s.isEmpty()) {

                    StringBuilder stringBuilder = new StringBuilder(s);
                    // With extension .mp3, mine becomes mine.mp3, while mine.mp3 stays as it is.
                    if (!s.endsWith(finalExtension)) {
                        stringBuilder.append(finalExtension);
                    }
                    if (stringBuilder.toString() == null || stringBuilder.equals("")) {
                        Toast.makeText(MakeActivity.this, "请输入文件名", Toast.LENGTH_LONG).show();
                    } else {

                        // isKeep makes executeCommand store the result and close once the mix
                        // finishes.
                        isKeep = true;
                        filename = name;
                        if (isHunYin) {
                            try {
                                File file = new File(recordDir).listFiles()[0];
                                // recordingPath is refreshed from recordDir, since blend reads it
                                // as mixer input 0.
                                recordingPath = file.getPath();

                                blend(saveDir + stringBuilder.toString());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Log.e("erroer", ex.getMessage());
                            }
                        } else {
                            keep(saveDir + stringBuilder.toString());
                        }

                    }
                    renameDialog.dismiss();
                } else {
                    Toast.makeText(MakeActivity.this, "文件名不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        renameDialog.setNoOnclickListener("取消", new RenameDialog.onNoOnclickListener() {

            @Override
            public void onNoClick() {
                // Cancel leaves the recorder paused by btn_keep, as the screen shows; the record
                // button resumes it.
                istranscribe = true;
                renameDialog.dismiss();
            }
        });

        renameDialog.show();
    }

    /**
     * 创建文件名
     */
    private String getFilenameDateTime() {
        // Gives month, day, hour, minute and second with Chinese unit characters and no year. The
        // pattern holds no colons or slashes.
        return new SimpleDateFormat("MM月dd日 HH点mm分ss秒", Locale.getDefault())
                .format(new Date());
    }
}
