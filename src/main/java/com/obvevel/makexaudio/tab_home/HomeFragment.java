/*
 * Shows the home tab: a rounded image carousel filled from a server request, and a two-column grid
 * of eight audio tools. A tile tap first checks storage management access, plus audio recording
 * for the record tile. If the access is missing, a dialog explains why it is needed. Once granted,
 * a file picker opens, set up for that tool with hint texts from the shared MainActivity config.
 * The picker's answer returns through onActivityResult, which stores the selection in mEssFiles
 * and dispatches by request code. Extraction and conversion first check with the server through
 * NetManage.save; cutting, speed and volume open their editing activities. The host activity must
 * be a MainActivity.
 */
package com.obvevel.makexaudio.tab_home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Outline;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Toast;

import butterknife.ButterKnife;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.zenbetro.filepicker.FilePicker;
import com.zenbetro.filepicker.model.EssFile;
import com.zenbetro.filepicker.util.JsonUtil;
import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.baen.HomeBean;
import com.obvevel.makexaudio.baen.SaveInfo;
import com.obvevel.makexaudio.baen.User;
import com.obvevel.makexaudio.baen.UserInfo;
import com.obvevel.makexaudio.clip.ClipAudioActivity;
import com.obvevel.makexaudio.clip.MakeActivity;
import com.obvevel.makexaudio.clip.YinLiangActivity;
import com.obvevel.makexaudio.launcher.BaseActivity;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.launcher.PermissionActivity;
import com.obvevel.makexaudio.net.NetManage;
import com.obvevel.makexaudio.sqlite.DaoSession;
import com.obvevel.makexaudio.tab_me.LoginActivity;
import com.obvevel.makexaudio.utils.GreenDaoUtils;
import com.obvevel.makexaudio.widget.HintDialog;
import com.obvevel.makexaudio.widget.PlanDialog;
import com.obvevel.makexaudio.widget.RenameDialog;
import com.obvevel.makexaudio.widget.TranscodingDialog;
import com.obvevel.makexaudio.wxapi.BalanceActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.youth.banner.Banner;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    /**
     * Request codes 101 to 107 are handed to FilePicker through requestCode and matched again in
     * onActivityResult to choose the follow-up step for each tool.
     */
    private int REQUEST_CODE_CONVERT = 101;
    private int REQUEST_CODE_TAILOR = 102;
    private int REQUEST_CODE_EXTRACT = 103;
    private int REQUEST_CODE_TRANSCRIBE;
    private int REQUEST_CODE_JOINT = 104;
    private int REQUEST_CODE_SPEED = 105;
    private int REQUEST_CODE_MIXING = 106;
    private int REQUEST_CODE_VOLUME =107;
    private PlanDialog mPlanDialog;
    /**
     * Holds the selection from the latest successful picker result; onConvert's server callback
     * reads its first entry later, so it must still describe the file being converted.
     */
    private ArrayList<EssFile> mEssFiles;
    /**
     * Static, so the last path given to onVolumeChange stays set across fragment instances until
     * it is overwritten.
     */
    public static String path1;

    /**
     * Package-private so the view binder in this package can assign it; bind sets it and unbind
     * sets it back to null.
     */
    Banner banHome;

    /**
     * Two-column grid of the tool tiles, bound and unbound the same way as banHome.
     */
    RecyclerView rcyHome;
    public DaoSession daoSession;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so container's layout params are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.fragment_home_blue, null);
        // Must come before initBan and initRcy, which both read the bound view fields; initRcy
        // uses rcyHome at once.
        ButterKnife.bind(this, view);
        initBan();
        initRcy();
        return view;
    }

    /**
     * Asks the server for slider items and sets the banner up only once they arrive, so its
     * loader, delay and images are all applied together in the success callback.
     */
    private void initBan() {
        NetManage.slider(getActivity(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The view is gone when another tab was opened before the answer came.
                if (banHome == null) {
                    return;
                }
                Log.e("ban", info.getRetDetail());
                // Parsing expects the reply to carry data and items; each item is copied into a
                // raw list that is then handed to setImages.
                BannerBean bannerBean = JsonUtil.parseJsonToBean(info.getRetDetail(), BannerBean.class);
                ArrayList list = new ArrayList<>();
                for (int i = 0; i < bannerBean.getData().getItems().size(); i++) {
                    list.add(bannerBean.getData().getItems().get(i));
                }
                //设计圆角属性
                banHome.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // The outline follows the view's current width and height with a corner
                        // radius of 10 pixels, and setClipToOutline makes the banner content keep
                        // inside it.
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 10);
                    }
                });
                //设置自定义的属性
                banHome.setClipToOutline(true);
                banHome.setImageLoader(new GlideImageLoader());
                // Pages change every 5000 milliseconds once start has been called.
                banHome.setDelayTime(5000);
                banHome.setImages(list);
                // start is called last, after the loader, delay and images have been set.
                banHome.start();
            }

            // On failure the banner is left with no images.
            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });
    }

    /**
     * The list order fixes the positions used below: 0 edit, 1 join, 2 extract from video, 3 mix,
     * 4 convert format, 5 speed, 6 volume, 7 record; getitemClick and checkPermission switch on
     * the same numbers.
     */
    private void initRcy() {
        ArrayList<HomeBean> homeBeans = new ArrayList<>();
        homeBeans.add(new HomeBean("音乐编辑", "自定义音频剪辑", R.mipmap.yinyuejianji));
        homeBeans.add(new HomeBean("音乐拼接", "多音频拼接成一个", R.mipmap.yinyuepinjie));
        homeBeans.add(new HomeBean("音频提取", "提取视频中的音频", R.mipmap.yinpintiqu));
        homeBeans.add(new HomeBean("音乐混音", "多音频混音成一个", R.mipmap.yinpinhunyin));
        homeBeans.add(new HomeBean("格式转换", "音乐格式互相转换", R.mipmap.geshizhuanhuan));
        homeBeans.add(new HomeBean("音频变速", "调整音频音速", R.mipmap.biansubiandiao));
        homeBeans.add(new HomeBean("音量调节", "调整音乐音量大小", R.mipmap.yinliangtiaojie));
        homeBeans.add(new HomeBean("录制音频", "录制自己的作品", R.mipmap.luzhiyinpin));
        RcyAdapter rcyAdapter = new RcyAdapter(homeBeans, getActivity());
        rcyHome.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rcyHome.setAdapter(rcyAdapter);
        // Every tap, at any position, goes through checkPermission, which chooses the permissions
        // to check by position.
        rcyAdapter.setOnitemclick(new RcyAdapter.onitemclick() {
            @Override
            public void onitem(int i) {
                if (i == 7) {
                    checkPermission(i);
                } else {
                    checkPermission(i);
                }
            }
        });
    }

    /**
     * Opens the tool for a tile position once permissions are in place. Positions 0 to 6 open a
     * FilePicker with that tool's file types, request code and hint texts, and position 7 goes to
     * makevideo. Any other value does nothing.
     */
    private void getitemClick(int i) {
        // Fallback hint, used when the config has no tip object for a source.
        String or ="点击文件选中即可";
        switch (i) {
            case 0:
                // Each hint reads MainActivity.newCnfBean. Only the per-source tip objects are
                // null-checked, so newCnfBean, its data and its tip function group must already be
                // loaded before a tile is tapped.
                FilePicker.from(this).mchooseForBrowser()
                        .setMaxCount(1)
                        .setShowAlbum(true)
                        .setShowFileLib(false)
                        .setshowmultimedia(true)
                        .setFileTypes("wav", "m4a", "aac", "mp3")
                        .setType("1")
                        .requestCode(REQUEST_CODE_TAILOR)
                        .setTipChoiceMedia(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMedia()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMedia().getCut(): "点击文件选中即可")
                        .setTipChoiceMore(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMore()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMore().getCut():"点击文件选中即可")
                        .setTipChoiceAlbum(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAlbum()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAlbum().getCut(): "点击文件选中即可")
                        .setTipChoiceWx(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceWx()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceWx().getCut(): "点击文件选中即可")
                        .setTipChoiceAppLib(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAppLib()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAppLib().getCut(): "点击文件选中即可")
                        .setTipChoiceQq(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceQq()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceQq().getCut(): "点击文件选中即可")
                        .start();
                break;
            case 1:
                // Joining accepts mp3 files only and uses the join hint texts.
                FilePicker.from(this).mchooseForBrowser()
                        .setMaxCount(1)
                        .setShowAlbum(true)
                        .setShowFileLib(false)
                        .setshowmultimedia(true)
                        .setFileTypes("mp3")
                        .setType("2")
                        .requestCode(REQUEST_CODE_JOINT)
                        .setTipChoiceMedia(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMedia()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMedia().getJoin():or)
                        .setTipChoiceMore(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMore()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMore().getJoin():or)
                        .setTipChoiceAlbum(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAlbum()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAlbum().getJoin(): or)
                        .setTipChoiceWx(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceWx()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceWx().getJoin(): or)
                        .setTipChoiceAppLib(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAppLib()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAppLib().getJoin(): or)
                        .setTipChoiceQq(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceQq()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceQq().getJoin(): or)
                        .start();

                break;
            case 2:
                // Extraction turns off the album and media lists, turns on the lists set by
                // setShowqq, setShowwechat and setShowMore, and filters for mp4 files.
                FilePicker.from(this).mchooseForBrowser()
                        .setMaxCount(1)
                        .setShowAlbum(false)
                        .setShowqq(true)
                        .setShowwechat(true)
                        .setShowFileLib(false)
                        .setshowmultimedia(false)
                        .setShowMore(true)
                        .setFileTypes(".mp4")
                        .setType("1")
                        .requestCode(REQUEST_CODE_EXTRACT)
                        .setTipChoiceMedia(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMedia()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMedia().getExtract():or)
                        .setTipChoiceMore(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMore()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMore().getExtract():or)
                        .setTipChoiceAlbum(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAlbum()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAlbum().getExtract(): or)
                        .setTipChoiceWx(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceWx()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceWx().getExtract(): or)
                        .setTipChoiceAppLib(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAppLib()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAppLib().getExtract(): or)
                        .setTipChoiceQq(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceQq()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceQq().getExtract(): or)
                        .start();
                break;
            case 3:
                // Mixing accepts mp3 files only and uses the join hint texts.
                FilePicker.from(this).mchooseForBrowser()
                        .setMaxCount(1)
                        .setShowAlbum(true)
                        .setShowFileLib(false)
                        .setshowmultimedia(true)
                        .setFileTypes("mp3")
                        .setType("3")
                        .requestCode(REQUEST_CODE_MIXING)
                        .setTipChoiceMedia(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMedia()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMedia().getJoin():or)
                        .setTipChoiceMore(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMore()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMore().getJoin():or)
                        .setTipChoiceAlbum(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAlbum()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAlbum().getJoin(): or)
                        .setTipChoiceWx(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceWx()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceWx().getJoin(): or)
                        .setTipChoiceAppLib(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAppLib()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAppLib().getJoin(): or)
                        .setTipChoiceQq(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceQq()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceQq().getJoin(): or)
                        .start();

                break;
            case 4:
                // Conversion also accepts amr input and turns on the setShowqq list.
                FilePicker.from(this).mchooseForBrowser()
                        .setMaxCount(1)
                        .setShowAlbum(true)
                        .setShowFileLib(false)
                        .setshowmultimedia(true)
                        .setShowqq(true)
                        .setFileTypes("wav", "m4a", "aac", "mp3","amr")
                        .setType("1")
                        .requestCode(REQUEST_CODE_CONVERT)
                        .setTipChoiceMedia(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMedia()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMedia().getTranscode():or)
                        .setTipChoiceMore(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMore()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMore().getTranscode():or)
                        .setTipChoiceAlbum(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAlbum()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAlbum().getTranscode(): or)
                        .setTipChoiceWx(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceWx()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceWx().getTranscode(): or)
                        .setTipChoiceAppLib(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAppLib()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAppLib().getTranscode(): or)
                        .setTipChoiceQq(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceQq()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceQq().getTranscode(): or)
                        .start();


                break;
            case 5:
                // Speed uses the same file types and cut hints as position 0, but with its own
                // request code.
                FilePicker.from(this).mchooseForBrowser()
                        .setMaxCount(1)
                        .setShowAlbum(true)
                        .setShowFileLib(false)
                        .setshowmultimedia(true)
                        .setFileTypes("wav", "m4a", "aac", "mp3")
                        .setType("1")
                        .requestCode(REQUEST_CODE_SPEED)
                        .setTipChoiceMedia(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMedia()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMedia().getCut():or)
                        .setTipChoiceMore(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMore()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMore().getCut():or)
                        .setTipChoiceAlbum(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAlbum()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAlbum().getCut(): or)
                        .setTipChoiceWx(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceWx()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceWx().getCut(): or)
                        .setTipChoiceAppLib(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAppLib()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAppLib().getCut(): or)
                        .setTipChoiceQq(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceQq()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceQq().getCut(): or)
                        .start();

                break;
            case 6:
                // Volume asks for a single file through isSingle instead of setMaxCount(1), and
                // shows the cut hints.
                FilePicker.from(this).mchooseForBrowser()
                        .isSingle()
                        .setShowAlbum(true)
                        .setShowFileLib(false)
                        .setshowmultimedia(true)
                        .setFileTypes("wav", "m4a", "aac", "mp3")
                        .setType("1")
                        .requestCode(REQUEST_CODE_VOLUME)
                        .setTipChoiceMedia(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMedia()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMedia().getCut():or)
                        .setTipChoiceMore(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMore()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceMore().getCut():or)
                        .setTipChoiceAlbum(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAlbum()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAlbum().getCut(): or)
                        .setTipChoiceWx(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceWx()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceWx().getCut(): or)
                        .setTipChoiceAppLib(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAppLib()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceAppLib().getCut(): or)
                        .setTipChoiceQq(MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceQq()!=null?
                                MainActivity.newCnfBean.getData().getTipFunc().getTipChoiceQq().getCut(): or)
                        .start();
                break;
            case 7:
                // Recording needs no input file, so no picker is opened.
                makevideo();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting the bound views to null here is what lets initBan's late server reply find
        // banHome null and return.
        ButterKnife.unbind(this);
    }


    /**
     * Requests storage management and audio recording together. The feature starts only when isAll
     * reports that every permission was granted, and initgreen runs right after the picker or
     * recorder has been launched.
     */
    public void requestPermission(int i) {
        XXPermissions.with(getActivity())
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .permission("android.permission.RECORD_AUDIO")
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            getitemClick(i);
                            MainActivity.getInstance().initgreen();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // Any denial, ordinary or permanent, ends in the dialog that leads to
                        // PermissionActivity.
                        showNoPermission("录音，管理外部存储",quick);
                    }
                });

    }


    /**
     * Requests storage management only; any grant callback starts the feature here, whatever isAll
     * says.
     */
    public void requestPermi(int i) {
        XXPermissions.with(getActivity())
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        getitemClick(i);
                        MainActivity.getInstance().initgreen();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        showNoPermission("管理外部存储",quick);
                    }
                });

    }

    /**
     * 权限申请失败时执行的方法
     */
    public void showNoPermission(String permissionName,boolean neverAsk){
        ((BaseActivity) getActivity()).showInfoDialog2("您已"+(neverAsk?"永久":"")+"拒绝【"+permissionName+"】权限，本功能暂不能使用，请点击【去授权】按钮，到权限列表页面开启！",
                "取消", "去授权", null,
                new View.OnClickListener() {
                    // The message inserts "永久" (permanently) only when neverAsk is true; for
                    // example, "管理外部存储" with neverAsk true reads "您已永久拒绝【管理外部存储】权限…".
                    @Override
                    public void onClick(View v) {
                        // The second button opens PermissionActivity; the first button is given a
                        // null listener.
                        startActivity(new Intent(getActivity(), PermissionActivity.class));
                    }
                });
    }

    /**
     * Routes a tile tap. Position 7 needs storage management and audio recording; every other
     * position needs storage management only. When these are not all held yet, an explanation
     * dialog is shown and its authorize button starts the request. When they are held, the request
     * runs at once. Either way the feature starts from the request's grant callback, and the
     * method returns false on every path.
     */
    public boolean checkPermission(int i) {
        if (i == 7) {
            if (!XXPermissions.hasPermission(getContext(), "android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")) {
                String s = "使用此功能需要用到\n\n【 1 管理外部存储权限：用于读取、存储文件,\n2 录音：用于录制音频。】\n\n需要您授权并同意后才可以使用！";
                ((BaseActivity) getActivity()).showInfoDialog2(s, "取消", "授权", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPermission(i);
                    }
                });
            } else {
                // The request still runs when the permissions are already held, so the feature is
                // started from the same callback path.
                requestPermission(i);
            }
        } else {
            if (!XXPermissions.hasPermission(getContext(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                String s = "使用此功能需要用到\n\n【 ① 管理外部存储权限：用于读取、存储文件。】\n\n需要您授权并同意后才可以使用！";
                ((BaseActivity) getActivity()).showInfoDialog2(s, "取消", "授权", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPermi(i);
                    }
                });
            } else {
                requestPermi(i);
            }
        }
        return false;
    }


    /**
     * Cancelled pickers return early, so data is read only for RESULT_OK; the selection is
     * expected under "extra_result_selection" with at least one entry.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode!= Activity.RESULT_OK){
            return;
        }
        final ArrayList<EssFile> essFiles = data.getParcelableArrayListExtra("extra_result_selection");
        // Stored before dispatch because onConvert's later server callback reads mEssFiles rather
        // than its own argument.
        mEssFiles = essFiles;


        // Extraction, conversion, volume and speed use only the first selected file, while cutting
        // receives the whole list. Results for any other request code end once mEssFiles has been
        // set.
        if (requestCode == REQUEST_CODE_EXTRACT) {
            File mp4File = new File(mEssFiles.get(0).getAbsolutePath());
            onExtract(mp4File);
        } else if (requestCode == REQUEST_CODE_CONVERT) {
            File file = new File(mEssFiles.get(0).getAbsolutePath());
            onConvert(file);
        } else if (requestCode == REQUEST_CODE_TAILOR) {
            onCut(mEssFiles);
        } else if (requestCode == REQUEST_CODE_VOLUME){
            onVolumeChange(mEssFiles.get(0).getAbsolutePath());
        } else if (requestCode == REQUEST_CODE_SPEED){
            onChangeSpeed(essFiles.get(0).getAbsolutePath());
        }
    }

    /**
     * Opens YinLiangActivity with type "2", yinliang "mu" and the file path.
     * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top of the task instead of
     * stacking a new one.
     */
    private void onChangeSpeed(String s) {
        Log.e("登录","音频变调");
        Intent intent = new Intent(getActivity(), YinLiangActivity.class);
        intent.putExtra("type", "2");
        intent.putExtra("yinliang", "mu");
        intent.putExtra("path", s);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Reached from position 7 after checkPermission's request. It asks for storage management once
     * more and opens MakeActivity only when every requested permission is granted; a denial offers
     * a dialog leading to PermissionActivity. The try block logs any exception raised while the
     * request is built.
     */
    private void makevideo() {
        Log.e("makeau", "aaa");
        try {
            XXPermissions.with(getActivity())
                    .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (isAll) {
                                Intent i = new Intent(getActivity(), MakeActivity.class);
                                startActivity(i);
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            ((BaseActivity)getActivity()).showInfoDialog2( "是否去获取权限",
                                    "取消", "确认", null,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), PermissionActivity.class);
                                            startActivity(intent);

                                        }
                                    });
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("make", e.getMessage());
        }
    }

    /**
     * Opens the same activity as onChangeSpeed but with yinliang "yinliang" and tit "2"; the path
     * is also kept in the static path1 before launch.
     */
    public void onVolumeChange(String s){
        Intent intent = new Intent(getActivity(), YinLiangActivity.class);
        intent.putExtra("type", "2");
        path1 = s;
        intent.putExtra("path", s);
        intent.putExtra("yinliang", "yinliang");
        intent.putExtra("tit","2");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Asks for an output name, then checks with the server before extracting. A name is accepted
     * only if it is non-empty after trimming and no file exists at its target path; either refusal
     * shows a toast and leaves the dialog open for another try.
     */
    private void onExtract(File file) {
        final RenameDialog renameDialog = new RenameDialog(getActivity());
        // String.replace removes every ".mp4" in the name, so "clip.mp4" suggests "clip", and a
        // name without ".mp4" is shown unchanged.
        renameDialog.setTitle(file.getName().replace(".mp4", ""));
        renameDialog.setMessage("为新文件起名");
        renameDialog.setYesOnclickListener("确定", new RenameDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                final String s = renameDialog.getmRuname_dialog_edit().getText().toString().trim();
                if (s.isEmpty()) {
                    Toast.makeText(getActivity(), "文件名不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The target path is the extract folder plus "提取_", the name and ".aac"; for
                    // the name "song" it is mStoragePathExtract + "提取_song.aac", the same path
                    // muxerAudio later writes.
                    if (new File(MainActivity.mStoragePathExtract + "提取_" + s + "." + "aac").exists()) {
                        Toast.makeText(getActivity(), "文件已经存在，请输入其它文件名", Toast.LENGTH_SHORT).show();
                    } else {
                        renameDialog.dismiss();
                        ((BaseActivity) getActivity()).showLoading();
                        // Creates the folder, with any missing parents, on first use, so that
                        // MediaMuxer can create the output file inside it.
                        if (!new File(MainActivity.mStoragePathExtract).exists()) {
                            new File(MainActivity.mStoragePathExtract).mkdirs();
                        }
                        // The host must be a MainActivity, since this cast throws
                        // ClassCastException otherwise.
                        final MainActivity activity = (MainActivity) getActivity();
                        activity.showLoading();
                        NetManage.save(getActivity(), new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException {
                                activity.closeLoading();
                                // The reply decides the next step: code 200 with flag true
                                // extracts, code 200 with flag false offers the purchase dialog,
                                // and any other reply shows the server's message.
                                SaveInfo saveInfo = JsonUtil.parseJsonToBean(info.getRetDetail(), SaveInfo.class);
                                if (saveInfo != null && saveInfo.getCode() == 200) {
                                    if (saveInfo.getData().isFlag()) {
                                        User user = new User();
                                        // Extraction runs inside this callback and holds its
                                        // thread until the whole track has been copied.
                                        String audiopath =muxerAudio(file.getAbsolutePath(),MainActivity.mStoragePathExtract + "提取_" + s + "." + "aac");
                                        // An empty path means the video had no audio track
                                        // or could not be read; muxerAudio has already shown
                                        // the toast and closed loading.
                                        if (!audiopath.isEmpty()){
                                            // After 1000 ms the new path is recorded through
                                            // GreenDaoUtils, onSelectTab(false) is called and
                                            // loading is closed. The no-argument Handler posts to
                                            // the looper of the thread that created it.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Log.e("error", ".");
                                                    GreenDaoUtils.setUser(audiopath,null);
                                                    MainActivity.getInstance().onSelectTab(false);
                                                    Toast.makeText(getActivity(), "提取成功", Toast.LENGTH_SHORT).show();
                                                    ((BaseActivity) getActivity()).closeLoading();
                                                }
                                            },1000);
                                        }
                                    } else {
                                        // Purchase offer: the buy button sends users without a
                                        // nickname to LoginActivity and all others to
                                        // BalanceActivity, and closes the dialog in both cases.
                                        HintDialog hintDialog = new HintDialog(getContext());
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
                                                    Intent o = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(o);
                                                    hintDialog.dismiss();
                                                } else {
                                                    Intent i = new Intent(getContext(), BalanceActivity.class);
                                                    getContext().startActivity(i);
                                                    hintDialog.dismiss();
                                                }
                                            }
                                        });
                                        hintDialog.show();
                                    }
                                } else {
                                    ((BaseActivity) getActivity()).closeLoading();
                                    Toast.makeText(getActivity(), saveInfo.getMsg(), Toast.LENGTH_LONG).show();
                                }


                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                // On a network failure the response message is shown and loading
                                // is closed; nothing is extracted.
                                Toast.makeText(getActivity(), info.getResponse().message(), Toast.LENGTH_LONG).show();
                                activity.closeLoading();

                            }
                        },"6");


                    }
                }
            }
        });
        renameDialog.setNoOnclickListener("取消", new RenameDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // Cancelling only closes the rename dialog; no server request is made.
                renameDialog.dismiss();
            }
        });
        renameDialog.show();

    }

    /**
     * Copies the last audio track of the video at videoPath into a new MPEG-4 file at outputPath,
     * without re-encoding, and returns outputPath. It returns the empty string when no audio track
     * is found or the video or the output cannot be opened, after it has already shown a toast and
     * closed loading.
     */
    private String muxerAudio(String videoPath, String outputPath) {
        MediaExtractor mMediaExtractor = new MediaExtractor();
        try {
            mMediaExtractor.setDataSource(videoPath);
            int trackCount = mMediaExtractor.getTrackCount();
            int audiotrack = -1;
            // Scans every track and keeps the highest index whose MIME type starts with "audio/",
            // so a video with two audio tracks yields the second.
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = mMediaExtractor.getTrackFormat(i);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    audiotrack = i;
                }
            }
            if (audiotrack == -1) {
                // Released here because this branch returns before the normal release further
                // down.
                mMediaExtractor.release();
                Toast.makeText(getActivity(), "此视频中没有声音", Toast.LENGTH_SHORT).show();
                ((BaseActivity) getActivity()).closeLoading();
                return "";
            } else {
                mMediaExtractor.selectTrack(audiotrack);
                MediaFormat mAudioFormat = mMediaExtractor.getTrackFormat(audiotrack);
                MediaMuxer mMediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                // addTrack has to come before start, because a started muxer accepts no new
                // tracks.
                int mTrackIndex = mMediaMuxer.addTrack(mAudioFormat);
                mMediaMuxer.start();

                // Every sample read must fit into this single 500 * 1024 = 512000 byte buffer,
                // which is reused for each sample.
                ByteBuffer mByteBuffer = ByteBuffer.allocate(500 * 1024);
                MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
                // Probes the spacing of samples. If the first sample carries only the sync flag,
                // it is skipped. The next two samples then give firstSampleTime and
                // secondSampleTime.
                mMediaExtractor.readSampleData(mByteBuffer, 0);
                if (mMediaExtractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC) {
                    mMediaExtractor.advance();
                }
                mMediaExtractor.readSampleData(mByteBuffer, 0);
                long firstSampleTime = mMediaExtractor.getSampleTime();

                mMediaExtractor.advance();
                mMediaExtractor.readSampleData(mByteBuffer, 0);
                long secondSampleTime = mMediaExtractor.getSampleTime();
                // Math.abs keeps sampleDuration non-negative whichever of the two probed samples
                // comes first.
                long sampleDuration = Math.abs(secondSampleTime - firstSampleTime);
                Log.e("fuck", sampleDuration + "");
                mMediaExtractor.unselectTrack(audiotrack);
                mMediaExtractor.selectTrack(audiotrack);
                while (true) {
                    int readSampleSize = mMediaExtractor.readSampleData(mByteBuffer, 0);
                    // A negative size means the extractor has no more samples, which ends the
                    // copy.
                    if (readSampleSize < 0) {
                        break;
                    }
                    mMediaExtractor.advance();
                    // Offset 0 together with the read size tells the muxer that the sample fills
                    // the buffer from its start.
                    mBufferInfo.size = readSampleSize;
                    mBufferInfo.flags = mMediaExtractor.getSampleFlags();
                    mBufferInfo.offset = 0;
                    // Timestamps are not taken from the source. The first written sample gets
                    // sampleDuration and each later one adds sampleDuration again. For example, a
                    // 23220 µs spacing gives 23220, 46440, 69660 and so on, so the output assumes
                    // evenly spaced samples.
                    mBufferInfo.presentationTimeUs += sampleDuration;
                    mMediaMuxer.writeSampleData(mTrackIndex, mByteBuffer, mBufferInfo);
                }
                // The muxer is stopped before release so the file is finalized.
                mMediaMuxer.stop();
                mMediaMuxer.release();
                mMediaExtractor.release();
                Log.e("fuck", "finish");
            }

        } catch (IOException e) {
            e.printStackTrace();
            mMediaExtractor.release();
            Toast.makeText(getActivity(), "提取失败", Toast.LENGTH_SHORT).show();
            ((BaseActivity) getActivity()).closeLoading();
            return "";
        }
        return outputPath;
    }

    /**
     * Refuses files the player cannot read and clips shorter than 200 ms; longer files open
     * ClipAudioActivity at list position "0".
     */
    private void onCut(ArrayList<EssFile> essFiles) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        int duration;
        try {
            // The stream is closed as soon as setDataSource returns. MediaPlayer keeps its own
            // reference to the descriptor, so prepare still reads the file.
            FileInputStream fis = new FileInputStream(essFiles.get(0).getAbsolutePath());
            mediaPlayer.setDataSource(fis.getFD());
            fis.close();
            mediaPlayer.prepare();
            // The duration is in milliseconds. getDuration returns -1 when the length is unknown,
            // and that value also falls below the 200 ms limit.
            duration = mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            Toast.makeText(getActivity(), "文件读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        mediaPlayer.release();
        // For example, a 150 ms file is refused and one of exactly 200 ms is accepted.
        if (duration < 200) {
            Toast.makeText(getActivity(), "暂不支持200豪秒以下的剪辑", Toast.LENGTH_SHORT).show();
        } else {
            Intent i = new Intent(getActivity(), ClipAudioActivity.class);
            i.putExtra("list", essFiles);
            i.putExtra("listposition", "0");
            startActivity(i);
        }
    }

    /**
     * Lets the user pick a target format and refuses the file's current format. It then checks
     * with the server before converting. On refusal the dialog stays open so another format can be
     * chosen.
     */
    private void onConvert(File file) {
        final TranscodingDialog transcodingDialog = new TranscodingDialog(getActivity());
        transcodingDialog.setNoOnclickListener(new TranscodingDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                transcodingDialog.dismiss();
            }
        });
        transcodingDialog.setYesOnclickListener(new TranscodingDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(String s) {
                // Compares the text after the last dot with the chosen format, case-sensitively.
                // "song.mp3" with "mp3" is refused, "song.MP3" with "mp3" is not, and a name
                // without a dot is compared whole, because lastIndexOf gives -1 and the substring
                // starts at 0.
                if (file.getName().substring(file.getName().lastIndexOf(".") + 1).equals(s)) {
                    Toast.makeText(getActivity(), "当前已经是" + s + "格式了", Toast.LENGTH_SHORT).show();
                } else {
                    transcodingDialog.dismiss();
                    ((BaseActivity) getActivity()).showLoading();
                    final String finalS = s;
                    final MainActivity activity = (MainActivity) getActivity();
                    activity.showLoading();
                    // The server reply is handled in the same three ways as in onExtract, with
                    // "13" as the argument in place of "6".
                    NetManage.save(getActivity(), new Callback() {
                        @Override
                        public void onSuccess(HttpInfo info) throws IOException {
                            activity.closeLoading();
                            SaveInfo saveInfo = JsonUtil.parseJsonToBean(info.getRetDetail(), SaveInfo.class);
                            if (saveInfo != null && saveInfo.getCode() == 200) {
                                if (saveInfo.getData().isFlag()) {
                                    // Conversion starts only if the stored selection has a
                                    // non-empty path; the file converted is still the one passed
                                    // to onConvert.
                                    if (mEssFiles.get(0).getAbsolutePath() != null && !mEssFiles.get(0).getAbsolutePath().isEmpty()) {
                                        // The original file name, extension included, becomes part
                                        // of the output name.
                                        onFormatZhuanMa(file.getAbsolutePath(), file.getName(), finalS);
                                    }

                                } else {
                                    HintDialog hintDialog = new HintDialog(getContext());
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
                                                Intent o = new Intent(getContext(), LoginActivity.class);
                                                startActivity(o);
                                                hintDialog.dismiss();
                                            } else {
                                                Intent i = new Intent(getContext(), BalanceActivity.class);
                                                getContext().startActivity(i);
                                                hintDialog.dismiss();
                                            }
                                        }
                                    });
                                    hintDialog.show();
                                }
                            } else {
                                ((BaseActivity) getActivity()).closeLoading();
                                Toast.makeText(getActivity(), saveInfo.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(HttpInfo info) throws IOException {
                            Toast.makeText(getActivity(), info.getResponse().message(), Toast.LENGTH_LONG).show();
                            activity.closeLoading();
                        }
                    },"13");

                }
            }
        });
        transcodingDialog.show();
    }

    /**
     * Converts the file at path to the format named by suffix with AndroidAudioConverter. The end
     * path is the convert folder plus "转码_" and name; for name "song.wav" that is
     * mStoragePathConvert + "转码_song.wav". Both callback outcomes close loading. Success also
     * records the converted path through GreenDaoUtils, calls onSelectTab(false) and shows a
     * toast; failure shows the error message.
     */
    public void onFormatZhuanMa(String path, final String name, String suffix) {
        if (!new File(MainActivity.mStoragePathConvert).exists()) {
            new File(MainActivity.mStoragePathConvert).mkdirs();
        }
        File file = new File(path);

        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                ((BaseActivity) getActivity()).closeLoading();
                GreenDaoUtils.setUser(convertedFile.getAbsolutePath(),null);
                MainActivity.getInstance().onSelectTab(false);
                Toast.makeText(getActivity(), "转换成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Exception error) {
                ((BaseActivity) getActivity()).closeLoading();
                Log.e("error", "dangqianweicehn");
                Toast.makeText(getActivity(), "ERROR: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onProgress(int i) {

            }
        };
        file.exists();
        // Exceptions thrown while the conversion is set up or started are only logged; later
        // results arrive through the callback.
        try {
            AndroidAudioConverter.with(getActivity())
                    .setFile(file)
                    .setFormat(getFormat(suffix))
                    .setCallback(callback)
                    .setEndPath(MainActivity.mStoragePathConvert + "转码_" + name)
                    .convert();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", "error" + e.getMessage());
        }
    }

    /**
     * Maps a lowercase extension to the converter's format constant. Matching is exact and
     * case-sensitive, so "MP3" or any unlisted suffix gives null. A null argument throws
     * NullPointerException from the string switch.
     */
    private AudioFormat getFormat(String mFormat) {
        switch (mFormat) {
            case "mp3":
                return AudioFormat.MP3;
            case "aac":
                return AudioFormat.AAC;
            case "m4a":
                return AudioFormat.M4A;
            case "flac":
                return AudioFormat.FLAC;
            case "wav":
                return AudioFormat.WAV;
            case "wma":
                return AudioFormat.WMA;
            case "png":
                return AudioFormat.PNG;
            default:
                return null;
        }
    }
}
