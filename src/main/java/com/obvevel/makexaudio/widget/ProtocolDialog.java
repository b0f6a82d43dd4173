/*
 * Shows a full-screen agreement dialog whose text and button labels come from a TipAgreeEntity.
 * The two 《》-bracketed titles in the text become blue links that open pages through MeFragment.
 * onCreate, run on the first show(), finds the views and wires the agree and refuse taps to call
 * the optional listener and then dismiss. Every view write in the three setContent variants is
 * null-guarded, so they change nothing unless called after the dialog has been shown. setContent
 * uses the main text and the configured labels, setContentNo uses the alternate text with fixed
 * labels, and setContentAuth shows plain permission text.
 */
package com.obvevel.makexaudio.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.baen.CnfBean;
import com.obvevel.makexaudio.tab_me.MeFragment;
import com.tencent.mm.opensdk.utils.Log;

public class ProtocolDialog extends Dialog {

    private TextView mTvConsent;
    private TextView mTvRefuse;
    private TextView mTvContent;
    private TextView mTvHint;

    public void setOnYesClickListEner(onYesClickListEner mOnYesClickListEner) {
        this.mOnYesClickListEner = mOnYesClickListEner;
    }

    public void setOnNoClickListEner(onNoClickListEner mOnNoClickListEner) {
        this.mOnNoClickListEner = mOnNoClickListEner;
    }

    /**
     * Both listeners are optional; the dialog dismisses after a tap whether or not one is set.
     */
    private onYesClickListEner mOnYesClickListEner;
    private onNoClickListEner mOnNoClickListEner;

    public ProtocolDialog(Context context) {
        super(context, R.style.dialog_loading);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_protocol);
        // Outside touches do not close it, which leaves the agree and refuse buttons as this
        // class's way to dismiss it.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        mTvConsent = findViewById(R.id.tv_consent);
        mTvRefuse = findViewById(R.id.tv_refuse);
        mTvContent = findViewById(R.id.tv_content);
        mTvHint = findViewById(R.id.tv_hint);
        mTvConsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnYesClickListEner != null) {
                    mOnYesClickListEner.onYesClick();
                }
                // Dismissal comes after the listener, so the listener runs while the dialog is
                // still showing.
                ProtocolDialog.this.dismiss();

            }
        });

        mTvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNoClickListEner != null) {
                    mOnNoClickListEner.onNoClick();
                }
                ProtocolDialog.this.dismiss();
            }

        });
    }

    public void setContent(final Activity activity, CnfBean.DataEntity.TipAgreeEntity tipAgree) {
        // Returns early, leaving the views as they are, when the entity or its content is null.
        if (tipAgree == null) {
            return;
        }
        String content = tipAgree.getContent();
        if (content == null) {
            return;
        }
        // Replaces the quoted button words in the text with the configured button labels, so the
        // text names the buttons the user sees. The link offsets below are searched after this
        // replacement, so they match the builder, which holds exactly this final string.
        content = content.replace("\"不同意\"", tipAgree.getBtnNo());
        content = content.replace("\"同意\"", tipAgree.getBtnOk());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content);
        //用户协议被点击
        ClickableSpan userProtocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //这里跳转到用户协议页面
                MeFragment.userAgree(activity);
            }

        };
        int userProtocolStartIndex = content.indexOf("《用户协议》");
        // The marker is six characters including both brackets, so a marker found at index 12
        // gives the range 12 to 18, which covers it whole.
        int userProtocolEndIndex = userProtocolStartIndex + 6;
        // The same range gets the click span and a blue foreground span; EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge out of the link.
        builder.setSpan(userProtocolSpan, userProtocolStartIndex, userProtocolEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(android.graphics.Color.parseColor("#0000FF")), userProtocolStartIndex, userProtocolEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //隐私政策被点击
        ClickableSpan serveProtocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //这里跳转到隐私政策页面
                MeFragment.userProtocol(activity);
            }

        };
        int serveProtocolStartIndex = content.indexOf("《隐私政策》");
        int serveProtocolEndIndex = serveProtocolStartIndex + 6;
        builder.setSpan(serveProtocolSpan, serveProtocolStartIndex, serveProtocolEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(android.graphics.Color.parseColor("#0000FF")), serveProtocolStartIndex, serveProtocolEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        if (mTvContent != null) {
            // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links
            // are only coloured.
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
            mTvContent.setText(builder);
        }
        if (mTvHint != null) {
            mTvHint.setText(tipAgree.getTtitle());
        }
        if (mTvConsent != null) {
            mTvConsent.setText(tipAgree.getBtnOk());
        }
        if (mTvRefuse != null) {
            mTvRefuse.setText(tipAgree.getBtnNo());
        }
    }

    /**
     * Builds the same links as setContent over the text from getContentNo, and sets fixed button
     * labels instead of the configured ones.
     */
    public void setContentNo(final Activity activity, CnfBean.DataEntity.TipAgreeEntity tipAgree) {
        if (tipAgree == null) {
            return;
        }
        String content = tipAgree.getContent();
        if (content == null) {
            return;
        }

        content = tipAgree.getContentNo();
        content = content.replace("\"不同意\"", tipAgree.getBtnNo());
        content = content.replace("\"同意\"", tipAgree.getBtnOk());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content);
        //用户协议被点击
        ClickableSpan userProtocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //这里跳转到用户协议页面
                MeFragment.userAgree(activity);
            }

        };
        int userProtocolStartIndex = content.indexOf("《用户协议》");
        int userProtocolEndIndex = userProtocolStartIndex + 6;
        builder.setSpan(userProtocolSpan, userProtocolStartIndex, userProtocolEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(android.graphics.Color.parseColor("#0000FF")), userProtocolStartIndex, userProtocolEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //隐私政策被点击
        ClickableSpan serveProtocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //这里跳转到隐私政策页面
                MeFragment.userProtocol(activity);
            }

        };
        int serveProtocolStartIndex = content.indexOf("《隐私政策》");
        int serveProtocolEndIndex = serveProtocolStartIndex + 6;
        builder.setSpan(serveProtocolSpan, serveProtocolStartIndex, serveProtocolEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(android.graphics.Color.parseColor("#0000FF")), serveProtocolStartIndex, serveProtocolEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        if (mTvContent != null) {
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
            mTvContent.setText(builder);
        }
        if (mTvHint != null) {
            mTvHint.setText(tipAgree.getTtitle());
        }
        if (mTvConsent != null) {
            mTvConsent.setText("同意");
        }
        if (mTvRefuse != null) {
            mTvRefuse.setText("不同意并退出");
        }
    }

    /**
     * Shows the permission text as plain text with no links, sets fixed hint and agree labels, and
     * leaves the refuse label unchanged.
     */
    public void setContentAuth(final Activity activity, CnfBean.DataEntity.TipAgreeEntity tipAgree) {
        if (tipAgree == null) {
            return;
        }
        String contentAuth = tipAgree.getContentAuth();
        if (contentAuth == null) {
            return;
        }
        if (mTvContent != null) {
            mTvContent.setText(tipAgree.getContentAuth());
            // Logs the full text at error level under a fixed tag.
            Log.e("qi", tipAgree.getContentAuth());
        }
        if (mTvHint != null) {
            mTvHint.setText("系统权限");
        }
        if (mTvConsent != null) {
            mTvConsent.setText("我知道了");
        }
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show(), once the window exists, so the dialog fills the screen every
        // time it is shown.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


    /**
     * Callback for the agree button, invoked before the dialog dismisses.
     */
    public interface onYesClickListEner {
        void onYesClick();
    }

    public interface onNoClickListEner {
        void onNoClick();
    }

}
