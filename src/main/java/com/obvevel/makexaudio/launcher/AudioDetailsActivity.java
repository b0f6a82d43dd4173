/*
 * Shows one audio file, plays it with a spinning disc and a seek bar, and offers actions on it:
 * speed and volume changes saved through AndroidAudioConverter, format conversion, trimming in
 * ClipAudioActivity, renaming, deleting and sharing. The intent extra "type" picks the source: "2"
 * builds a User from a "path" extra and opens straight into the speed editor, and any other value
 * reads a User parcel from "data". Playback goes through the static MusicPlayer, and a Handler
 * runnable polls its position every second to drive the seek bar and the time label. Trimming,
 * speed change and conversion first ask NetManage.save and show a purchase prompt when the server
 * refuses. Saved results are recorded through GreenDaoUtils before this screen closes.
 */
package com.obvevel.makexaudio.launcher;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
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
import com.obvevel.makexaudio.baen.User;
import com.obvevel.makexaudio.baen.UserInfo;
import com.obvevel.makexaudio.clip.ClipAudioActivity;
import com.obvevel.makexaudio.net.NetManage;
import com.obvevel.makexaudio.tab_me.LoginActivity;
import com.obvevel.makexaudio.utils.DialogUtils;
import com.obvevel.makexaudio.utils.FileUtils;
import com.obvevel.makexaudio.utils.GreenDaoUtils;
import com.obvevel.makexaudio.utils.MusicPlayer;
import com.obvevel.makexaudio.utils.ShareUtil;
import com.obvevel.makexaudio.utils.VoiceUtil;
import com.obvevel.makexaudio.widget.DrawableTextView;
import com.obvevel.makexaudio.widget.HintDialog;
import com.obvevel.makexaudio.widget.PlanDialog;
import com.obvevel.makexaudio.widget.RenameDialog;
import com.obvevel.makexaudio.widget.TranscodingDialog;
import com.obvevel.makexaudio.wxapi.BalanceActivity;
import com.githang.statusbar.StatusBarCompat;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AudioDetailsActivity extends BaseActivity {

    @Bind(R.id.shear_return_image)
    LinearLayout mShearReturnImage;
    @Bind(R.id.tv_share)
    TextView mTvShare;
    @Bind(R.id.iv_cd)
    ImageView mIvCd;
    @Bind(R.id.tv_audio_name)
    TextView mTvAudioName;
    @Bind(R.id.tv_start_tiem)
    TextView mTvStartTiem;
    @Bind(R.id.sb_music)
    SeekBar mSbMusic;
    @Bind(R.id.tv_end_tiem)
    TextView mTvEndTiem;
    @Bind(R.id.iv_play_music)
    ImageView mIvPlayMusic;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.ll_volume)
    LinearLayout mLlVolume;
    @Bind(R.id.ll_speed)
    LinearLayout mLlSpeed;
    @Bind(R.id.ll_save)
    LinearLayout mLlSave;
    @Bind(R.id.sb_volume)
    SeekBar mSbVolume;
    @Bind(R.id.tv_volume)
    TextView mTvVolume;
    @Bind(R.id.sb_speed)
    SeekBar mSbSpeed;
    @Bind(R.id.tv_speed)
    TextView mTvSpeed;
    @Bind(R.id.iv_save)
    Button mIvSave;
    @Bind(R.id.tv_clip)
    DrawableTextView mTvClip;
    @Bind(R.id.tv_zhuanma)
    DrawableTextView mTvZhuanma;
    @Bind(R.id.tv_speek)
    DrawableTextView mTvSpeek;
    @Bind(R.id.ll_function)
    LinearLayout mLlFunction;
    @Bind(R.id.img_content)
    ImageView img_contect;
    @Bind(R.id.img_function)
    ImageView img_fun;
    @Bind(R.id.lin_root)
    LinearLayout linRoot;
    /**
     * The file on show. initView sets it, and setTime and every action read its path, so initView
     * has to run before them.
     */
    private User mUser;
    private PlanDialog mPlanDialog;
    /**
     * Passed as strings to the converter's setSpeed and setVolume. "1" means unchanged, and
     * executeSpeed copies instead of converting when both parse to 1.
     */
    private String mSpeed = "1";
    private String mVolume = "1";
    /**
     * MIME type found by initView. It stays null when the extractor fails, and getFormat() maps
     * null to MP3.
     */
    private String mMime;
    private Animation circle_anim;
    /**
     * Set while the delete confirmation is open, and set back to null after either of its buttons.
     */
    public DialogUtils mDeleteDialog;
    /**
     * Value of the "type" extra. "2" marks the speed-editor entry, which also applies mSpeed and
     * mVolume when playback starts.
     */
    private String mType;
    /**
     * Rotates img_contect while playing. It is paused, resumed or cancelled together with the
     * player state.
     */
    private ObjectAnimator mCircleAnimator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_audio_details);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bac), true);
        // Binding has to follow setContentView, and it has to precede initView and initClick,
        // which both touch bound views.
        ButterKnife.bind(this);
        initView();
        initClick();
        // setTime reads mUser, which initView has just filled in.
        setTime();
        Log.e("error", "" + mUser.getFile_duration());
    }

    private void initClick() {
        mSbSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps to speed by dividing by 100, so 150 gives x1.5. The label, live
                // playback and mSpeed, which executeSpeed hands to the converter, are clamped to
                // at least 0.5: progress 30 shows, plays and stores x0.5.
                int jindu;
                if (progress < 50) {
                    jindu = 50;
                } else {
                    jindu = progress;
                }
                mTvSpeed.setText("x" + (float) jindu / 100);
                setPlaySpeed((float) jindu / 100);
                mSpeed = String.valueOf((float) jindu / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Volume bar: the stored converter value and the live player level are scaled differently.
        mSbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is divided by 100 for the converter and by 200 for the player. Progress
                // 100 stores "1.0", shows 100% and plays at 0.5, the level startMusic starts with.
                mVolume = String.valueOf((float) progress / 100);
                mTvVolume.setText(progress + "%");
                setVolume((float) progress / 200);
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
     * Sets the same level on both channels. With no player it does nothing, so moving the bar
     * before playing changes only mVolume.
     */
    private void setVolume(float progress) {
        if (MusicPlayer.getMediaPlayer() == null) return;
        MusicPlayer.getMediaPlayer().setVolume(progress, progress);
    }

    /**
     * The duration is treated as milliseconds both for the end label and for the seek bar maximum.
     * The poll runnable then moves the bar with the player position in the same unit.
     */
    private void setTime() {
        if (mUser == null) return;
        mTvAudioName.setText(mUser.getFile_name());
        String cal = cal(mUser.getFile_duration());
        mTvEndTiem.setText(cal);
        Log.e("error", cal + "file" + mUser.getFile_duration());
        // The long duration is cast to int for the bar's maximum.
        mSbMusic.setMax((int) mUser.getFile_duration());
    }

    private void initView() {
        mType = getIntent().getStringExtra("type");
        Log.e("img", mType);
        if (mType.equals("2")) {
            // A path-only entry has no stored record, so a User is built here with the name,
            // absolute path and a duration read by VoiceUtil.
            String path = getIntent().getStringExtra("path");
            File file = new File(path);
            mUser = new User();
            mUser.setFile_name(file.getName());
            mUser.setFile_path(file.getAbsolutePath());
            mUser.setFile_duration(VoiceUtil.getVoiceLin(file.getPath()));
            // Same layout as the speed editor that bianSu switches to, except that the volume row
            // is hidden here.
            mTvTitle.setText("变速");
            mTvShare.setVisibility(View.GONE);
            mLlFunction.setVisibility(View.GONE);
            mLlSave.setVisibility(View.VISIBLE);
            mLlSpeed.setVisibility(View.VISIBLE);
            mLlVolume.setVisibility(View.GONE);
        } else {
            // Every other type expects a User parcel under "data".
            mUser = getIntent().getParcelableExtra("data");
        }
        try {
            //根据路径设置资源
            MediaExtractor ex = new MediaExtractor();
            ex.setDataSource(mUser.getFile_path());
            // Each track overwrites mMime, so when there are several tracks the last one's type is
            // kept.
            for (int i = 0; i < ex.getTrackCount(); i++) {
                MediaFormat format = ex.getTrackFormat(i);
                //音频type
                String mime = format.getString(MediaFormat.KEY_MIME);
                mMime = mime;
                Log.e("混沌", "mime: " + mime + "____" + i);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // One full turn every 5 s, linear so there is no easing at each turn boundary. An
        // INFINITE repeat count repeats forever, restarting from 0°.
        mCircleAnimator=ObjectAnimator.ofFloat(img_contect,"rotation",0f,360f);
        mCircleAnimator.setDuration(5000);
        mCircleAnimator.setInterpolator(new LinearInterpolator());
        mCircleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mCircleAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    /**
     * A throwaway MediaPlayer is used only to read the duration and is released after. A file it
     * cannot read is refused, and so are clips under 200 ms.
     * The list holds exactly one file, and "listposition" "0" points at it. This screen closes
     * once the clip screen is launched.
     */
    private void onCut(String path) {
        ArrayList<EssFile> list = new ArrayList<>();
        MediaPlayer mediaPlayer = new MediaPlayer();
        int duration;
        try {
            // MediaPlayer keeps its own reference to the descriptor once setDataSource returns, so
            // the stream can be closed before prepare.
            FileInputStream fis = new FileInputStream(path);
            mediaPlayer.setDataSource(fis.getFD());
            fis.close();
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            Toast.makeText(this, "文件读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        mediaPlayer.release();
        EssFile essFile = new EssFile(path);
        list.add(essFile);
        // Checked after release, so the player is freed on a refused clip as well as on success.
        if (duration < 200) {
            Toast.makeText(this, "暂不支持200豪秒以下的剪辑", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ClipAudioActivity.class);
        intent.putExtra("list", list);
        intent.putExtra("listposition", "0");
        startActivity(intent);
        finish();
    }


    /**
     * Click target for every bound view that has a listener, dispatched on the view id.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.shear_return_image:
                finish();
                break;
            case R.id.tv_share:
                new ShareUtil(this).shareAudio(new File(mUser.getFile_path()), "*/*");
                break;
            case R.id.iv_play_music:
                // Focusability marks the first start. While the button is focusable, or when no
                // player exists, the file starts from the beginning and focusability is dropped.
                // Otherwise clicks toggle: a selected button means paused and resumes, an
                // unselected one pauses, and the selection flips afterwards.
                if (mIvPlayMusic.isFocusable() || MusicPlayer.getMediaPlayer() == null) {
                    try {
                        // A failing start is only logged. The animator and the button state below
                        // still change.
                        startMusic(mUser.getFile_path());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("erroerr", e.getMessage());
                    }
                    Log.e("lll", mUser.getFile_path());
                    // start() begins the rotation from 0 degrees, while the toggle branch uses
                    // resume and pause so the disc keeps its angle.
                    mCircleAnimator.start();
                    mIvPlayMusic.setFocusable(false);
                } else {
                    if (mIvPlayMusic.isSelected()) {
                        mIvPlayMusic.setImageResource(R.mipmap.stop);
                        mCircleAnimator.resume();
                        MusicPlayer.reStart();
                        Log.e("lll", MusicPlayer.getMediaPlayer().isPlaying() + "");
                    } else {
                        mIvPlayMusic.setImageResource(R.mipmap.play);
                        mCircleAnimator.pause();
                        MusicPlayer.pause();
                    }
                    mIvPlayMusic.setSelected(!mIvPlayMusic.isSelected());
                }
                break;
            case R.id.iv_save:
                executeSpeed();
                break;
            case R.id.img_function:
                functon();
                break;
        }
    }

    /**
     * Shows the action menu as a full-width popup at the bottom of linRoot and dims the window to
     * 30% until the popup is dismissed.
     */
    private void functon() {
        View view = LayoutInflater.from(this).inflate(R.layout.audioitem, null);
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set, so touches outside the popup dismiss it along with
        // setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(linRoot, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        LinearLayout qiege = view.findViewById(R.id.lin1);
        LinearLayout zhuanma = view.findViewById(R.id.lin_zhuanhuan);
        LinearLayout biansu = view.findViewById(R.id.lin_bian);
        LinearLayout fenxiang = view.findViewById(R.id.lin_fenxiang);
        TextView cancel = view.findViewById(R.id.tv_can);
        LinearLayout mingming = view.findViewById(R.id.lin_mingming);
        LinearLayout del = view.findViewById(R.id.lin_del);
        // Each menu entry runs its action and then closes the popup. Rename and delete close it
        // first.
        qiege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutAudio();
                popupWindow.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        zhuanma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhuanMa();
                popupWindow.dismiss();
            }
        });
        biansu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is passed so that bianSu can dismiss it on a refusal. It is dismissed
                // here in any case.
                bianSu(popupWindow);
                popupWindow.dismiss();
            }
        });
        mingming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                reName(mUser, popupWindow);
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Confirmation dialog that cannot be closed by touching outside it. Only its two
                // buttons end it.
                mDeleteDialog = new DialogUtils.Builder(AudioDetailsActivity.this)
                        .view(R.layout.dialog_delete)
                        .gravity(Gravity.CENTER)
                        .cancelTouchout(false)
                        .style(R.style.dialog_loading)
                        .setTitle("确认删除当前音频？", R.id.content)
                        .addViewOnclick(R.id.no, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDeleteDialog.cancel();
                                mDeleteDialog = null;
                            }
                        }).addViewOnclick(R.id.yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletes the file, then removes its stored record, then closes
                                // this screen.
                                if (mUser.getFile_path() != null) {
                                    FileUtils.onDelete(new File(mUser.getFile_path()));
                                    GreenDaoUtils.deleteData(mUser);
                                    Log.e("log","ok");
                                    finish();
                                    Toast.makeText(AudioDetailsActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(AudioDetailsActivity.this, "", Toast.LENGTH_LONG).show();
                                }
                                mDeleteDialog.cancel();
                                mDeleteDialog = null;
                            }
                        }).build();
                mDeleteDialog.show();
            }
        });
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareUtil(AudioDetailsActivity.this).shareAudio(new File(mUser.getFile_path()), "*/*");
                popupWindow.dismiss();
            }
        });
        // Runs on every way the popup can close, including an outside touch, and restores full
        // window alpha after the dimming in functon.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                popupWindow.dismiss();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Trimming is allowed only after NetManage.save, called with the code "7", answers 200 with a
     * true data flag. A false flag shows the server message with a purchase button. That button
     * goes to LoginActivity when no nickname is stored and to BalanceActivity otherwise. A reply
     * that fails to parse or is not 200 only hides the loading view.
     */
    private void cutAudio() {
        showLoading();
        NetManage.save(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                closeLoading();
                // parseJsonToBean can give null for an unreadable body, and that case is checked
                // on the next line together with the code.
                SaveInfo saveInfo = JsonUtil.parseJsonToBean(info.getRetDetail(), SaveInfo.class);
                if (saveInfo == null || saveInfo.getCode() != 200) {
                    closeLoading();
                } else {
                    if (saveInfo.getData().isFlag()) {
                        // onCut reads the duration itself and may still refuse the file.
                        onCut(mUser.getFile_path());
                    } else {
                        HintDialog hintDialog = new HintDialog(AudioDetailsActivity.this);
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
                                    Intent intent = new Intent(AudioDetailsActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    hintDialog.dismiss();
                                } else {
                                    Intent intent = new Intent(AudioDetailsActivity.this, BalanceActivity.class);
                                    startActivity(intent);
                                    hintDialog.dismiss();
                                }
                            }
                        });
                        hintDialog.show();
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Toast.makeText(AudioDetailsActivity.this, info.getResponse().message(), Toast.LENGTH_LONG).show();
                closeLoading();
            }
        }, "7");
    }

    /**
     * Same permission check as cutAudio, with the code "25". On approval the screen switches in
     * place to the speed editor. The refusal path also dismisses the passed popup before the
     * prompt opens.
     */
    private void bianSu(final PopupWindow popupWindow) {
        showLoading();
        NetManage.save(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                closeLoading();
                SaveInfo saveInfo = JsonUtil.parseJsonToBean(info.getRetDetail(), SaveInfo.class);
                if (saveInfo == null || saveInfo.getCode() != 200) {
                    closeLoading();
                } else {
                    if (saveInfo.getData().isFlag()) {
                        mTvTitle.setText("变速");
                        mTvShare.setVisibility(View.GONE);
                        mLlFunction.setVisibility(View.GONE);
                        mLlSave.setVisibility(View.VISIBLE);
                        mLlSpeed.setVisibility(View.VISIBLE);
                        mLlVolume.setVisibility(View.VISIBLE);
                        // The volume row is shown but its seek bar is hidden, so mVolume cannot be
                        // changed in this mode.
                        mSbVolume.setVisibility(View.GONE);
                        // The function button is hidden, so the action menu cannot reopen while
                        // editing speed.
                        img_fun.setVisibility(View.GONE);
                    } else {
                        HintDialog hintDialog = new HintDialog(AudioDetailsActivity.this);
                        hintDialog.setMessage(saveInfo.getMsg());
                        popupWindow.dismiss();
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
                                    Intent intent = new Intent(AudioDetailsActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    hintDialog.dismiss();
                                } else {
                                    Intent intent = new Intent(AudioDetailsActivity.this, BalanceActivity.class);
                                    startActivity(intent);
                                    hintDialog.dismiss();
                                }
                            }
                        });
                        hintDialog.show();
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Toast.makeText(AudioDetailsActivity.this, info.getResponse().message(), Toast.LENGTH_LONG).show();
                closeLoading();
            }
        }, "25");
    }

    /**
     * Same permission check as cutAudio, with the code "13". Approval opens the conversion format
     * dialog for the current file.
     */
    private void zhuanMa() {
        showLoading();
        NetManage.save(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                closeLoading();
                SaveInfo saveInfo = JsonUtil.parseJsonToBean(info.getRetDetail(), SaveInfo.class);
                if (saveInfo == null || saveInfo.getCode() != 200) {
                    closeLoading();
                } else {
                    if (saveInfo.getData().isFlag()) {
                        onConvert(new File(mUser.getFile_path()));
                    } else {
                        HintDialog hintDialog = new HintDialog(AudioDetailsActivity.this);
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
                                    Intent intent = new Intent(AudioDetailsActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    hintDialog.dismiss();
                                } else {
                                    Intent intent = new Intent(AudioDetailsActivity.this, BalanceActivity.class);
                                    startActivity(intent);
                                    hintDialog.dismiss();
                                }
                            }
                        });
                        hintDialog.show();
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                closeLoading();
                Toast.makeText(AudioDetailsActivity.this, info.getResponse().message(), Toast.LENGTH_LONG).show();
            }
        }, "13");
    }

    /**
     * The chosen format is compared with the text after the last dot of the file name. "song.mp3"
     * with "mp3" is refused with a toast and the dialog stays open. Any other choice closes the
     * dialog and starts conversion under the loading view. A name without a dot is compared whole.
     */
    private void onConvert(final File file) {
        final TranscodingDialog transcodingDialog = new TranscodingDialog(this);
        transcodingDialog.setNoOnclickListener(new TranscodingDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                transcodingDialog.dismiss();
            }
        });
        transcodingDialog.setYesOnclickListener(new TranscodingDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(String format) {
                String name = file.getName();
                if (name.substring(name.lastIndexOf(".") + 1).equals(format)) {
                    Toast.makeText(AudioDetailsActivity.this, "当前已经是" + format + "格式了", Toast.LENGTH_SHORT).show();
                    return;
                }
                transcodingDialog.dismiss();
                showLoading();
                onFormatZhuanMa(file.getAbsolutePath(), file.getName(), format);
            }
        });
        transcodingDialog.show();
    }

    /**
     * Writes the converted file into MainActivity.mStoragePathConvert, which is created if
     * missing. The output name is that path joined directly to a prefix and the original file
     * name, so the path has to end with a separator.
     */
    public void onFormatZhuanMa(String path, String name, String format) {
        if (!new File(MainActivity.mStoragePathConvert).exists()) {
            new File(MainActivity.mStoragePathConvert).mkdirs();
        }
        File file = new File(path);
        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                // On success the loading view is hidden, the new path is recorded,
                // MainActivity.onSelectTab(false) is called, and this screen closes.
                closeLoading();
                GreenDaoUtils.setUser(convertedFile.getAbsolutePath(), null);
                MainActivity.getInstance().onSelectTab(false);
                Toast.makeText(AudioDetailsActivity.this, "转换成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(Exception error) {
                closeLoading();
                Toast.makeText(AudioDetailsActivity.this, "ERROR: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onProgress(int progress) {

            }
        };
        AndroidAudioConverter.with(this)
                .setFile(file)
                .setFormat(getFormat(format))
                .setCallback(callback)
                .setEndPath(MainActivity.mStoragePathConvert + "转码_" + name)
                .convert();
    }

    /**
     * Maps the format string from the conversion dialog to a converter format. A string with no
     * case returns null.
     */
    private AudioFormat getFormat(String format) {
        switch (format) {
            case "mp3":
                return AudioFormat.MP3;
            case "aac":
                return AudioFormat.AAC;
            case "png":
                return AudioFormat.PNG;
            case "wma":
                return AudioFormat.WMA;
            case "wav":
                return AudioFormat.WAV;
            case "flac":
                return AudioFormat.FLAC;
            case "m4a":
                return AudioFormat.M4A;
            default:
                return null;
        }
    }


    /**
     * Restarts playback of the file from position 0 at half volume on the music stream, applies
     * the editor settings for type "2", and restarts the one-second poll.
     */
    private void startMusic(String path) {
        // Removing the runnable first keeps a single chain of the self-reposting runnable. Posting
        // without it would run two chains and update twice a second.
        handler.removeCallbacks(runnable);
        MusicPlayer.play2(this, path, 0);
        //音频类型AudioManager.STREAM_MUSIC
        MusicPlayer.getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
        // 0.5 is the player level of a volume bar at 100, as the volume listener scales it.
        MusicPlayer.getMediaPlayer().setVolume(0.5f, 0.5f);
        // In the speed editor, settings made before playback had no player to act on, so they are
        // applied now. For example, mSpeed "1.5" plays at 1.5 and mVolume "0.8" sets a level of
        // 0.4.
        if (mType.equals("2")) {
            setPlaySpeed(Float.valueOf(mSpeed));
            setVolume(Float.valueOf(mVolume) / 2);
        }
        mIvPlayMusic.setImageResource(R.mipmap.stop);
        handler.post(runnable);
        MusicPlayer.setOnCompletionListener(new MusicPlayer.onCompletionListener() {
            @Override
            public void onCompletion() {
                // The callback hops to the UI thread before it touches any views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Pins the bar at its end, stops the disc where it stands, and shows the
                        // play icon with the button unselected.
                        mSbMusic.setProgress(mSbMusic.getMax());
                        mCircleAnimator.cancel();
                        mIvPlayMusic.setSelected(false);
                        mIvPlayMusic.setImageResource(R.mipmap.play);
                    }
                });
            }
        });
        Log.e("error", "" + MusicPlayer.getMediaPlayer().isPlaying());
        // The seek listener is installed only once playback has started, so dragging before the
        // first play seeks nothing.
        mSbMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the drag ends, so moving the thumb does not issue a
                // seek for every step. After playback completed there is no player to seek.
                if (MusicPlayer.getMediaPlayer() != null) {
                    MusicPlayer.getMediaPlayer().seekTo(seekBar.getProgress());
                }
                mTvStartTiem.setText(cal(seekBar.getProgress()));
            }
        });
    }

    /**
     * Saves the edited file into MainActivity.mStoragePathConvert under a prefix plus the original
     * name. When both settings parse to exactly 1, for example mSpeed "1" and mVolume "1.0",
     * FileUtils.copyFile2 copies the file instead of converting it. Otherwise
     * AndroidAudioConverter writes it with the stored speed and volume.
     */
    public void executeSpeed() {
        showLoading();
        // The float comparison is exact. "1", "1.0" and "1.00" all parse to 1f and take the copy
        // path.
        if (Float.valueOf(mVolume) == 1f && Float.valueOf(mSpeed) == 1f) {
            //拷贝
            if (FileUtils.copyFile2(mUser.getFile_path(), MainActivity.mStoragePathConvert + "变速_" + mUser.getFile_name())) {
                GreenDaoUtils.setUser(MainActivity.mStoragePathConvert + "变速_" + mUser.getFile_name(), null);
                closeLoading();
                MainActivity.getInstance().onSelectTab(false);
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                closeLoading();
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // On success the new path is recorded and the screen closes, dismissing mPlanDialog first
        // when one exists. On failure the loading view hides and the error message is shown.
        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                if (mPlanDialog != null) {
                    mPlanDialog.dismiss();
                }
                GreenDaoUtils.setUser(convertedFile.getAbsolutePath(), null);
                finish();
                MainActivity.getInstance().onSelectTab(false);
                Toast.makeText(AudioDetailsActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Exception error) {
                closeLoading();
                Toast.makeText(AudioDetailsActivity.this, "ERROR: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onProgress(int progress) {
                Log.e("pr", "" + progress);
            }
        };
        AndroidAudioConverter.with(this)
                .setFile(new File(mUser.getFile_path()))
                .setFormat(getFormat())
                .setCallback(callback)
                .setVolume(mVolume)
                .setSpeed(mSpeed)
                .setEndPath(MainActivity.mStoragePathConvert + "变速_" + mUser.getFile_name())
                .convert();
    }

    /**
     * Created while the activity is constructed, so it posts to the main looper and the runnable
     * can update views directly.
     */
    Handler handler = new Handler();
    /**
     * Reposts itself before it reads the player, so the poll keeps running even while no player
     * exists. It stops only when startMusic or onDestroy removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(runnable, 1000);
            if (MusicPlayer.getMediaPlayer() != null) {
                int currentPosition = MusicPlayer.getMediaPlayer().getCurrentPosition();
                Log.e("error", currentPosition + "//");
                // The label shows one second past the position while the bar gets the raw
                // position. A position of 4200 ms gives 5200 and shows 00:00:05.
                mTvStartTiem.setText(cal(currentPosition + 1000));
                mSbMusic.setProgress(MusicPlayer.getMediaPlayer().getCurrentPosition());
            }
        }
    };

    /**
     * Formats a millisecond count as a clock time in UTC, so it reads as a duration: 83000 gives
     * 00:01:23. HH wraps after 24 hours, and a new formatter is made on each call.
     */
    public String cal(long time) {
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
        fmt.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return fmt.format(time);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared player and the poll, so no callback touches the views of a closed
        // screen.
        MusicPlayer.stop();
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses on leaving the screen and marks the button selected, which onViewClick reads as
        // paused, so the next tap resumes.
        MusicPlayer.pause();
        if(mIvPlayMusic!=null){
            mIvPlayMusic.setImageResource(R.mipmap.play);
            mIvPlayMusic.setSelected(true);
        }
        mCircleAnimator.pause();
    }

    /**
     * Output format for speed conversion, from the MIME type and the file suffix. Raw audio
     * becomes WAV unless the suffix is flac. AAC-in-MP4 becomes AAC unless the suffix is m4a. MPEG
     * and anything else, or no MIME type when the source could not be opened, become MP3.
     */
    private AudioFormat getFormat() {
        String suffix = getSuffix(new File(mUser.getFile_path()));
        if (mMime == null) {
            return AudioFormat.MP3;
        }
        //类型
        switch (mMime) {
            case "audio/raw":
                if (suffix.equals("wav")) {
                    return AudioFormat.WAV;
                } else if (suffix.equals("flac")) {
                    return AudioFormat.FLAC;
                }
                return AudioFormat.WAV;
            case "audio/mp4a-latm":
                if (suffix.equals("aac")) {
                    return AudioFormat.AAC;
                } else if (suffix.equals("m4a")) {
                    return AudioFormat.M4A;
                }
                return AudioFormat.AAC;
            case "audio/mpeg":
                return AudioFormat.MP3;
        }
        return AudioFormat.MP3;
    }

    /**
     * Returns the lower-cased text after the last dot, for example "Song.MP3" gives "mp3". It
     * returns null for a null, missing or directory file, and for a name that is empty, ends in a
     * dot or has no dot.
     */
    private static String getSuffix(File file) {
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

    /**
     * Returns false when no player exists, below API 23 where setPlaybackParams is missing, or
     * when the call throws. The live speed is set in place without restarting the file.
     */
    private boolean setPlaySpeed(float speed) {
        boolean isSucess = true;
        if (MusicPlayer.getMediaPlayer() == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            isSucess = false;
        } else {
            try {
                // setPlaybackParams with a nonzero speed starts a player that is not playing. The
                // paused branch therefore pauses again and restores the paused icon, animator and
                // selected state.
                if (MusicPlayer.getMediaPlayer().isPlaying()) {
                    MusicPlayer.getMediaPlayer().setPlaybackParams(MusicPlayer.getMediaPlayer().getPlaybackParams().setSpeed(speed));
                } else {
                    MusicPlayer.getMediaPlayer().setPlaybackParams(MusicPlayer.getMediaPlayer().getPlaybackParams().setSpeed(speed));
                    MusicPlayer.getMediaPlayer().pause();
                    mIvPlayMusic.setImageResource(R.mipmap.play);
                    mCircleAnimator.pause();
                    mIvPlayMusic.setSelected(true);
                }
                isSucess = true;
            } catch (Exception e) {
                isSucess = false;
            }

        }
        return isSucess;
    }

    /**
     * Opens the rename dialog with the current name, minus its last four characters, as the title.
     * The suffixes .mp3, .aac, .m4a and .wav are carried over and added to the new name when it
     * lacks them.
     */
    private void reName(final User mUser, final PopupWindow popupWindow) {
        final File file = new File(mUser.getFile_path());
        final RenameDialog renameDialog = new RenameDialog(this);
        String name = file.getName();
        String mp3 = ".mp3";
        String aac = ".aac";
        String m4a = ".m4a";
        String wav = ".wav";
        //截取文件名先去掉格式
        String replace = "";
        // Only these four suffixes are carried. For any other name finalReplace stays empty and
        // nothing is appended.
        if (name.endsWith(".mp3")) {
            replace = mp3;
        }
        if (name.endsWith(".aac")) {
            replace = aac;
        }
        if (name.endsWith(".m4a")) {
            replace = m4a;
        }
        if (name.endsWith(".wav")) {
            replace = wav;
        }
        // Always drops four characters whatever the suffix: "voice.flac" shows as "voice.".
        final StringBuilder pathname = new StringBuilder(name).replace(name.length() - 4, name.length(), "");
        Log.e("pathnam", pathname.toString());
        renameDialog.setTitle(pathname.toString());
        renameDialog.setMessage("为新文件起名");
        final String finalReplace = replace;
        renameDialog.setYesOnclickListener("确定", new RenameDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                String newName = renameDialog.getmRuname_dialog_edit().getText().toString().trim();
                if (!newName.isEmpty()) {
                    StringBuilder builder = new StringBuilder(newName);
                    // Example: for an old name "a.mp3", input "b" becomes "b.mp3" and input
                    // "b.mp3" stays as it is.
                    if (!newName.endsWith(finalReplace)) {
                        builder.append(finalReplace);
                    }
                    final File sourcefile = new File(mUser.getFile_path());
                    Log.e("filepath", sourcefile.getPath());
                    final String parent = sourcefile.getParent();
                    File currentFile;
                    if (builder.toString().endsWith(finalReplace)) {
                        currentFile = new File(parent + "/" + builder.toString());
                    } else {
                        currentFile = new File(parent + "/" + builder.toString() + finalReplace);
                    }
                    final File targetfile = currentFile;
                    File newFile = new File(targetfile.getPath());
                    // An existing target is refused. An unchanged path closes the screen.
                    // Otherwise the copy runs on a worker thread, which records the new path,
                    // while the old record is removed here at once.
                    if (newFile.exists()) {
                        Toast.makeText(AudioDetailsActivity.this, "当前命名已存在", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        if (sourcefile.getPath().equals(targetfile.getPath())) {
                            finish();
                            Toast.makeText(AudioDetailsActivity.this, "命名失败 当前文件名未改变", Toast.LENGTH_LONG).show();
                        } else {
                            showLoading();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    rename(sourcefile, targetfile);
                                }
                            }).start();
                            // The new name is set on mUser before its old record is deleted. The
                            // worker thread adds a record for the new path once the copy finishes.
                            mUser.setFile_name(builder.toString());
                            GreenDaoUtils.deleteData(mUser);
                            //查询
                            List<User> users = GreenDaoUtils.queryFileUnData(targetfile.getPath());
                            Log.e("pathth", users.size() + ".." + targetfile.length());
                            Toast.makeText(AudioDetailsActivity.this, "命名成功", Toast.LENGTH_LONG).show();
                        }
                    }
                    Log.e("parent", parent);
                    popupWindow.dismiss();
                    renameDialog.dismiss();
                    // Reached both for an unchanged name and for a started copy. The existing-name
                    // case has already returned.
                    mTvAudioName.setText(builder.toString());
                } else {
                    Toast.makeText(AudioDetailsActivity.this, "文件名不能为空", Toast.LENGTH_SHORT).show();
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
    }

    /**
     * Copies in 1 KB chunks, registers the new path, refreshes the main list, and deletes the
     * source only after the copy has fully succeeded. On any IO error the source file stays in
     * place with its record back, the partial copy is removed and the screen closes with a
     * failure message.
     */
    private void rename(File sourcefile, File targetfile) {
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            // Runs on the worker thread started by reName. Only the failure toast is posted to the
            // UI thread.
            fos = new FileOutputStream(targetfile);
            fis = new FileInputStream(sourcefile);
            byte[] bytes = new byte[1024];
            int ret;
            while ((ret = fis.read(bytes)) != -1) {
                fos.write(bytes, 0, ret);
            }
            fis.close();
            fos.close();
            // MainActivity.getInstance has to be non-null here, because its list is reloaded right
            // after the new path is recorded.
            GreenDaoUtils.setUser(targetfile.getPath(), null);
            MainActivity.getInstance().initGreenDao();
            closeLoading();
            // The source is deleted only after both streams have closed and the new record exists.
            sourcefile.delete();
            finish();
            return;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Closed again here because an exception can leave either stream open. Either one is still
        // null if its constructor failed.
        try {
            if (fis != null) {
                fis.close();
            }
            if (fos != null) {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        targetfile.delete();
        GreenDaoUtils.setUser(sourcefile.getPath(), null);
        closeLoading();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AudioDetailsActivity.this, "命名失败", Toast.LENGTH_LONG).show();
            }
        });
        finish();
    }

}
