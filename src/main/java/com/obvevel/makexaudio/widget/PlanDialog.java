/*
 * Shows a modal progress dialog with a percentage view, a loading indicator, an animated image and
 * a cancel button. onCreate, run on the first show(), finds the views, sets the percentage to 1,
 * then applies any stored progress and label. After that, setTitle pushes a new progress value
 * straight to the view. setType and showGif swap the percentage view for the indicator or the
 * image. Outside touches do not close the dialog, and key-down events skip Dialog's default
 * handling.
 */
package com.obvevel.makexaudio.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvevel.makexaudio.R;
import com.wang.avi.AVLoadingIndicatorView;

public class PlanDialog extends Dialog {
    private String titleStr;
    private String yesStr, noStr;
    private RenameDialog.onNoOnclickListener noOnclickListener;
    private RenameDialog.onYesOnclickListener yesOnclickListener;
    private TextView mPlan_dialog_text;
    private TextView mMessage;
    private TextView mRunameDialogName;
    private Button no;
    private AVLoadingIndicatorView mCnp_citcleNumberProgress;
    private CompletedView percent;
    private ImageView mIvWaitGif;

    /**
     * The label is applied only in initView during creation. The listener can change at any time,
     * because the click handler reads the field when tapped.
     */
    public void setNoOnclickListener(String str, RenameDialog.onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    public PlanDialog(Context context) {
        super(context, R.style.dialog_loading);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.plan_dialog_layout);
        setCanceledOnTouchOutside(false);
        mCnp_citcleNumberProgress = findViewById(R.id.cnp_citcleNumberProgress);
        mIvWaitGif = findViewById(R.id.iv_wait_gif);
        percent = findViewById(R.id.percent);
        // Starting value of 1; initData below replaces it when a progress string was already
        // stored.
        percent.setProgress(1);
        initView();

        initData();
        initEvent();
    }

    private void initEvent() {
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initData() {
        if (titleStr != null) {
            // titleStr must be a decimal integer string: "37" sets progress 37, and anything
            // non-numeric throws NumberFormatException.
            percent.setProgress(Integer.parseInt(titleStr));


        }
    }


    /**
     * Uses views found in onCreate, so call it only after the dialog has been shown; the same
     * holds for setType.
     */
    public void showGif(){
            percent.setVisibility(View.GONE);
            Glide.with(getContext()).load(R.mipmap.ic_extract_audio).into(mIvWaitGif);
        mIvWaitGif.setVisibility(View.VISIBLE);
        mRunameDialogName.setTextColor(Color.parseColor("#F8A14D"));
    }
    private void initView() {
        mPlan_dialog_text = findViewById(R.id.plan_dialog_text);
        mMessage = findViewById(R.id.message);
        mRunameDialogName = findViewById(R.id.runame_dialog_name);
        no = findViewById(R.id.no);
        if (noStr != null) {
            no.setText(noStr);
        }
    }

    public void setTitle(String title) {
        this.titleStr = title;
        initData();
    }
public  void setType(){
        mCnp_citcleNumberProgress.setVisibility(View.VISIBLE);
        percent.setVisibility(View.GONE);
}
    public void setText(String text) {
        // Before creation the view is null and the text is dropped, not kept for later; setMessage
        // behaves the same way.
        if (null != mRunameDialogName) {
            mRunameDialogName.setText(text);
        }
    }

    public void setMessage(String message) {
        if (null != mMessage) {
            mMessage.setText(message);
        }
    }

    @Override
    public void show() {
        super.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }


}
