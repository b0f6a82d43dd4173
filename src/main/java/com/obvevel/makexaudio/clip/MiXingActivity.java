/*
 * Lets the user mix up to three audio files into one MP3. initData loads paths from the launching
 * intent, and createAudio sorts them and rebuilds one track row and one volume control per file,
 * adding a placeholder row when fewer than three exist. Each file picked through the picker is
 * appended, and the rows are rebuilt. play toggles a preview through AudioGroupView. blend first
 * asks NetManage.save whether saving is allowed, then builds an ffmpeg command from each row's
 * delay and volume and runs it through AndroidAudioConverter. filelist and audiolayoutlist share
 * indexes, and isblend blocks a second mix while one is running.
 */
package com.obvevel.makexaudio.clip;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.zenbetro.filepicker.FilePicker;
import com.zenbetro.filepicker.model.EssFile;
import com.zenbetro.filepicker.util.JsonUtil;
import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.baen.SaveInfo;
import com.obvevel.makexaudio.baen.UserInfo;
import com.obvevel.makexaudio.launcher.BaseActivity;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.net.NetManage;
import com.obvevel.makexaudio.tab_me.LoginActivity;
import com.obvevel.makexaudio.utils.AudioTime;
import com.obvevel.makexaudio.utils.GreenDaoUtils;
import com.obvevel.makexaudio.widget.AudioGroupView;
import com.obvevel.makexaudio.widget.AudioLayoutView;
import com.obvevel.makexaudio.widget.HintDialog;
import com.obvevel.makexaudio.widget.LeftVolumeView;
import com.obvevel.makexaudio.widget.RenameDialog;
import com.obvevel.makexaudio.wxapi.BalanceActivity;
import com.githang.statusbar.StatusBarCompat;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MiXingActivity extends BaseActivity {
    /**
     * Passed to FilePicker and matched in onActivityResult to recognise the picker's result.
     */
    private static final int REQUEST_CODE_CHOOSE = 0;
    AudioGroupView audioGroup;
    TextView progressTnext;
    Button btPlay;
    Button btBlend;
    LinearLayout LeftVolumeFather;
    LinearLayout audiofather;
    LinearLayout mShearReturnImage;
    /**
     * Track paths in the order createAudio sorts them; entry i pairs with audiolayoutlist entry i
     * and with ffmpeg input i.
     */
    private List<String> filelist = new ArrayList<>();
    /**
     * Can hold one extra placeholder row after the real tracks, so mixing reads only the first
     * filelist.size() entries.
     */
    private List<AudioLayoutView> audiolayoutlist = new ArrayList<>();
    /**
     * Set when a mix starts and cleared only on failure; a successful mix finishes the activity
     * instead.
     */
    private boolean isblend = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mi_xing);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        // Binding must come before initView and initData, which dereference the bound fields.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; while registered, any String posted on the
        // default bus stops playback.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        mShearReturnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiXingActivity.this.finish();
            }
        });
    }

    private void initData() {
        // The launching intent must carry a "list" string-array extra; addAll needs a non-null
        // list.
        ArrayList<String> list = getIntent().getStringArrayListExtra("list");
        filelist.addAll(list);
        createAudio();
    }

    /**
     * Opens the picker for a single mp3 file. Each tip text comes from MainActivity.newCnfBean
     * when that entry is present and falls back to a fixed default otherwise. The result arrives
     * in onActivityResult under REQUEST_CODE_CHOOSE.
     */
    public void onClick() {
        FilePicker.from(this)
                .mchooseForBrowser()
                .setMaxCount(1)
                .setShowAlbum(true)
                .setShowFileLib(false)
                .setshowmultimedia(true)
                .setFileTypes("mp3")
                .setType("1")
                .requestCode(REQUEST_CODE_CHOOSE).setTipChoiceMedia(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMedia() != null ? MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMedia().getJoin() : "点击文件选中即可")
                .setTipChoiceMore(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMore() != null ? MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMore().getJoin() : "点击文件选中即可")
                .setTipChoiceAlbum(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAlbum() != null ? MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAlbum().getJoin() : "点击文件选中即可")
                .setTipChoiceWx(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceWx() != null ? MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceWx().getJoin() : "点击文件选中即可")
                .setTipChoiceAppLib(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAppLib() != null ? MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAppLib().getJoin() : "点击文件选中即可")
                .setTipChoiceQq(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceQq() != null ? MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceQq().getJoin() : "点击文件选中即可").start();
    }

    private void createAudio() {
        // Sorts by AudioTime.getTime in descending order: for values 30 and 50, compare(30, 50)
        // returns 1, so 50 comes first. That first track is the one amix's duration=first follows
        // in blend.
        Collections.sort(filelist, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                long o1data = AudioTime.getTime(o1);
                long o2data = AudioTime.getTime(o2);
                if (o1data == o2data) {
                    return 0;
                } else if (o1data > o2data) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        // Everything is cleared before rebuilding, because this runs again after each picker
        // result and would otherwise duplicate rows. audioGroup's view list and maxTime are reset
        // along with the layouts.
        audiofather.removeAllViews();
        audiolayoutlist.clear();
        audioGroup.audioViews.clear();
        audioGroup.maxTime = 0;
        LeftVolumeFather.removeAllViews();
        for (int i = 0; i < filelist.size(); i++) {
            // Each row gets its index i. Its LeftVolumeView wraps the same AudioView, so the left
            // column controls that row's track.
            AudioLayoutView audiolayoutview = new AudioLayoutView(MiXingActivity.this, audioGroup, filelist.get(i), i);
            audiofather.addView(audiolayoutview);
            audiolayoutlist.add(audiolayoutview);
            LeftVolumeView leftVolumeView = new LeftVolumeView(this, audiolayoutview.getAudioView(), i);
            LeftVolumeFather.addView(leftVolumeView);
        }
        // With fewer than three files, a placeholder row is appended with index 3. It is absent
        // from filelist, so it is never mixed. For example, two files give rows 0 and 1 plus
        // placeholder 3.
        if (filelist.size() < 3) {
            AudioLayoutView audiolayoutview = new AudioLayoutView(MiXingActivity.this, audioGroup, "添加音乐", 3);
            audiofather.addView(audiolayoutview);
            audiolayoutlist.add(audiolayoutview);
            LeftVolumeView leftVolumeView = new LeftVolumeView(this, audiolayoutview.getAudioView(), 3);
            LeftVolumeFather.addView(leftVolumeView);
        }
    }

    public void play(View view) {
        // The label is chosen from drawPlay before audioGroup.play() runs. While drawPlay is true,
        // the label returns to the preview text; otherwise it shows the stop text.
        if (audioGroup.drawPlay) {
            btPlay.setText("试听");
        } else {
            btPlay.setText("停止");
        }
        audioGroup.play();
    }

    @Subscribe
    public void onEvenMessage(String message) {
        // The message content is ignored; every String event stops playback and resets the button
        // label.
        if (audioGroup != null) {
            audioGroup.stop();
        }
        btPlay.setText("试听");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer delivers to this activity, and stops playback so the
        // group does not keep playing after the screen closes.
        EventBus.getDefault().unregister(this);
        if (audioGroup != null) {
            audioGroup.stop();
        }
    }

    public void blend(View view) {
        showLoading();
        // The save request, sent with the argument "26", decides whether mixing may proceed. Only
        // a response with code 200 and a true flag starts a mix.
        NetManage.save(MiXingActivity.this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                closeLoading();
                SaveInfo mSaveInfo = JsonUtil.parseJsonToBean(info.getRetDetail(), SaveInfo.class);
                if (mSaveInfo != null && mSaveInfo.getCode() == 200) {
                    boolean isSave = mSaveInfo.getData().isFlag();
                    Log.e("error", "errr" + isSave);
                    if (isSave) {
                        // An active preview is toggled off through play so the label and group
                        // state match before mixing.
                        if (audioGroup.drawPlay) {
                            play(view);
                        }
                        // isblend stays true after a mix starts, so later presses only show a
                        // toast until the mix fails or the activity finishes.
                        if (isblend) {
                            Toast.makeText(MiXingActivity.this, "正在混音中，请稍后！", Toast.LENGTH_SHORT).show();
                        } else {
                            showLoading();
                            isblend = true;
                            // The output name joins the storage path, a fixed prefix and getTime's
                            // timestamp.
                            String outputPath = MainActivity.mStoragePath + "混音_" + getTime() + ".mp3";
                            // The array holds a pair of entries per input plus seven fixed
                            // entries. With 2 files it has 11: ffmpeg, -i, file0, -i, file1,
                            // -filter_complex, filter, -map, [aout], -y, output.
                            String[] command = new String[filelist.size() * 2 + 7];
                            command[0] = "ffmpeg";
                            Log.e("error", "文件长度的+" + filelist.size());
                            String filterChains = "";
                            String mixInputs = "";
                            for (int i = 0; i < filelist.size(); i++) {
                                command[i * 2 + 1] = "-i";
                                command[i * 2 + 2] = filelist.get(i);
                                float playVolume = audiolayoutlist.get(i).getAudioView().getplayVolume();
                                // Each input gets its row's delay filter, then is converted to
                                // 44100 Hz stereo float and scaled by the row's volume. For
                                // example, input 0 at volume 0.5 yields
                                // "[0]<delay>,aformat=...,volume=0.5[a0];".
                                filterChains = filterChains + "[" + i + "]" + audiolayoutlist.get(i).getAudioView().getdelayedString() + ",aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + playVolume + "[a" + i + "];";
                                mixInputs = mixInputs + "[a" + i + "]";
                            }
                            command[filelist.size() * 2 + 1] = "-filter_complex";
                            // The labelled outputs [a0][a1]... feed amix with the real file count,
                            // and duration=first makes the output as long as the first input.
                            command[filelist.size() * 2 + 2] = filterChains + mixInputs + "amix=inputs=" + filelist.size() + ":duration=first[aout]";
                            command[filelist.size() * 2 + 3] = "-map";
                            command[filelist.size() * 2 + 4] = "[aout]";
                            command[filelist.size() * 2 + 5] = "-y";
                            command[filelist.size() * 2 + 6] = outputPath;

                            Log.e("error", "长度 ：" + command.length);
                            executeMixing(command, outputPath);
                        }

                    } else {
                        // A false flag shows a dialog with the server's message. Its confirm
                        // button opens LoginActivity when there is no nickname, and
                        // BalanceActivity otherwise.
                        closeLoading();
                        final HintDialog mDialog = new HintDialog(MiXingActivity.this);
                        mDialog.setMessage(mSaveInfo.getMsg());
                        mDialog.setNoOnclickListener("取消", new RenameDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                mDialog.dismiss();
                            }
                        });
                        mDialog.setYesOnclickListener("立即购买", new RenameDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                if (UserInfo.getNickname() == null) {
                                    Intent intent = new Intent(MiXingActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    mDialog.dismiss();
                                    return;
                                }
                                Intent intent = new Intent(MiXingActivity.this, BalanceActivity.class);
                                startActivity(intent);
                                mDialog.dismiss();
                            }
                        });
                        mDialog.show();
                    }

                } else {
                    // A response that fails to parse or lacks code 200 only closes the loading
                    // indicator.
                    closeLoading();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Log.e("error", info.getRetDetail());
                // On a request failure, the response's message text is shown and loading is
                // closed; no mix starts.
                Toast.makeText(MiXingActivity.this, info.getResponse().message(), Toast.LENGTH_LONG).show();
                closeLoading();
            }
        }, "26");
    }

    /**
     * Formats the current time with a pattern that includes date markers and a time with colons.
     * Here it is used only for the mix's output file name.
     */
    public static String getTime() {
        //日期格式了
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return sdf.format(System.currentTimeMillis());
    }

    public void executeMixing(String[] command, String outputPath) {
        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                Toast.makeText(MiXingActivity.this, "成功", Toast.LENGTH_SHORT).show();
                closeLoading();
                // On success, the result path is stored through GreenDaoUtils, this screen closes,
                // and MainActivity switches tab with false.
                GreenDaoUtils.setUser(convertedFile.getAbsolutePath(), null);
                MiXingActivity.this.finish();
                MainActivity.getInstance().onSelectTab(false);
            }

            @Override
            public void onFailure(Exception error) {
                Toast.makeText(MiXingActivity.this, "混音失败", Toast.LENGTH_SHORT).show();
                closeLoading();
                // allow another attempt after a failed mix
                isblend = false;
            }

            @Override
            public void onProgress(int progress) {
            }
        };

        Log.e("error", "长度" + command.length);
        // The converter receives the prebuilt command together with outputPath as its end path and
        // reports through the callback above.
        AndroidAudioConverter.with(this)
                .setCallback(callback)
                .setFormat(AudioFormat.MP3)
                .setEndPath(outputPath)
                .convertCmd(command);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the track list unchanged.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == REQUEST_CODE_CHOOSE) {
            // maxCount is 1, so this normally holds one file. Several paths would be joined with
            // no separator.
            ArrayList<EssFile> list = data.getParcelableArrayListExtra("extra_result_selection");
            StringBuilder path = new StringBuilder();
            for (EssFile essFile : list) {
                path.append(essFile.getAbsolutePath());
            }

            File f = new File(path.toString());
            // Files of 1024 bytes or less are rejected, and File.length returns 0 for a missing
            // path. createAudio runs either way, re-sorting and rebuilding the rows.
            if (f.length() > 1024) {
                filelist.add(path.toString());
            } else {
                Toast.makeText(this, "文件不能小于1KB！", Toast.LENGTH_SHORT).show();
            }
            createAudio();
        }

    }
}
