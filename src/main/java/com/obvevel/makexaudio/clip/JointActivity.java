/*
 * Joins two or three audio files passed in through the intent, trimming first any file whose
 * selected range is not the whole file. mList feeds the recycler adapter. The join button asks the
 * server through NetManage.save whether joining is allowed, then asks for a file name. pinJie
 * splits the items into untrimmed ones, which go straight into mPath, and trimmed ones, which go
 * into mClip and are converted one after another through executeClip callbacks. A handler polls
 * every second until mPath holds one path per list item, then pinJieAudio joins them; clear()
 * resets the run state after a failure.
 */
package com.obvevel.makexaudio.clip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.obvevel.makexaudio.adapter.Audio_Joint_Adapter;
import com.obvevel.makexaudio.baen.JointBean;
import com.obvevel.makexaudio.baen.SaveInfo;
import com.obvevel.makexaudio.baen.UserInfo;
import com.obvevel.makexaudio.launcher.BaseActivity;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.net.NetManage;
import com.obvevel.makexaudio.tab_me.LoginActivity;
import com.obvevel.makexaudio.utils.FileUtils;
import com.obvevel.makexaudio.utils.GreenDaoUtils;
import com.obvevel.makexaudio.utils.MusicPlayer;
import com.obvevel.makexaudio.widget.HintDialog;
import com.obvevel.makexaudio.widget.RenameDialog;
import com.obvevel.makexaudio.wxapi.BalanceActivity;
import com.githang.statusbar.StatusBarCompat;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class JointActivity extends BaseActivity {
    /**
     * Package-private so JointActivity$$ViewBinder can assign these when onCreate calls
     * ButterKnife.bind.
     */
    LinearLayout mShearReturnImage;
    RelativeLayout mRelativeHead;
    RecyclerView mRecyclerJoint;
    TextView btnAdd;
    private Audio_Joint_Adapter mAdapter;
    /**
     * One JointBean per chosen file, in display order; the adapter shares this list, so each
     * change needs notifyDataSetChanged. Both add paths check size < 3, so it holds at most three
     * entries.
     */
    private ArrayList<JointBean> mList = new ArrayList<>();
    /**
     * Output path of the joined file, set by pinJie and read by pinJieAudio once the handler
     * fires.
     */
    private String mEndPath;
    //参与拼接的文件  按列表位置存放
    private Map<Integer, JointBean> mPath = new HashMap<>();
    /**
     * Items that need trimming, keyed by list position; executeClip's callback picks the next one
     * from here.
     */
    private Map<Integer, JointBean> mClip = new HashMap<>();
    /**
     * List positions already handed to executeClip, so the chaining in its callback never starts
     * the same item twice.
     */
    private ArrayList<Integer> mPosition = new ArrayList<>();
    private int REQUEST_CODE_JOINT = 100;
    /**
     * Number of items in mClip for the current run; executeClip stops chaining once its num
     * reaches this.
     */
    private int mClipNum = 0;
    /**
     * Message 1000 fires once a second, and the join runs only when mPath has exactly one entry
     * per list item, meaning every trim has finished; otherwise it reposts itself. With three
     * items and one trim still running, mPath holds 2 of 3 and it waits another second.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                if (mPath != null && mPath.size() > 0 && mPath.size() == mList.size()) {
                    mHandler.removeMessages(1000);
                    try {
                        pinJieAudio();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("baocuo", e.getMessage());
                    }
                } else mHandler.sendEmptyMessageDelayed(1000, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joint);
        ButterKnife.bind(this);
        initView();
        // The picker allows a single mp3 and returns it to onActivityResult under
        // REQUEST_CODE_JOINT. Each tip text uses the server config value when its section is
        // present, else a fixed default; only that last level is null-checked, so
        // MainActivity.newCnfBean, its data and its tip function must already be loaded.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList.size() < 3) {
                    FilePicker.from(JointActivity.this).mchooseForBrowser().isSingle().setMaxCount(1).setShowAlbum(true).setShowFileLib(false).setshowmultimedia(true).setFileTypes("mp3")
                            .setType("1")
                            .requestCode(REQUEST_CODE_JOINT)
                            .setTipChoiceMedia(null != MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMedia() ? MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMedia().getJoin() : "点击文件选中即可")
                            .setTipChoiceMore(null != MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMore() ? MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMore().getJoin() : "点击文件选中即可")
                            .setTipChoiceAlbum(null != MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAlbum() ? MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAlbum().getJoin() : "点击文件选中即可")
                            .setTipChoiceWx(null != MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceWx() ? MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceWx().getJoin() : "点击文件选中即可")
                            .setTipChoiceAppLib(null != MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAppLib() ? MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAppLib().getJoin() : "点击文件选中即可")
                            .setTipChoiceQq(null != MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceQq() ? MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceQq().getJoin() : "点击文件选中即可")
                            .start();
                } else {
                    Toast.makeText(JointActivity.this, "最多可用选择3个", Toast.LENGTH_LONG).show();
                }

            }
        });
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        initRecyclerView();
    }

    /**
     * Must run after initView has filled mList, because the adapter is built on that same list
     * object.
     */
    private void initRecyclerView() {
        mAdapter = new Audio_Joint_Adapter(mList, JointActivity.this);
        mRecyclerJoint.setAdapter(mAdapter);
        mRecyclerJoint.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemDeleteListener(new Audio_Joint_Adapter.onItemDeleteListener() {
            @Override
            public void onDelete(int position) {
                // Deletion is allowed only while three items are present, so the list never drops
                // below the two that a join needs.
                if (mList.size() < 3) {
                    Toast.makeText(JointActivity.this, "最少需要两个音频文件", Toast.LENGTH_SHORT).show();
                } else {
                    mList.remove(position);
                    // Clears the adapter's type with -1 and stops playback before refreshing,
                    // because the row positions shift after the removal.
                    mAdapter.setType(-1);
                    MusicPlayer.stop();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Called from the binder for both the back view and the join view. A join needs at least two
     * items. Naming the file comes only after NetManage.save replies with code 200 and its data
     * flag set. When the flag is not set, the reply message is shown with a choice to go to login
     * or to the balance screen.
     */
    void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.shear_return_image:
                this.finish();
                break;
            case R.id.tv_joint:
                if (mList.size() < 2) {
                    Toast.makeText(JointActivity.this, "最少需要两个文件进行拼接", Toast.LENGTH_SHORT).show();
                } else {
                    showLoading();
                    NetManage.save(JointActivity.this, new Callback() {
                        @Override
                        public void onSuccess(HttpInfo info) throws IOException {
                            // The loading view is closed first, so it also goes away when parsing
                            // returns null or the code is not 200, in which case nothing else
                            // happens.
                            closeLoading();
                            SaveInfo saveInfo = JsonUtil.parseJsonToBean(info.getRetDetail(), SaveInfo.class);
                            if (null != saveInfo && saveInfo.getCode() == 200) {
                                if (saveInfo.getData().isFlag()) {
                                    RenameDialog renameDialog = new RenameDialog(JointActivity.this);
                                    renameDialog.setTitle(getFilenameDateTime());
                                    renameDialog.setMessage("为新文件起名");
                                    renameDialog.setYesOnclickListener("确定", new RenameDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            String name = renameDialog.getmRuname_dialog_edit().getText().toString().trim();
                                            // An empty trimmed name is refused with a toast;
                                            // otherwise the name gets the fixed prefix and the
                                            // .mp3 extension, and a name that already exists keeps
                                            // the dialog open.
                                            if (!name.isEmpty()) {
                                                File file = new File(MainActivity.mStoragePathExtract + "拼接_" + name + ".mp3");
                                                if (file.exists()) {
                                                    Toast.makeText(JointActivity.this, "文件已经存在，请输入其它文件名", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    renameDialog.dismiss();
                                                    showLoading();
                                                    MusicPlayer.pause();
                                                    MusicPlayer.stop();
                                                    pinJie(MainActivity.mStoragePathJoint + "拼接_" + name + ".mp3");
                                                }
                                            } else {
                                                Toast.makeText(JointActivity.this, "请输入文件名", Toast.LENGTH_SHORT).show();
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
                                    final HintDialog hintDialog = new HintDialog(JointActivity.this);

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
                                            // A null nickname is treated as not logged in, so the
                                            // user goes to LoginActivity instead of
                                            // BalanceActivity.
                                            if (UserInfo.getNickname() == null) {
                                                Intent intent = new Intent(JointActivity.this, LoginActivity.class);
                                                startActivity(intent);
                                                hintDialog.dismiss();
                                            } else {
                                                Intent intent = new Intent(JointActivity.this, BalanceActivity.class);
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
                            // On a request failure the server response message is shown and the
                            // loading view is closed; no dialog appears.
                            Toast.makeText(JointActivity.this, info.getResponse().message(), Toast.LENGTH_LONG).show();
                            closeLoading();
                        }
                    }, "15");

                }
                break;
            default:
                break;
        }

    }

    /**
     * Example: three items where only item 1 has a trimmed range put positions 0 and 2 into mPath
     * and 1 into mClip, with mClipNum 1. executeClip runs with num 1, its success adds position 1
     * to mPath, and 1 equals mClipNum so the chain stops. The handler then sees 3 of 3 and joins.
     */
    private void pinJie(String path) {
        mEndPath = path;
        for (int i = 0; i < mList.size(); i++) {
            // An item counts as whole when it starts at 0 and ends at its duration, or when its
            // range is empty. For instance start 0, over 30000, duration 30000 goes to mPath,
            // while start 5000, over 20000 goes to mClip.
            if ((mList.get(i).getStartTime() == 0L && mList.get(i).getOverTime() == mList.get(i).getDuration()) || mList.get(i).getOverTime() - mList.get(i).getStartTime() == 0) {
                mPath.put(i, mList.get(i));
            } else {
                mClipNum++;
                mClip.put(i, mList.get(i));
            }
        }
        //  取出要截取的文件路径去进行截取
        Set<Map.Entry<Integer, JointBean>> set = mClip.entrySet();
        Iterator<Map.Entry<Integer, JointBean>> iterator = set.iterator();
        // Only the first entry is started here, on a worker thread; the success callback starts
        // the rest one at a time. When nothing needs trimming, mPath is already full and the
        // handler joins at its first tick.
        if (iterator.hasNext()) {
            final Map.Entry<Integer, JointBean> x = iterator.next();
            //每一次调用裁剪   调用一次会在回调中自动进行下一次  直到循环结束
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The clip length comes from getSelectTime, and both times go through
                    // calFfmepg; num 1 marks this as the first of mClipNum trims.
                    executeClip(new File(x.getValue().getPath()), calFfmepg(x.getValue().getStartTime()), calFfmepg(x.getValue().getSelectTime()), x.getKey(), 1);
                }
            }).start();
        }
        // Creates the output folder for the joined file before any join can write there.
        File f = new File(MainActivity.mStoragePathJoint);
        if (!f.exists()) {
            f.mkdirs();
        }
        // Starts the polling that leads to pinJieAudio, whether or not any trim was started.
        mHandler.sendEmptyMessageDelayed(1000, 1000);
    }

    /**
     * Resets the per-run maps, position list and count so the next attempt starts empty; mList and
     * mEndPath are kept.
     */
    private void clear() {
        mPosition.clear();
        mClip.clear();
        mClipNum = 0;
        mPath.clear();
    }

    /**
     * 截取一个文件，成功后在回调中执行下一个  直到所有截取完毕
     *
     * @param file 要截取的文件
     * @param startTime  截取的开始时间
     * @param clipLength 截取的时间
     * @param position   记录当前处理的文件位置
     * @param num        记录当前处理文件的个数
     */
    public void executeClip(File file, String startTime, final String clipLength, final int position, final int num) {
        // Recorded before converting, so the callback's lookup skips this position even though it
        // stays in mClip.
        mPosition.add(position);
        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                //文件裁剪  记录拼接的所有文件路径
                mPath.put(position, new JointBean(convertedFile.getAbsolutePath()));
                //判断是否处理完成
                if (mClipNum != num) {
                    //取出没有截取的一个要截取的文件  递归
                    Set<Map.Entry<Integer, JointBean>> set = mClip.entrySet();
                    Iterator<Map.Entry<Integer, JointBean>> iterator = set.iterator();
                    // Example: with two trims the first call has num 1, which differs from
                    // mClipNum 2, so it starts the first unrecorded entry with num 2; that call's
                    // success matches mClipNum and ends the chain.
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, JointBean> x = iterator.next();
                        if (!mPosition.contains(x.getKey())) {
                            executeClip(new File(x.getValue().getPath()), calFfmepg(x.getValue().getStartTime()), calFfmepg((x.getValue().getSelectTime())), x.getKey(), num + 1);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception error) {
                // A single failed trim clears all run state, shows a failure toast and hides the
                // loading view.
                clear();
                Log.e("pinjie", error.getMessage());
                Toast.makeText(JointActivity.this, "拼接失败", Toast.LENGTH_SHORT).show();
                closeLoading();
            }

            @Override
            public void onProgress(int progress) {

            }
        };
        // startTime is the start offset and clipLength the clip length, both formatted by
        // calFfmepg. The output goes to the rubbish folder, named by the current time and the list
        // position.
        AndroidAudioConverter.with(this)
                // Your current audio file
                .setFile(file)
                // Your desired audio format
                .setFormat(AudioFormat.MP3)
                //file存放路径
                .setEndPath(MainActivity.mStoragePathRubbish + getTime() + position + ".mp3")
                // Callback
                .setCallback(callback)
                //截取开始的时间   00:00:00.000
                .setStartTime(startTime)
                //截取的时间  00:00:00.000
                .setClipTime(clipLength)
                // Start conversion
                .convert();
    }

    /**
     * Joins every path in mPath into mEndPath as MP3. Trimmed items are represented by their
     * converted copies in the rubbish folder, and untrimmed items by their original paths.
     */
    public void pinJieAudio() {
        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(final File convertedFile) {
                // After a 500 ms delay it closes the loading view, records the output path through
                // GreenDaoUtils.setUser, finishes this screen and calls onSelectTab(false) on
                // MainActivity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeLoading();
                        GreenDaoUtils.setUser(convertedFile.getAbsolutePath(), null);
                        JointActivity.this.finish();
                        MainActivity.getInstance().onSelectTab(false);
                    }
                }, 500);
            }

            @Override
            public void onFailure(Exception error) {
                // A failed join clears the run state, so a new tap on join starts again from
                // pinJie.
                clear();
                Toast.makeText(JointActivity.this, "拼接失败", Toast.LENGTH_SHORT).show();
                closeLoading();
            }

            @Override
            public void onProgress(int progress) {

            }
        };
        // pathList follows mPath's entry iteration order, which sets the order of the pieces in
        // the joined file.
        ArrayList<String> pathList = new ArrayList<>();
        Set<Map.Entry<Integer, JointBean>> set = mPath.entrySet();
        Iterator<Map.Entry<Integer, JointBean>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, JointBean> x = iterator.next();
            pathList.add(x.getValue().getPath());
        }
        AndroidAudioConverter.with(this)
                .setJointPath(pathList)
                .setFormat(AudioFormat.MP3)
                .setEndPath(mEndPath)
                .setCallback(callback)
                .setCopy(false)
                .convert();
    }

    /**
     * Expects the starting intent to carry a "list" string array extra of file paths, each of
     * which becomes a JointBean.
     */
    private void initView() {
        ArrayList<String> path = getIntent().getStringArrayListExtra("list");
        for (int i = 0; i < path.size(); i++) {
            mList.add(new JointBean(path.get(i)));
        }
    }

    /**
     * The trim output name is this formatted time followed by the list position, so two trims
     * started within the same second still get different names.
     */
    public static String getTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return formatter.format(System.currentTimeMillis());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. Only the first selected file is used, which matches the
        // picker's limit of one, and the cap of three is checked again here.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_CODE_JOINT) {
            if (mList.size() < 3) {
                ArrayList<EssFile> list = data.getParcelableArrayListExtra("extra_result_selection");
                mList.add(new JointBean(list.get(0).getAbsolutePath()));
                mAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(JointActivity.this, "最多可用选择3个", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Formats milliseconds as HH:mm:ss.SSS for the converter; the GMT zone stops the local offset
     * from shifting the hours. For example, 83500 becomes 00:01:23.500. HH wraps at 24, so values
     * must stay under a day.
     */
    public String calFfmepg(long t) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(t);
    }

    /**
     * Deletes the whole rubbish folder with every trim output, stops playback and removes pending
     * poll messages, so the handler no longer runs pinJieAudio after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileUtils.deleteDirectory(new File(MainActivity.mStoragePathRubbish));
        MusicPlayer.stop();
        mHandler.removeMessages(1000);
    }

    /**
     * Builds the suggested name shown as the rename dialog title from the current date and time in
     * the device locale.
     */
    private String getFilenameDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH点mm分ss秒", Locale.getDefault());
        return dateFormat.format(new Date());
    }


    /**
     * The shared MusicPlayer is reset both here and in onResume, so playback state is reset both
     * when leaving this screen and when returning to it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MusicPlayer.reset();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MusicPlayer.reset();
    }
}
