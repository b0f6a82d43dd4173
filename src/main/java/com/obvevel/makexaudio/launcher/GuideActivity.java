/*
 * Runs the app's first-launch guide, where the user pages through three full-screen images, ticks
 * a consent checkbox and taps a button that appears only on the last page. That tap fetches a
 * config whose text fills a chain of protocol dialogs for a user who has not yet agreed. Accepting
 * records the consent and the first-use flag, then opens MainActivity and closes this screen.
 * Declining the second dialog ends the process. The privacy and user-agreement links open either a
 * local screen when offline or a web page whose URL comes from the server.
 */
package com.obvevel.makexaudio.launcher;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.adapter.VpAdapter;
import com.obvevel.makexaudio.app.MyApplication;
import com.obvevel.makexaudio.baen.AboutBean;
import com.obvevel.makexaudio.baen.CnfBean;
import com.obvevel.makexaudio.net.NetManage;
import com.obvevel.makexaudio.tab_me.AgreeActivity;
import com.obvevel.makexaudio.tab_me.PrivacyActivity;
import com.obvevel.makexaudio.utils.CacheUtils;
import com.obvevel.makexaudio.utils.JsonUtil;
import com.obvevel.makexaudio.utils.NetworkUtils;
import com.obvevel.makexaudio.utils.ToastUtil;
import com.obvevel.makexaudio.widget.ProtocolDialog;
import com.githang.statusbar.StatusBarCompat;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Guide screen; it holds the pager, the entry button, the consent checkbox and the two agreement
 * links that init() wires together.
 */
public class GuideActivity extends BaseActivity {

