/*
 * Hosts the app's three-tab main screen and runs its startup network and storage setup. onCreate
 * binds the views and records the instance for getInstance. It then builds the tab bar from three
 * parallel icon and text arrays plus a fragment list, fetches remote config, and colors the status
 * bar for each page. The config callback caches path lists and tip texts and may force a logout
 * and a login prompt, while each onResume refreshes the VIP flag. The GreenDao session is created
 * in this class only by initGreenDao after a storage grant, which the second tab's dialog can
 * trigger, or by initgreen.
 */
package com.obvevel.makexaudio.launcher;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.app.CommonConst;
import com.obvevel.makexaudio.app.MyApplication;
import com.obvevel.makexaudio.baen.CnfBean;
import com.obvevel.makexaudio.baen.OrderCheckBean;
import com.obvevel.makexaudio.baen.UserInfo;
import com.obvevel.makexaudio.net.NetManage;
import com.obvevel.makexaudio.sqlite.DaoMaster;
import com.obvevel.makexaudio.sqlite.DaoSession;
import com.obvevel.makexaudio.tab_find.FindFragment;
import com.obvevel.makexaudio.tab_home.HomeFragment;
import com.obvevel.makexaudio.tab_me.LoginActivity;
import com.obvevel.makexaudio.tab_me.MeFragment;
import com.obvevel.makexaudio.utils.CacheUtils;
import com.obvevel.makexaudio.utils.DatabaseContext;
import com.obvevel.makexaudio.utils.DoubleClickExit;
import com.obvevel.makexaudio.utils.JsonUtil;
import com.obvevel.makexaudio.utils.ToastUtil;
import com.githang.statusbar.StatusBarCompat;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.next.easynavigation.view.EasyNavigationBar;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private static MainActivity mainActivity;
    /**
     * Set in this class only by initGreenDao's grant callback or by initgreen; it is null before
     * either has run.
     */
    public DaoSession daoSession;
    /**
     * Root folder for the app's files on external storage, ending in a separator so names can be
     * appended directly; the extract, tailor, convert, joint and make paths below all point at
     * this same folder.
     */
    public static String mStoragePath = Environment.getExternalStorageDirectory() + File.separator + "musicxeditor" + File.separator;

    public static String mStoragePathTxt = Environment.getExternalStorageDirectory() + File.separator + "musicxeditor" + File.separator + "txt"+File.separator;

    public static String mStoragePathWord = Environment.getExternalStorageDirectory() + File.separator + "musicxeditor" + File.separator + "word"+File.separator;

    public static String mStoragePathExtract = mStoragePath;

    public static String mStoragePathTailor = mStoragePath;

    public static String mStoragePathConvert = mStoragePath;

    public static String mStoragePathJoint = mStoragePath;

    /**
     * GreenDao database folder; both initializers create it with mkdirs if it is absent, then open
     * file_list.db inside it.
     */
    public static String mStorageGreenDaoPath = mStoragePath + "GreenDao" + File.separator;

    public static String mStoragePathMake = mStoragePath;

    /**
     * Resolves to the rubbish subfolder under the same musicxeditor root as mStoragePath.
     */
    public static String mStoragePathRubbish = Environment.getExternalStorageDirectory() + "/musicxeditor/rubbish/";

    /**
     * Latest config response, replaced on every successful cnf call even when its code is not 200;
     * null until the first response arrives.
     */
    public static CnfBean newCnfBean;

    /**
     * Assigned by the generated view binder, so it can only be used after ButterKnife.bind runs in
     * onCreate.
     */
    EasyNavigationBar navigationBar;

    //未选中icon
    private int[] normalIcon = {R.mipmap.wendang1,R.mipmap.zuopin,R.mipmap.my2};
    //选中时icon
    private int[] selectIcon = {R.mipmap.wendang,R.mipmap.zuopin1,R.mipmap.my1};
    //tab文字
    private String[] tabText = {"文档","作品","我的"};
    //存放Fragment
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Stored so getInstance returns this activity; it always points at the most recently
        // created instance.
        sMainActivity = this;
        upver();
        // Insertion order fixes the tab indexes: 0 home, 1 find, 2 me, matching tabText and both
        // icon arrays; onSelectTab relies on index 1 being the FindFragment.
        fragments.add(new HomeFragment());
        fragments.add(new FindFragment());
        fragments.add(new MeFragment());
        navigationBar.titleItems(tabText)
                //设置图标
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                //给NavigationBar 添加Fragment
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .canScroll(false)//viewpager是否可以滑动
                .build();
        getAppInfo();
        // Only a tap on tab 1 without MANAGE_EXTERNAL_STORAGE is handled here: it shows an
        // explanation dialog whose grant button runs initGreenDao, and true goes back to the bar
        // for that tap; every other tap returns false.
        navigationBar.onTabClickListener(new EasyNavigationBar.OnTabClickListener() {
            @Override
            public boolean onTabClickEvent(View view, int position) {
                if (position == 1){
                    if (!XXPermissions.hasPermission(MainActivity.this, "android.permission.MANAGE_EXTERNAL_STORAGE")){
                        showInfoDialog2("使用此功能需要用到\n\n【 ① 管理外部存储权限：用于读取、存储文件。】\n\n需要您授权并同意后才可以使用！", "取消", "授权", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initGreenDao();
                            }
                        });
                        return true;
                    }
                }
                return false;
            }
        });

        // Colors the status bar for the selected page: the theme color for page 0 and white for
        // every other page, with the last argument true only for the white pages.
        navigationBar.getmViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0){
                    StatusBarCompat.setStatusBarColor(MainActivity.this,getResources().getColor(R.color.themcolor),false);
                } else if (position == 1){
                    StatusBarCompat.setStatusBarColor(MainActivity.this,getResources().getColor(R.color.colorwhite),true);
                }else {
                    StatusBarCompat.setStatusBarColor(MainActivity.this,getResources().getColor(R.color.colorwhite),true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Explains a refused permission and offers a button into PermissionActivity; when forever is
     * true, the word for "permanently" is added to the message, and the cancel button has no
     * listener.
     */
    public void showNoPermission(String permissionName, boolean forever) {
        showInfoDialog2("您已" + (forever ? "永久" : "") + "拒绝【" + permissionName + "】权限，本功能暂不能使用，请点击【去授权】按钮，到权限列表页面开启！", "取消", "去授权", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PermissionActivity.class));
            }
        });
    }

    /**
     * Asks for MANAGE_EXTERNAL_STORAGE; a grant does nothing here, while a denial shows a dialog
     * leading to PermissionActivity. The request completes asynchronously after this method has
     * returned.
     */
    public boolean checkPermission(boolean needRequest) {
        XXPermissions.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                            showInfoDialog2("此功能需要您授权，否则无法正常使用",
                                    "取消", "确认", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(MainActivity.this, PermissionActivity.class));
                                }
                            });
                    }
                });
        return false;
    }

    private static MainActivity sMainActivity;

    /**
     * Returns the instance stored by the last onCreate, or null if none has run yet.
     */
    public static MainActivity getInstance() {
        return sMainActivity;
    }

    /**
     * Fetches remote config. On code 200 it writes each non-null path list to CacheUtils as JSON
     * under albumPaths, qqPaths, wxPaths and morePaths, copies the non-null tip texts into
     * CommonConst, then applies the login rule; a key whose list is null keeps whatever was cached
     * before.
     */
    private void getAppInfo() {
        NetManage.cnf(MyApplication.getInstance(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                newCnfBean = JsonUtil.parseJsonToBean(info.getRetDetail(), CnfBean.class);
                if (newCnfBean.getCode() == 200) {
                    Log.e("error12222",""+newCnfBean.getData().getWxPaths());
                    if (newCnfBean.getData().getAlbumPaths() != null){
                        CacheUtils.setString(MainActivity.this.getApplicationContext(),"albumPaths", JsonUtil.beanToJson(newCnfBean.getData().getAlbumPaths()));
                    }
                    if (newCnfBean.getData().getQqPaths() != null){
                        CacheUtils.setString(MainActivity.this.getApplicationContext(),"qqPaths", JsonUtil.beanToJson(newCnfBean.getData().getQqPaths()));
                    }
                    if (newCnfBean.getData().getWxPaths() != null){
                        CacheUtils.setString(MainActivity.this.getApplicationContext(),"wxPaths", JsonUtil.beanToJson(newCnfBean.getData().getWxPaths()));
                    }
                    if (newCnfBean.getData().getMorePaths() != null){
                        CacheUtils.setString(MainActivity.this.getApplicationContext(),"morePaths", JsonUtil.beanToJson(newCnfBean.getData().getMorePaths()));
                    }
                    if (newCnfBean.getData().getTipFunc().getTipAccCancel() != null){
                        CommonConst.tipAccCancel = newCnfBean.getData().getTipFunc().getTipAccCancel();
                    }
                    if (newCnfBean.getData().getTipFunc().getTipAccCancelFinal() != null){
                        CommonConst.tipAccCancelFinal = newCnfBean.getData().getTipFunc().getTipAccCancelFinal();
                    }
                    checkLogin(newCnfBean);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Any request failure shows a fixed "network not connected" toast, and no retry
                // follows.
                ToastUtil.showToaststyle(MainActivity.this, 2, "网络未连接，请检查！");
            }
        });
    }

    /**
     * A verifyLogin value of "2" clears the stored user and shows a dialog with the server's tip
     * text and a login button; "3" clears it and opens LoginActivity directly. Any other value,
     * null included because the literal sits on the left of equals, leaves the login state
     * untouched.
     */
    private void checkLogin(CnfBean newCnfBean) {
        if ("2".equals(newCnfBean.getData().getVerifyLogin())){//2 登录弹窗
            exitLogin();
            showLoginInfoDialog(newCnfBean.getData().getVerifyLoginTips(), "去登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this,LoginActivity.class));
                }
            });
        } else if ("3".equals(newCnfBean.getData().getVerifyLogin())){//3 强制跳登录页面
            exitLogin();
            startActivity(new Intent(MainActivity.this,LoginActivity.class));
        }
    }

    /**
     * Clears the head image URL, nickname and token in UserInfo, which is the whole of the logout
     * done here.
     */
    private void exitLogin() {
        UserInfo.setHeadimgurl(null);
        UserInfo.setNickname(null);
        UserInfo.setToken(null);
    }

    /**
     * 小米的深色浅色
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        // Returns true only when the MIUI flag field and setExtraFlags were both found and
        // invoked; a null window or any reflection exception leaves it false.
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                // setExtraFlags takes a value and a mask: when dark is true, flag F is passed as
                // both, so bit F is set; otherwise value 0 under mask F clears just that bit and
                // leaves the others alone.
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the VIP flag in
        // CommonConst is refreshed from the order check each time this screen returns.
        NetManage.ordercheck(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                CommonConst.setIsVip(JsonUtil.parseJsonToBean(info.getRetDetail(), OrderCheckBean.class).getData().isVip());
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Shows the HTTP response's message text as a long toast.
                Toast.makeText(MainActivity.this, info.getResponse().message(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Requests MANAGE_EXTERNAL_STORAGE. Only on a grant does it create the GreenDao folder, open
     * file_list.db for writing through a DatabaseContext rooted at that folder, and store the new
     * DaoSession; a denial instead calls showNoPermission, with quick as the permanent flag.
     */
    public void initGreenDao(){
        XXPermissions.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        File file1 = new File(mainActivity.mStorageGreenDaoPath);

                        //创建数据库目录
                        if (!file1.exists()) {
                            file1.mkdirs();
                        }
                        DatabaseContext context = new DatabaseContext(MainActivity.this, mainActivity.mStorageGreenDaoPath);
                        //DevOpenHelper中就是在建表
                        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context,
                                "file_list.db", null);
                        //获取可写数据库
                        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
                        //获取数据库对象
                        DaoMaster daoMaster = new DaoMaster(db);
                        //获取Dao对象管理者
                        daoSession = daoMaster.newSession();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        showNoPermission("管理外部存储权限", quick);
                    }
                });

    }

    /**
     * Does the same database setup as initGreenDao's grant path but asks for no permission first;
     * each call opens a fresh helper and replaces daoSession.
     */
    public void initgreen() {
        File file = new File(mStorageGreenDaoPath);

        //创建数据库目录
        if (!file.exists()) {
            file.mkdirs();
        }
        DatabaseContext context = new DatabaseContext(MainActivity.this, mStorageGreenDaoPath);
        //DevOpenHelper中就是在建表
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context,
                "file_list.db", null);
        //获取可写数据库
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        //获取数据库对象
        DaoMaster daoMaster = new DaoMaster(db);
        //获取Dao对象管理者
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public EasyNavigationBar getNavigationBar() {
        return navigationBar;
    }

    /**
     * Switches the bar to tab 1 when the bar exists and, when isRefresh is true, asks that tab's
     * FindFragment to reload; the cast depends on the add order in onCreate.
     */
    public void onSelectTab(boolean isRefresh) {
        if (navigationBar != null) {
            navigationBar.selectTab(1);
        }

        FindFragment tab = (FindFragment) fragments.get(1);
        if (tab != null && isRefresh) {
            tab.loadData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses go to DoubleClickExit, and its result is returned as the handled flag.
        return DoubleClickExit.onKeyDown(this, keyCode, event);
    }
}
