package com.obvevel.makexaudio.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obvevel.makexaudio.R;

/**
 * Asks for the name of a new file. The title is the suggested name and is pre-filled into the
 * edit field; the message is shown above it. Title, message and labels are applied when the
 * dialog is first created, so set them before the first show(). Neither button dismisses the
 * dialog by itself.
 */
public class RenameDialog extends Dialog {
    private String titleStr;
    private String messageStr;
    private String yesStr, noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private TextView mMessage;
    private EditText mRuname_dialog_edit;
    private Button mYes;
    private Button mNo;

    public RenameDialog(Context context) {
        super(context, R.style.dialog_loading);
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        yesStr = str;
        this.yesOnclickListener = onYesOnclickListener;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        noStr = str;
        this.noOnclickListener = onNoOnclickListener;
    }

    /**
     * The suggested name, pre-filled into the edit field.
     */
    public void setTitle(String title) {
        this.titleStr = title;
    }

    public void setMessage(String message) {
        this.messageStr = message;
    }

    /**
     * The edit field holding the name; valid once the dialog is shown.
     */
    public EditText getmRuname_dialog_edit() {
        return mRuname_dialog_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rename);
        // An outside tap would lose the typed name, so only the buttons (or back) close it.
        setCanceledOnTouchOutside(false);
        mMessage = findViewById(R.id.message);
        mRuname_dialog_edit = findViewById(R.id.runame_dialog_edit);
        mYes = findViewById(R.id.yes);
        mNo = findViewById(R.id.no);
        if (titleStr != null) {
            mRuname_dialog_edit.setText(titleStr);
            mRuname_dialog_edit.setSelection(titleStr.length());
        }
        if (messageStr != null) {
            mMessage.setText(messageStr);
        }
        if (yesStr != null) {
            mYes.setText(yesStr);
        }
        if (noStr != null) {
            mNo.setText(noStr);
        }
        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        mNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
