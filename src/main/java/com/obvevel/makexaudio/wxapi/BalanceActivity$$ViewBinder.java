/*
 * Wires BalanceActivity's layout into its fields and click handlers for ButterKnife. bind looks up
 * each view id in the object the Finder searches, casts the view to the field's declared type and
 * assigns it. unbind sets every one of those fields back to null. Ten views route clicks into
 * onViewClicked: the mode switch, the six package slots, the pay button, the more-packages toggle
 * and the back bar. The down button routes into onTabViewClicked, so the activity tells these
 * views apart by id. bind must run after the activity's content view is set, because every lookup
 * is required.
 */
package com.obvevel.makexaudio.wxapi;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvevel.makexaudio.R;

/**
 * ButterKnife.bind 按类名查找的视图绑定类
 */
public class BalanceActivity$$ViewBinder<T extends BalanceActivity>  implements ButterKnife.ViewBinder<T>{

    /**
     * Runs once per ButterKnife.bind call: object is whatever the Finder searches (here the
     * activity itself), and target receives the views. Every lookup uses findRequiredView, so a
     * layout that lacks any of these ids makes bind throw, and the quoted description names the
     * field that went missing. castView likewise fails with that description when the view's class
     * does not match the field's type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object object) {
        // The field's declared type drives the cast. phone is an EditText in the activity, so a
        // different widget under R.id.phone fails here, at bind time, rather than later when the
        // activity uses it.
        target.phone = finder.castView(finder.findRequiredView(object, R.id.phone, "field 'phone'"), R.id.phone, "field 'phone'");
        target.phone0 = finder.castView(finder.findRequiredView(object, R.id.phone0, "field 'phone0'"), R.id.phone0, "field 'phone0'");
        target.payTopInfo = finder.castView(finder.findRequiredView(object, R.id.pay_top_info, "field 'payTopInfo'"), R.id.pay_top_info, "field 'payTopInfo'");
        // One local is reused for each view that also gets a listener, so the same found view is
        // both cast into its field and given the click handler.
        View view;
        // The description names both the field and the method, so an error for a missing id
        // reports everything that depended on that view.
        view = finder.findRequiredView(object, R.id.activation, "field 'activation' and method 'onViewClicked'");
        target.activation = finder.castView(view, R.id.activation, "field 'activation'");
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, using one flag shared by all its instances. Rapid taps on two different bound
        // views therefore fire only the first. doClick forwards the clicked view so onViewClicked
        // can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The containers for the activation-code form and the online-payment form; the activity
        // shows one of them and hides the other.
        target.jiHuoMaContent = finder.castView(finder.findRequiredView(object, R.id.ji_huo_ma_content, "field 'jiHuoMaContent'"), R.id.ji_huo_ma_content, "field 'jiHuoMaContent'");
        target.zaiXianZhiFuContent = finder.castView(finder.findRequiredView(object, R.id.zai_xian_zhi_fu_content, "field 'zaiXianZhiFuContent'"), R.id.zai_xian_zhi_fu_content, "field 'zaiXianZhiFuContent'");
        target.etInput = finder.castView(finder.findRequiredView(object, R.id.et_input, "field 'etInput'"), R.id.et_input, "field 'etInput'");
        target.payTopInfoJiHuoMa = finder.castView(finder.findRequiredView(object, R.id.pay_top_info_ji_huo_ma, "field 'payTopInfoJiHuoMa'"), R.id.pay_top_info_ji_huo_ma, "field 'payTopInfoJiHuoMa'");
        target.payTopInfoZaiXian = finder.castView(finder.findRequiredView(object, R.id.pay_top_info_zai_xian, "field 'payTopInfoZaiXian'"), R.id.pay_top_info_zai_xian, "field 'payTopInfoZaiXian'");
        target.remainTime = finder.castView(finder.findRequiredView(object, R.id.remain_time, "field 'remainTime'"), R.id.remain_time, "field 'remainTime'");
        target.specTime0 = finder.castView(finder.findRequiredView(object, R.id.spec_time0, "field 'specTime0'"), R.id.spec_time0, "field 'specTime0'");
        target.specPrice0 = finder.castView(finder.findRequiredView(object, R.id.spec_price0, "field 'specPrice0'"), R.id.spec_price0, "field 'specPrice0'");
        target.specOrig0 = finder.castView(finder.findRequiredView(object, R.id.spec_orig0, "field 'specOrig0'"), R.id.spec_orig0, "field 'specOrig0'");
        // The six rl_spec slots, indexes 0 to 5, all share onViewClicked and are told apart by id.
        // Each slot's time, price and original-price text views are bound just before it.
        view = finder.findRequiredView(object, R.id.rl_spec0, "field 'rlSpec0' and method 'onViewClicked'");
        target.rlSpec0 = finder.castView(view, R.id.rl_spec0, "field 'rlSpec0'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.specTime1 = finder.castView(finder.findRequiredView(object, R.id.spec_time1, "field 'specTime1'"), R.id.spec_time1, "field 'specTime1'");
        target.specPrice1 = finder.castView(finder.findRequiredView(object, R.id.spec_price1, "field 'specPrice1'"), R.id.spec_price1, "field 'specPrice1'");
        target.specOrig1 = finder.castView(finder.findRequiredView(object, R.id.spec_orig1, "field 'specOrig1'"), R.id.spec_orig1, "field 'specOrig1'");
        view = finder.findRequiredView(object, R.id.rl_spec1, "field 'rlSpec1' and method 'onViewClicked'");
        target.rlSpec1 = finder.castView(view, R.id.rl_spec1, "field 'rlSpec1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.specTime2 = finder.castView(finder.findRequiredView(object, R.id.spec_time2, "field 'specTime2'"), R.id.spec_time2, "field 'specTime2'");
        target.specPrice2 = finder.castView(finder.findRequiredView(object, R.id.spec_price2, "field 'specPrice2'"), R.id.spec_price2, "field 'specPrice2'");
        target.specOrig2 = finder.castView(finder.findRequiredView(object, R.id.spec_orig2, "field 'specOrig2'"), R.id.spec_orig2, "field 'specOrig2'");
        view = finder.findRequiredView(object, R.id.rl_spec2, "field 'rlSpec2' and method 'onViewClicked'");
        target.rlSpec2 = finder.castView(view, R.id.rl_spec2, "field 'rlSpec2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.specTime3 = finder.castView(finder.findRequiredView(object, R.id.spec_time3, "field 'specTime3'"), R.id.spec_time3, "field 'specTime3'");
        target.specPrice3 = finder.castView(finder.findRequiredView(object, R.id.spec_price3, "field 'specPrice3'"), R.id.spec_price3, "field 'specPrice3'");
        target.specOrig3 = finder.castView(finder.findRequiredView(object, R.id.spec_orig3, "field 'specOrig3'"), R.id.spec_orig3, "field 'specOrig3'");
        view = finder.findRequiredView(object, R.id.rl_spec3, "field 'rlSpec3' and method 'onViewClicked'");
        target.rlSpec3 = finder.castView(view, R.id.rl_spec3, "field 'rlSpec3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.specTime4 = finder.castView(finder.findRequiredView(object, R.id.spec_time4, "field 'specTime4'"), R.id.spec_time4, "field 'specTime4'");
        target.specPrice4 = finder.castView(finder.findRequiredView(object, R.id.spec_price4, "field 'specPrice4'"), R.id.spec_price4, "field 'specPrice4'");
        target.specOrig4 = finder.castView(finder.findRequiredView(object, R.id.spec_orig4, "field 'specOrig4'"), R.id.spec_orig4, "field 'specOrig4'");
        view = finder.findRequiredView(object, R.id.rl_spec4, "field 'rlSpec4' and method 'onViewClicked'");
        target.rlSpec4 = finder.castView(view, R.id.rl_spec4, "field 'rlSpec4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.specTime5 = finder.castView(finder.findRequiredView(object, R.id.spec_time5, "field 'specTime5'"), R.id.spec_time5, "field 'specTime5'");
        target.specPrice5 = finder.castView(finder.findRequiredView(object, R.id.spec_price5, "field 'specPrice5'"), R.id.spec_price5, "field 'specPrice5'");
        target.specOrig5 = finder.castView(finder.findRequiredView(object, R.id.spec_orig5, "field 'specOrig5'"), R.id.spec_orig5, "field 'specOrig5'");
        view = finder.findRequiredView(object, R.id.rl_spec5, "field 'rlSpec5' and method 'onViewClicked'");
        target.rlSpec5 = finder.castView(view, R.id.rl_spec5, "field 'rlSpec5'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // selectPrice and selectOrig display the current package; the activity copies slot text
        // into them.
        target.selectPrice = finder.castView(finder.findRequiredView(object, R.id.select_price, "field 'selectPrice'"), R.id.select_price, "field 'selectPrice'");
        target.selectOrig = finder.castView(finder.findRequiredView(object, R.id.select_orig, "field 'selectOrig'"), R.id.select_orig, "field 'selectOrig'");
        // confirm_pay also goes to onViewClicked, which chooses between ordering and activation
        // from the selected state of the activation view.
        view = finder.findRequiredView(object, R.id.confirm_pay, "field 'confirmPay' and method 'onViewClicked'");
        target.confirmPay = finder.castView(view, R.id.confirm_pay, "field 'confirmPay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // specSecond is the container that the more-packages toggle shows and hides; onlinePay and
        // zhuchemaPay are bound without any listener.
        target.specSecond = finder.castView(finder.findRequiredView(object, R.id.spec_second, "field 'specSecond'"), R.id.spec_second, "field 'specSecond'");
        target.onlinePay = finder.castView(finder.findRequiredView(object, R.id.online_pay, "field 'onlinePay'"), R.id.online_pay, "field 'onlinePay'");
        target.zhuchemaPay = finder.castView(finder.findRequiredView(object, R.id.zhuchema_pay, "field 'zhuchemaPay'"), R.id.zhuchema_pay, "field 'zhuchemaPay'");
        // The six hot badges are plain image views with no click handling; the activity only
        // toggles their visibility.
        target.specHot0 = finder.castView(finder.findRequiredView(object, R.id.spec_hot0, "field 'specHot0'"), R.id.spec_hot0, "field 'specHot0'");
        target.specHot1 = finder.castView(finder.findRequiredView(object, R.id.spec_hot1, "field 'specHot1'"), R.id.spec_hot1, "field 'specHot1'");
        target.specHot2 = finder.castView(finder.findRequiredView(object, R.id.spec_hot2, "field 'specHot2'"), R.id.spec_hot2, "field 'specHot2'");
        target.specHot3 = finder.castView(finder.findRequiredView(object, R.id.spec_hot3, "field 'specHot3'"), R.id.spec_hot3, "field 'specHot3'");
        target.specHot4 = finder.castView(finder.findRequiredView(object, R.id.spec_hot4, "field 'specHot4'"), R.id.spec_hot4, "field 'specHot4'");
        target.specHot5 = finder.castView(finder.findRequiredView(object, R.id.spec_hot5, "field 'specHot5'"), R.id.spec_hot5, "field 'specHot5'");
        // specMore shows or hides the extra package row, and the activity flips its label between
        // two texts.
        view = finder.findRequiredView(object, R.id.spec_more, "field 'specMore' and method 'onViewClicked'");
        target.specMore = finder.castView(view, R.id.spec_more, "field 'specMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tvBack is a LinearLayout but still routes to onViewClicked, whose tv_back case hides the
        // keyboard and closes the screen.
        view = finder.findRequiredView(object, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // tabContent, tvContent and activation1 get no listener; tvContent receives the main tip
        // text when package data loads.
        target.tabContent = finder.castView(finder.findRequiredView(object, R.id.tab_content,
                "field 'tabContent'"), R.id.tab_content, "field 'tabContent'");

        target.tvContent = finder.castView(finder.findRequiredView(object, R.id.tv_content,
                "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");

        target.activation1 = finder.castView(finder.findRequiredView(object, R.id.activation1,
                "field 'activation1'"), R.id.activation1, "field 'activation1'");
        // down is the only view routed to onTabViewClicked instead of onViewClicked.
        view = finder.findRequiredView(object, R.id.down, "field 'down' and method 'onTabViewClicked'");
        target.down = finder.castView(view, R.id.down, "field 'down'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabViewClicked(p0);
            }
        });
    }

    /**
     * Clears exactly the fields bind assigned, in the same order, so the activity stops holding
     * its views once unbound. The listeners set on the views are left in place. Any field added to
     * bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.phone = null;
        target.phone0 = null;
        target.payTopInfo = null;
        target.activation = null;
        target.jiHuoMaContent = null;
        target.zaiXianZhiFuContent = null;
        target.etInput = null;
        target.payTopInfoJiHuoMa = null;
        target.payTopInfoZaiXian = null;
        target.remainTime = null;
        target.specTime0 = null;
        target.specPrice0 = null;
        target.specOrig0 = null;
        target.rlSpec0 = null;
        target.specTime1 = null;
        target.specPrice1 = null;
        target.specOrig1 = null;
        target.rlSpec1 = null;
        target.specTime2 = null;
        target.specPrice2 = null;
        target.specOrig2 = null;
        target.rlSpec2 = null;
        target.specTime3 = null;
        target.specPrice3 = null;
        target.specOrig3 = null;
        target.rlSpec3 = null;
        target.specTime4 = null;
        target.specPrice4 = null;
        target.specOrig4 = null;
        target.rlSpec4 = null;
        target.specTime5 = null;
        target.specPrice5 = null;
        target.specOrig5 = null;
        target.rlSpec5 = null;
        target.selectPrice = null;
        target.selectOrig = null;
        target.confirmPay = null;
        target.specSecond = null;
        target.onlinePay = null;
        target.zhuchemaPay = null;
        target.specHot0 = null;
        target.specHot1 = null;
        target.specHot2 = null;
        target.specHot3 = null;
        target.specHot4 = null;
        target.specHot5 = null;
        target.specMore = null;
        target.tvBack = null;
        target.tabContent = null;

        target.tvContent = null;

        target.activation1 = null;
        target.down = null;
    }
}
