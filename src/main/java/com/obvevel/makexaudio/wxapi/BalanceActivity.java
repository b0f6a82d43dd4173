/*
 * Lets a logged-in user buy a time package through WeChat Pay or redeem a registration code. On
 * create, a user with no nickname and no judge extra is sent to LoginActivity. Otherwise the views
 * are bound and the server is asked for up to six packages, which fill slots, badges, tips and the
 * default selection. packId holds the package to order: the load callback sets it, and each slot
 * click replaces it with the id stored in that slot's price hint. The pay button calls WCorder,
 * which turns the server's order into a WeChat PayReq, or in code mode calls activation, which
 * opens PaymentSucceedActivity on success.
 */
package com.obvevel.makexaudio.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.app.CommonConst;
import com.obvevel.makexaudio.baen.ActivationBean;
import com.obvevel.makexaudio.baen.OrderBean;
import com.obvevel.makexaudio.baen.PreInfoBean;
import com.obvevel.makexaudio.baen.UserInfo;
import com.obvevel.makexaudio.device.DeviceId;
import com.obvevel.makexaudio.launcher.BaseActivity;
import com.obvevel.makexaudio.net.AppNet;
import com.obvevel.makexaudio.tab_me.LoginActivity;
import com.obvevel.makexaudio.utils.APKVersionCodeUtils;
import com.obvevel.makexaudio.utils.DialogUtils;
import com.obvevel.makexaudio.utils.GetLoad;
import com.obvevel.makexaudio.utils.JsonUtil;
import com.obvevel.makexaudio.utils.ToastUtil;
import com.githang.statusbar.StatusBarCompat;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BalanceActivity extends BaseActivity  {

    /**
     * Result of the last activation attempt. It is set true on a 200 reply and false on any other
     * code or a failed request, while a reply that does not parse leaves it unchanged. It is
     * static, so it outlives this activity instance.
     */
    public static boolean OK = true;

    EditText phone;
    EditText phone0;
    TextView payTopInfo;
    TextView activation;
    LinearLayout jiHuoMaContent;
    LinearLayout zaiXianZhiFuContent;
    EditText etInput;
    TextView payTopInfoJiHuoMa;
    TextView payTopInfoZaiXian;
    TextView remainTime;
    TextView specTime0;
    TextView specPrice0;
    TextView specOrig0;
    RelativeLayout rlSpec0;
    TextView specTime1;
    TextView specPrice1;
    TextView specOrig1;
    RelativeLayout rlSpec1;
    TextView specTime2;
    TextView specPrice2;
    TextView specOrig2;
    RelativeLayout rlSpec2;
    TextView specTime3;
    TextView specPrice3;
    TextView specOrig3;
    RelativeLayout rlSpec3;
    TextView specTime4;
    TextView specPrice4;
    TextView specOrig4;
    RelativeLayout rlSpec4;
    TextView specTime5;
    TextView specPrice5;
    TextView specOrig5;
    RelativeLayout rlSpec5;
    TextView selectPrice;
    TextView selectOrig;
    TextView confirmPay;
    LinearLayout specSecond;
    LinearLayout onlinePay;
    LinearLayout zhuchemaPay;
    ImageView specHot0;
    ImageView specHot1;
    ImageView specHot2;
    ImageView specHot3;
    ImageView specHot4;
    ImageView specHot5;
    TextView specMore;
    LinearLayout tvBack;
    RelativeLayout tabContent;
    TextView tvContent;
    TextView activation1;
    /**
     * The six slot layouts in index order, so list.get(i) pairs with server item i; filled at the
     * start of initview.
     */
    private List<RelativeLayout> list;
    TextView down;
    /**
     * Pack id sent with the order. It starts as "3" and is replaced by the load callback and by
     * every slot click, so an order placed before any successful load sends "3".
     */
    private String packId = "3";
    /**
     * Static handle to the current instance, assigned in onCreate only on the logged-in path;
     * several callbacks use it as the toast context.
     */
    public static BalanceActivity balanceActivity;
    /**
     * Blocking wait dialog shown just before WCorder and dismissed from WCorder's callbacks; it is
     * built in onCreate only when the user gets past the login check.
     */
    public DialogUtils loadingDialog;
    private DialogUtils loadingDialog1;
    /**
     * Read from the "judge" intent extra; true lets the screen open even when no nickname is
     * stored.
     */
    private boolean isJudge = false;
    //标记是否点击了更多
    private boolean isShowMore = false;
    /**
     * Created when the activity is constructed, which happens on the main thread; it is passed to
     * every GetLoad request here.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        isJudge = getIntent().getBooleanExtra("judge", false);
        // With no nickname and no judge flag, the user goes to login and this activity finishes
        // without loading packages. In that case balanceActivity, list and loadingDialog stay
        // unset.
        if (UserInfo.getNickname() == null && isJudge == false) {
            startActivity(new Intent(BalanceActivity.this, LoginActivity.class));
            finish();
        } else {
            initview();
            balanceActivity = this;
            loadingDialog = new DialogUtils.
                    Builder(BalanceActivity.this).view(R.layout.dialog_wait)
                    .gravity(Gravity.CENTER)
                    .cancelTouchout(false)
                    .style(R.style.dialog_loading)
                    .build();
            // Not cancelable, so the back key cannot dismiss it; only WCorder's callbacks close
            // it.
            loadingDialog.setCancelable(false);
        }
    }

    /**
     * Replaces this screen with the success page; finish removes it from the back stack so back
     * does not return here.
     */
    public void showFinish() {
        startActivity(new Intent(this, PaymentSucceedActivity.class));
        finish();
    }

    /**
     * Loads the package list for this app and user and fills the screen from the reply. The
     * request carries aid (package name), uuid (device id), token and v (version name).
     */
    public void initview() {
        list = new ArrayList<>();
        list.add(rlSpec0);
        list.add(rlSpec1);
        list.add(rlSpec2);
        list.add(rlSpec3);
        list.add(rlSpec4);
        list.add(rlSpec5);

        Map<String, String> map = new ArrayMap<>();
        String packageName = this.getPackageName();
        map.put("aid",packageName );
        String DeviceId = com.obvevel.makexaudio.device.DeviceId.getDeviceId
                (this);
        map.put("uuid", DeviceId);
        String token = UserInfo.getToken();
        map.put("token", token);
        String verName = APKVersionCodeUtils.getVerName(this);
        map.put("v", verName);
        Log.e("lig","aid="+packageName+ "  uui="+DeviceId+"v="+verName);

        GetLoad.get(handler, AppNet.url + AppNet.get, map, new GetLoad.postWork() {
            @Override
            public void postWorkSuccess(String str) {
                // A reply that fails to parse, or that has a code other than 200, falls to the
                // toast in the else branch. A null item list returns before any view changes.
                PreInfoBean preInfoBean = JsonUtil.parseJsonToBean(str, PreInfoBean.class);
                Log.e("log", preInfoBean.getData().toString());
                if (preInfoBean != null && preInfoBean.getCode() == 200) {
                    if (preInfoBean.getData().getItems() == null) {
                        return;
                    }
                    //设置tab_content 主文本内容
                    String content = preInfoBean.getData().getTipMain();
                    tvContent.setText(content);


                    payTopInfo.setText(preInfoBean.getData().getTipMain());
                    List<PreInfoBean.DataEntity.ItemsEntity> items = preInfoBean.getData().getItems();
                    // All six slots are reset to the unselected background first, so only the hot
                    // markings that follow decide which slots look selected.
                    rlSpec0.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                    rlSpec1.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                    rlSpec2.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                    rlSpec3.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                    rlSpec4.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                    rlSpec5.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                    // Gives the selected background to every slot among the first six whose item
                    // has hot "1"; items past index 5 are not marked here.
                    for (int i = 0; i < items.size(); i++) {
                        if (i == 0) {
                            Log.e("error",items.get(0).getHot());
                            if (items.get(i).getHot().equals("1")) {
                                rlSpec0.setBackground(getResources().getDrawable(R.mipmap.bg_xuanzhong));
                            }
                        } else if (i == 1) {
                            if (items.get(1).getHot().equals("1")) {
                                rlSpec1.setBackground(getResources().getDrawable(R.mipmap.bg_xuanzhong));
                            }
                        } else if (i == 2) {
                            if (items.get(i).getHot().equals("1")) {
                                rlSpec2.setBackground(getResources().getDrawable(R.mipmap.bg_xuanzhong));
                            }
                        } else if (i == 3) {
                            if (items.get(i).getHot().equals("1")) {
                                rlSpec3.setBackground(getResources().getDrawable(R.mipmap.bg_xuanzhong));
                            }
                        } else if (i == 4) {
                            if (items.get(i).getHot().equals("1")) {
                                rlSpec4.setBackground(getResources().getDrawable(R.mipmap.bg_xuanzhong));
                            }
                        } else if (i == 5) {
                            if (items.get(i).getHot().equals("1")) {
                                rlSpec5.setBackground(getResources().getDrawable(R.mipmap.bg_xuanzhong));
                            }
                        }
                    }

                    //余额信息
                    if(preInfoBean.getData().getBalanceTip()==null||"".equals(preInfoBean.getData().getBalanceTip())){
                        // Reached when the balance tip is null or empty, hiding the line instead
                        // of showing blank text.
                        remainTime.setVisibility(View.GONE);
                    }else{
                        remainTime.setText(preInfoBean.getData().getBalanceTip());
                    }

                    // Each block fills one slot only when the reply has that many items, so a
                    // two-item reply leaves slots 2 to 5 untouched. A hot item shows its own badge
                    // and hides the other five. Later blocks run after earlier ones, so with items
                    // 1 and 3 both hot, only specHot3 stays visible.
                    if (preInfoBean.getData().getItems().size() > 0) {
                        if ("1".equals(preInfoBean.getData().getItems().get(0).getHot())) {
                            specHot0.setVisibility(View.VISIBLE);
                            specHot1.setVisibility(View.GONE);
                            specHot2.setVisibility(View.GONE);
                            specHot3.setVisibility(View.GONE);
                            specHot4.setVisibility(View.GONE);
                            specHot5.setVisibility(View.GONE);
                        }
                        specPrice0.setText("¥ " + preInfoBean.getData().getItems().get(0).getPrice() + "");
                        // The hint is not shown as text here; it carries the pack id so that a
                        // later click on this slot can read it back into packId.
                        specPrice0.setHint(preInfoBean.getData().getItems().get(0).getPackId() + "");
                        // Every filled slot overwrites packId, so after these blocks it holds the
                        // last filled slot's id, e.g. slot 3 for a four-item reply, until the hot
                        // loop below replaces it.
                        packId = preInfoBean.getData().getItems().get(0).getPackId() + "";
                        specTime0.setText(preInfoBean.getData().getItems().get(0).getTitle());
                        specOrig0.setText(preInfoBean.getData().getItems().get(0).getDesc());
                    }
                    if (preInfoBean.getData().getItems().size() > 1) {
                        if ("1".equals(preInfoBean.getData().getItems().get(1).getHot())) {
                            specHot1.setVisibility(View.VISIBLE);
                            specHot0.setVisibility(View.GONE);
                            specHot2.setVisibility(View.GONE);
                            specHot3.setVisibility(View.GONE);
                            specHot4.setVisibility(View.GONE);
                            specHot5.setVisibility(View.GONE);
                        }
                        specPrice1.setText("¥ " + preInfoBean.getData().getItems().get(1).getPrice() + "");
                        specPrice1.setHint(preInfoBean.getData().getItems().get(1).getPackId() + "");
                        packId = preInfoBean.getData().getItems().get(1).getPackId() + "";
                        specTime1.setText(preInfoBean.getData().getItems().get(1).getTitle());
                        specOrig1.setText(preInfoBean.getData().getItems().get(1).getDesc());
                    }
                    if (preInfoBean.getData().getItems().size() > 2) {
                        if ("1".equals(preInfoBean.getData().getItems().get(2).getHot())) {
                            specHot2.setVisibility(View.VISIBLE);
                            specHot0.setVisibility(View.GONE);
                            specHot1.setVisibility(View.GONE);
                            specHot3.setVisibility(View.GONE);
                            specHot4.setVisibility(View.GONE);
                            specHot5.setVisibility(View.GONE);
                        }
                        specPrice2.setText("¥ " + preInfoBean.getData().getItems().get(2).getPrice() + "");
                        specPrice2.setHint(preInfoBean.getData().getItems().get(2).getPackId() + "");
                        packId = preInfoBean.getData().getItems().get(2).getPackId() + "";
                        specTime2.setText(preInfoBean.getData().getItems().get(2).getTitle());
                        specOrig2.setText(preInfoBean.getData().getItems().get(2).getDesc());
                    }
                    if (preInfoBean.getData().getItems().size() > 3) {
                        if ("1".equals(preInfoBean.getData().getItems().get(3).getHot())) {
                            specHot3.setVisibility(View.VISIBLE);
                            specHot0.setVisibility(View.GONE);
                            specHot1.setVisibility(View.GONE);
                            specHot2.setVisibility(View.GONE);
                            specHot4.setVisibility(View.GONE);
                            specHot5.setVisibility(View.GONE);
                        }
                        // From slot 3 on, the price view's parent is also made visible; slots 0 to
                        // 2 leave their parent as it is.
                        specPrice3.setText("¥ " + preInfoBean.getData().getItems().get(3).getPrice() + "");
                        ((View) specPrice3.getParent()).setVisibility(View.VISIBLE);
                        specPrice3.setHint(preInfoBean.getData().getItems().get(3).getPackId() + "");
                        packId = preInfoBean.getData().getItems().get(3).getPackId() + "";
                        specTime3.setText(preInfoBean.getData().getItems().get(3).getTitle());
                        specOrig3.setText(preInfoBean.getData().getItems().get(3).getDesc());
                    }
                    if (preInfoBean.getData().getItems().size() > 4) {
                        if ("1".equals(preInfoBean.getData().getItems().get(4).getHot())) {
                            specHot4.setVisibility(View.VISIBLE);
                            specHot1.setVisibility(View.GONE);
                            specHot0.setVisibility(View.GONE);
                            specHot2.setVisibility(View.GONE);
                            specHot3.setVisibility(View.GONE);
                            specHot5.setVisibility(View.GONE);
                        }
                        specPrice4.setText("¥ " + preInfoBean.getData().getItems().get(4).getPrice() + "");
                        ((View) specPrice4.getParent()).setVisibility(View.VISIBLE);
                        specPrice4.setHint(preInfoBean.getData().getItems().get(4).getPackId() + "");
                        packId = preInfoBean.getData().getItems().get(4).getPackId() + "";
                        specTime4.setText(preInfoBean.getData().getItems().get(4).getTitle());
                        specOrig4.setText(preInfoBean.getData().getItems().get(4).getDesc());
                    }
                    if (preInfoBean.getData().getItems().size() > 5) {
                        if ("1".equals(preInfoBean.getData().getItems().get(5).getHot())) {
                            specHot5.setVisibility(View.VISIBLE);
                            specHot1.setVisibility(View.GONE);
                            specHot2.setVisibility(View.GONE);
                            specHot3.setVisibility(View.GONE);
                            specHot4.setVisibility(View.GONE);
                            specHot0.setVisibility(View.GONE);
                        }
                        specPrice5.setText("¥ " + preInfoBean.getData().getItems().get(5).getPrice() + "");
                        ((View) specPrice5.getParent()).setVisibility(View.VISIBLE);
                        specPrice5.setHint(preInfoBean.getData().getItems().get(5).getPackId() + "");
                        packId = preInfoBean.getData().getItems().get(5).getPackId() + "";
                        specTime5.setText(preInfoBean.getData().getItems().get(5).getTitle());
                        specOrig5.setText(preInfoBean.getData().getItems().get(5).getDesc());
                    }
                    // The first hot item becomes the default choice: its pack id, price and
                    // description go into the selection fields, and its slot gets the selected
                    // background. With items 1 and 3 hot, packId and selectPrice come from item 1
                    // while the badge sits on slot 3. With no hot item, selectPrice is not set
                    // here and packId keeps the last slot's id.
                    for (int i = 0; i < preInfoBean.getData().getItems().size(); i++) {
                        if ("1".equals(preInfoBean.getData().getItems().get(i).getHot())) {
                            packId = preInfoBean.getData().getItems().get(i).getPackId() + "";
                            selectPrice.setText("¥ " + preInfoBean.getData().getItems().get(i).getPrice() + "");
                            selectOrig.setText(preInfoBean.getData().getItems().get(i).getDesc());
                            list.get(i).setBackground(getResources().getDrawable(R.mipmap.bg_xuanzhong));
                            break;
                        }
                    }
                    // Without obj the packages stay on screen, but the mode forms and tip lines
                    // keep whatever state they had.
                    if(preInfoBean.getData().getObj()==null){
                        return;
                    }

                    // actType "2" shows the online-payment form and "3" shows the code form; "1"
                    // or any other value leaves both as they are.
                    if(!preInfoBean.getData().getObj().getActType().equals("1")){
                        if(preInfoBean.getData().getObj().getActType().equals("2")){
                            zaiXianZhiFuContent.setVisibility(View.VISIBLE);
                            jiHuoMaContent.setVisibility(View.GONE);
                        }else if(preInfoBean.getData().getObj().getActType().equals("3")){
                            zaiXianZhiFuContent.setVisibility(View.GONE);
                            jiHuoMaContent.setVisibility(View.VISIBLE);
                        }
                    }

                    // Obj item 1 supplies the activation-code tip and item 0 the online-payment
                    // tip. An empty tip hides its line, and a missing item leaves the line
                    // unchanged.
                    if(preInfoBean.getData().getObj().getItems().size() > 1){
                        payTopInfoJiHuoMa.setText(preInfoBean.getData().getObj().getItems().get(1).getTips());
                        if("".equals(preInfoBean.getData().getObj().getItems().get(1).getTips())){
                            payTopInfoJiHuoMa.setVisibility(View.GONE);
                        }
                    }

                    if (preInfoBean.getData().getObj().getItems().size() > 0) {
                        payTopInfoZaiXian.setText(preInfoBean.getData().getObj().getItems().get(0).getTips());
                        if("".equals(preInfoBean.getData().getObj().getItems().get(0).getTips())){
                            payTopInfoZaiXian.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Same message as a failed request, shown for an unparsed reply or a non-200
                    // code.
                    ToastUtil.showToast("支付网络未连接，请检查！!", balanceActivity);
                }
            }

            @Override
            public void postWoekFail(String str) {
                ToastUtil.showToast("支付网络未连接，请检查！!", balanceActivity);
            }
        });
    }

    /**
     * Single click handler for ten bound views, told apart by id. The activation view's selected
     * state is the mode flag: selected means code entry, unselected means purchase.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activation://切换购买/激活码
                // The branch follows the state before the flip at the end. Selected switches back
                // to purchase, unselected switches to code entry, and the labels, forms and tip
                // lines change to match.
                if (activation.isSelected()) {
                    activation.setText("激活码");
                    confirmPay.setText("立即购买");
                    zaiXianZhiFuContent.setVisibility(View.VISIBLE);
                    jiHuoMaContent.setVisibility(View.GONE);
                    payTopInfoZaiXian.setVisibility(View.VISIBLE);
                    payTopInfoJiHuoMa.setVisibility(View.GONE);
                } else {
                    activation.setText("购买");
                    confirmPay.setText("立即激活");
                    payTopInfoJiHuoMa.setVisibility(View.VISIBLE);
                    payTopInfoZaiXian.setVisibility(View.GONE);
                    zaiXianZhiFuContent.setVisibility(View.GONE);
                    jiHuoMaContent.setVisibility(View.VISIBLE);

                }
                // Flipping after the branch keeps the selected state in step with the form now
                // shown.
                activation.setSelected(!activation.isSelected());
                break;
            case R.id.confirm_pay://立即激活或立即购买
                // Code mode needs a non-empty code and a non-empty phone0 before registering; no
                // length rule is applied to the phone here.
                if (activation.isSelected()) {
                    if (etInput.getText().toString().length() < 1) {
                        ToastUtil.showToast("请输入注册码！", balanceActivity);
                        return;
                    }
                    if (phone0.getText().toString().length() < 1) {
                        ToastUtil.showToast("请输入手机号！", balanceActivity);
                        return;
                    }
                    activation(etInput.getText().toString());
                } else {
                    // specPrice0 is filled by the load callback, so this stops ordering while its
                    // text is still empty.
                    if (specPrice0.getText().toString().equals("")) {
                        ToastUtil.showToast("金额不能为0！", balanceActivity);
                        return;
                    }
                    // Purchase mode requires exactly 11 characters in phone. The dialog is shown
                    // before the request, so the wait begins as the order is sent.
                    if (phone.getText().toString().length() != 11) {
                        ToastUtil.showToast("请正确输入手机号！", balanceActivity);
                        return;
                    }
                    loadingDialog.show();
                    WCorder();
                }
                break;

            case R.id.spec_more://更多套餐选择
                // isShowMore mirrors whether specSecond is shown; each click flips the flag, the
                // row's visibility and the button label together.
                if (!isShowMore) {
                    isShowMore = true;
                    specSecond.setVisibility(View.VISIBLE);
                    specMore.setText("收起");
                } else {
                    isShowMore = false;
                    specSecond.setVisibility(View.GONE);
                    specMore.setText("更多套餐选择");
                }
                break;

            case R.id.rl_spec0:
                rlSpec0.setBackground(getResources().getDrawable(R.mipmap.bg_xuanzhong));
                rlSpec1.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec2.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec3.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec4.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec5.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                // The hint written during loading holds this slot's pack id. The price and
                // description are copied as displayed, including the ¥ prefix.
                packId = specPrice0.getHint().toString();
                selectPrice.setText(specPrice0.getText().toString());
                selectOrig.setText(specOrig0.getText().toString());
                break;

            case R.id.rl_spec1:
                rlSpec0.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec1.setBackground(getResources().getDrawable(R.mipmap.bg_xuanzhong));
                rlSpec2.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec3.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec4.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec5.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                packId = specPrice1.getHint().toString();
                selectPrice.setText(specPrice1.getText().toString());
                selectOrig.setText(specOrig1.getText().toString());
                break;

            case R.id.rl_spec2:
                rlSpec0.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec1.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec2.setBackground(getResources().getDrawable(R.mipmap.bg_xuanzhong));
                rlSpec3.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec4.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec5.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                packId = specPrice2.getHint().toString();
                selectPrice.setText(specPrice2.getText().toString());
                selectOrig.setText(specOrig2.getText().toString());
                break;

            case R.id.rl_spec3:
                rlSpec0.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec1.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec2.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec3.setBackground(getResources().getDrawable(R.mipmap.bg_xuanzhong));
                rlSpec4.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec5.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                packId = specPrice3.getHint().toString();
                selectPrice.setText(specPrice3.getText().toString());
                selectOrig.setText((specOrig3.getText().toString()));
                break;

            case R.id.rl_spec4:
                rlSpec0.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec1.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec2.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec3.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec4.setBackground(getResources().getDrawable(R.mipmap.bg_xuanzhong));
                rlSpec5.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                packId = specPrice4.getHint().toString();
                selectPrice.setText(specPrice4.getText().toString());
                selectOrig.setText(specOrig4.getText().toString());
                break;

            case R.id.rl_spec5:
                rlSpec0.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec1.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec2.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec3.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec4.setBackground(getResources().getDrawable(R.drawable.spec_no_select));
                rlSpec5.setBackground(getResources().getDrawable(R.mipmap.bg_xuanzhong));
                packId = specPrice5.getHint().toString();
                selectPrice.setText((specPrice5.getText().toString()));
                selectOrig.setText(specOrig5.getText().toString());
                break;

            case R.id.tv_back:
                // Hides the soft keyboard through the decor view's window token when the window
                // has one, then closes the screen.
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View v = getWindow().peekDecorView();
                if (null != v) {
                    im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                BalanceActivity.this.finish();
                break;
        }
    }

    /**
     * Registers code sn for this user, together with the phone from phone0, on the register
     * endpoint; the callbacks record the outcome in OK.
     */
    private void activation(String sn) {
        Map<String, String> params = new ArrayMap<>();
        params.put("aid", this.getPackageName());
        params.put("v", APKVersionCodeUtils.getVerName(this));
        params.put("uuid", DeviceId.getDeviceId(this));
        params.put("token", UserInfo.getToken());
        params.put("sn", sn);
        params.put("mobile", phone0.getText().toString());
        GetLoad.get(handler, AppNet.url + AppNet.register, params, new GetLoad.postWork() {

            @Override
            public void postWorkSuccess(String str) {
                ActivationBean bean = JsonUtil.parseJsonToBean(str, ActivationBean.class);
                // An unparsed reply returns silently, leaving OK and the screen as they were.
                if (bean == null) return;
                if (bean.getCode() == 200) {
                    OK = true;
                    showFinish();
                } else {
                    OK = false;
                }
                // The server's message is toasted for both success and failure codes, after
                // showFinish on success.
                ToastUtil.showToast(bean.getMsg(), BalanceActivity.this);
            }

            @Override
            public void postWoekFail(String str) {
                // A failed request only clears OK; no message is shown.
                OK = false;
            }
        });
    }

    /**
     * 支付调起微信
     */
    private void WCorder() {
        // Asks the server for a WeChat order for the current packId. payType is "1", and the phone
        // text is sent as both mobile and qq.
        Map<String, String> map = new ArrayMap<>();
        map.put("aid", BalanceActivity.this.getPackageName());
        map.put("v", APKVersionCodeUtils.getVerName(BalanceActivity.this));
        map.put("uuid", DeviceId.getDeviceId(BalanceActivity.this));
        map.put("token", UserInfo.getToken());
        map.put("payType", "1");
        map.put("packId", packId);
        map.put("mobile", phone.getText().toString());
        map.put("qq", phone.getText().toString());
        GetLoad.get(handler, AppNet.url + AppNet.order, map, new GetLoad.postWork() {
            @Override
            public void postWorkSuccess(String str) {
                OrderBean bean = JsonUtil.parseJsonToBean(str, OrderBean.class);
                // A reply flagged ORDER_HAS_SUCCESS ends here, before the code is examined: the
                // flag text itself is toasted and the dialog dismissed.
                if(bean!=null && bean.getData()!=null && bean.getData().getFlag()!=null && bean.getData().getFlag().equals("ORDER_HAS_SUCCESS")){
                    ToastUtil.showToast(bean.getData().getFlag(), balanceActivity);
                    loadingDialog.dismiss();
                    return;
                }
                if (bean != null && bean.getCode() == 200) {
                    // A 200 reply without wxpay data closes the dialog and stops without a
                    // message.
                    if(bean.getData().getWxpay()==null){
                        loadingDialog.dismiss();
                        return;
                    }
                    //微信sdk调用对象
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(BalanceActivity.this, CommonConst.appid);
                    // 向微信注册APP对象
                    PayReq request = new PayReq();
                    // The app id is registered with the SDK before the request is sent, and the
                    // same id goes into the request's appId.
                    wxapi.registerApp(CommonConst.appid);
                    request.appId = CommonConst.appid;//在微信开放平台申请的应用appid
                    // Each server field is trimmed before it goes into the request; packageValue
                    // is taken from the aid field of the reply.
                    request.partnerId = bean.getData().getWxpay().getPartnerid().trim(); //商户号
                    request.prepayId = bean.getData().getWxpay().getPrepayid().trim(); //预支付交易会话ID
                    request.packageValue = bean.getData().getWxpay().getAid().trim();//扩展字段
                    request.nonceStr = bean.getData().getWxpay().getNoncestr().trim(); //随机字符串
                    request.timeStamp = bean.getData().getWxpay().getTimestamp().trim();  //时间戳
                    request.sign = bean.getData().getWxpay().getSign().trim();//后台生成的签名
                    // sendReq returns whether the request was handed to WeChat, not whether the
                    // payment succeeded; that boolean is only printed.
                    System.out.println("-----------" + wxapi.sendReq(request));
                } else {
                    ToastUtil.showToast(bean.getMsg(), BalanceActivity.this);
                }
                // Reached after a sent request or a non-200 toast, so the dialog closes when the
                // order step ends, not when payment completes.
                loadingDialog.dismiss();
            }

            @Override
            public void postWoekFail(String str) {
                // A failed request shows a generic failure toast and closes the dialog.
                ToastUtil.showToast("操作失败！", BalanceActivity.this);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Handler for the down button. It applies the same code and phone checks as confirm_pay does
     * in code mode, but does not look at the activation view's state.
     */
    public void onTabViewClicked(View v){
        switch (v.getId()){
            case R.id.down:
                if (etInput.getText().toString().length() < 1) {
                    ToastUtil.showToast("请输入注册码！", balanceActivity);
                    return;
                }
                if (phone0.getText().toString().length() < 1) {
                    ToastUtil.showToast("请输入手机号！", balanceActivity);
                    return;
                }
                activation(etInput.getText().toString());
                break;
        }
    }

}