    private ViewPager mViewPager;
    private Button mExperience;
    private CheckBox mCheckBox;
    private TextView mTextView,mUserAgree;
    /**
     * One ImageView per entry in imgs, filled in init() and handed to the pager adapter.
     */
    private ArrayList<ImageView> mImageViews = new ArrayList<>();
    /**
     * Page images in display order; the length of this array also decides which page counts as the
     * last one.
     */
    private int[] imgs = {R.drawable.yind, R.drawable.yinda, R.drawable.yindao};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Sets a white status bar; the true flag asks for dark status-bar content so it stays
        // readable on white.
        StatusBarCompat.setStatusBarColor(GuideActivity.this, getResources().getColor(R.color.white), true);
        init();
    }

    /**
     * Makes the status and navigation bars transparent so content draws behind them. On Lollipop
     * and newer it sets layout flags and transparent bar colours. On KitKat it can only add the
     * translucent-status window flag. On older versions it does nothing.
     */
    public static void setStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Sets full-screen, stable layout flags on the decor view; when dark is true it also adds the
     * light-status-bar flag, which gives dark icons. The call replaces any earlier system UI flags
     * rather than adding to them.
     */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decorView = activity.getWindow().getDecorView();
        if (dark) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Looks up the views, builds one centre-cropped page per image resource, attaches the adapter,
     * and registers listeners for the page, button and link events.
     */
    private void init() {
        mViewPager = findViewById(R.id.guide_view_pager);
        mExperience = findViewById(R.id.experience);
        mCheckBox = findViewById(R.id.check_view);
        mTextView = findViewById(R.id.text_privacy);
        mUserAgree = findViewById(R.id.user_agree);
        for (int i = 0; i < imgs.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(imgs[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageViews.add(imageView);
        }
        VpAdapter vpAdapter = new VpAdapter(mImageViews);
        mViewPager.setAdapter(vpAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows the entry button only on the last page. With three images, only position 2
                // makes it visible, and swiping back to 0 or 1 hides it again.
                if (position == imgs.length - 1) {
                    mExperience.setVisibility(View.VISIBLE);
                } else {
                    mExperience.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mExperience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button does nothing more than show a toast until the consent checkbox is
                // ticked; it never starts the config request on its own.
                if (mCheckBox.isChecked()) {
                    requestCnf();
                } else {
                    Toast.makeText(GuideActivity.this, "请勾选用户协议和隐私声明！！！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreeMent(GuideActivity.this);
            }
        });
        mUserAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userAgree(GuideActivity.this);
            }
        });
    }

    /**
     * Fetches the config and chooses the path from the stored consent. With no stored consent, a
     * protocol dialog is shown using the tip text from the response. With stored consent,
     * MainActivity is opened after a short delay. A response code other than 200 leaves the screen
     * as it is.
     */
    private void requestCnf() {
        NetManage.cnf(MyApplication.getInstance(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                final CnfBean cnfBean = JsonUtil.parseJsonToBean(retDetail, CnfBean.class);
                if (cnfBean.getCode() == 200) {
                    // A null value means consent has never been stored; any stored string, not
                    // only "true", counts as agreed and skips the dialogs.
                    String isAgree = CacheUtils.getString(GuideActivity.this, "userAgree", null);
                    if (isAgree == null) {
                        final ProtocolDialog protocolDialog = new ProtocolDialog(GuideActivity.this);
                        protocolDialog.show();
                        // Fills the first dialog with the server-supplied tip text after it is
                        // shown.
                        protocolDialog.setContent(GuideActivity.this, cnfBean.getData().getTipAgree());
                        protocolDialog.setOnYesClickListEner(new ProtocolDialog.onYesClickListEner() {
                            @Override
                            public void onYesClick() {
                                // Stores the consent and clears the first-use flag in the "bgy"
                                // preferences before launching, so a later start can skip the
                                // guide path that depends on them.
                                CacheUtils.setString(GuideActivity.this, "userAgree", "true");
                                SharedPreferences preferences_isFirstUse = getSharedPreferences("bgy", Context.MODE_PRIVATE);
                                // Uses commit() so the flag is written synchronously before the
                                // activity finishes.
                                preferences_isFirstUse.edit().putBoolean("isFirstUse", false).commit();
                                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        // Declining the first dialog does not exit. It opens a second dialog built
                        // with setContentNo that offers the choice again.
                        protocolDialog.setOnNoClickListEner(new ProtocolDialog.onNoClickListEner() {
                            @Override
                            public void onNoClick() {
                                // This local shadows the outer dialog variable, so the listeners
                                // below attach to the second dialog only.
                                final ProtocolDialog protocolDialog = new ProtocolDialog(GuideActivity.this);
                                protocolDialog.show();
                                protocolDialog.setContentNo(GuideActivity.this, cnfBean.getData().getTipAgree());
                                protocolDialog.setOnNoClickListEner(new ProtocolDialog.onNoClickListEner() {
                                    @Override
                                    public void onNoClick() {
                                        // Declining the second time ends the whole process at
                                        // once, without saving consent or the first-use flag.
                                        System.exit(0);
                                    }
                                });
                                protocolDialog.setOnYesClickListEner(new ProtocolDialog.onYesClickListEner() {
                                    @Override
                                    public void onYesClick() {
                                        // Consent is saved here, before the third dialog is shown,
                                        // so both answers in that dialog lead into the app.
                                        CacheUtils.setString(GuideActivity.this, "userAgree", "true");
                                        // The third dialog, built with setContentAuth, has yes and
                                        // no handlers that do the same thing: after 200 ms they
                                        // clear the first-use flag and open MainActivity.
                                        final ProtocolDialog authDialog = new ProtocolDialog(GuideActivity.this);
                                        authDialog.show();
                                        authDialog.setContentAuth(GuideActivity.this, cnfBean.getData().getTipAgree());
                                        authDialog.setOnYesClickListEner(new ProtocolDialog.onYesClickListEner() {
                                            @Override
                                            public void onYesClick() {
                                                // The 200 ms delay posts the launch to a Handler
                                                // created on the current thread's looper instead of
                                                // starting the activity straight from the click
                                                // handler.
                                                new Handler().postDelayed(new Runnable() {
                                                    public void run() {
                                                        SharedPreferences preferences_isFirstUse = getSharedPreferences("bgy", Context.MODE_PRIVATE);
                                                        preferences_isFirstUse.edit().putBoolean("isFirstUse", false).commit();
                                                        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }, 200);

                                            }
                                        });
                                        authDialog.setOnNoClickListEner(new ProtocolDialog.onNoClickListEner() {
                                            @Override
                                            public void onNoClick() {
                                                new Handler().postDelayed(new Runnable() {
                                                    public void run() {
                                                        SharedPreferences preferences_isFirstUse = getSharedPreferences("bgy", Context.MODE_PRIVATE);
                                                        preferences_isFirstUse.edit().putBoolean("isFirstUse", false).commit();
                                                        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }, 200);

                                            }
                                        });

                                    }
                                });
                            }
                        });

                    } else {
                        //执行延时操作
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // Runs when consent was already stored: it clears the first-use
                                // flag and opens MainActivity after the 200 ms delay, the same
                                // steps as the dialog paths.
                                SharedPreferences preferences_isFirstUse = getSharedPreferences("bgy", Context.MODE_PRIVATE);
                                preferences_isFirstUse.edit().putBoolean("isFirstUse", false).commit();
                                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 200);

                    }

                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Any request failure shows a styled toast; the screen stays open so the user can
                // tap the button again.
                ToastUtil.showToaststyle(GuideActivity.this, 2, "网络未连接，请检查！");

            }
        });
    }

    /**
     * Requests the storage, phone-state and audio-recording permissions in one batch through
     * XXPermissions. Whether all, some or none are granted, it then clears the first-use flag and
     * opens MainActivity after 200 ms.
     */
    public void requestPermission() {
        XXPermissions.with(GuideActivity.this)
                // 申请多个权限
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
               .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
               .permission(Manifest.permission.READ_PHONE_STATE)
               .permission(Manifest.permission.RECORD_AUDIO)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                SharedPreferences preferences_isFirstUse = getSharedPreferences("bgy", Context.MODE_PRIVATE);
                                preferences_isFirstUse.edit().putBoolean("isFirstUse", false).commit();
                                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 200);

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                SharedPreferences preferences_isFirstUse = getSharedPreferences("bgy", Context.MODE_PRIVATE);
                                preferences_isFirstUse.edit().putBoolean("isFirstUse", false).commit();
                                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 200);
                    }
                });
    }

    /**
     * Opens the privacy page. Offline it shows the local PrivacyActivity. Online it asks the
     * server for a link and opens that link in InWebActivity. It is static so other screens can
     * reuse it with their own activity.
     */
    public static void userAgree(final Activity activity){
        // The network check only decides which screen opens; when the network is reported as
        // available, the later request can still fail.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.startActivity(new Intent(activity, PrivacyActivity.class));
        } else {
            NetManage.useragree(activity, new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    String retDetail = info.getRetDetail();
                    AboutBean aboutBean = JsonUtil.parseJsonToBean(retDetail, AboutBean.class);
                    // The URL is passed in the "url" extra, the key InWebActivity is given here;
                    // nothing opens if the request fails.
                    activity.startActivity(new Intent(activity, InWebActivity.class).putExtra("url", aboutBean.getData().getLink()));

                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {

                }
            });
        }
    }

    /**
     * Same flow as userAgree, but for the user agreement: offline it opens AgreeActivity, and
     * online it opens the link returned by the agreement request.
     */
    public static void agreeMent(final Activity activity){
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.startActivity(new Intent(activity, AgreeActivity.class));
        } else {
            NetManage.agreement(activity, new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    String retDetail = info.getRetDetail();
                    AboutBean aboutBean = JsonUtil.parseJsonToBean(retDetail, AboutBean.class);
                    // Like the privacy path, this reads the link from the nested data object of
                    // the parsed response and passes it in the "url" extra.
                    activity.startActivity(new Intent(activity, InWebActivity.class).putExtra("url", aboutBean.getData().getLink()));

                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {

                }
            });
        }
    }
}
