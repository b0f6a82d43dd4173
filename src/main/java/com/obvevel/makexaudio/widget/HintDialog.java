/*
 * Shows a hint message with yes and no buttons and passes each tap to a listener the caller sets.
 * The setters store label text and listeners in fields. onCreate, which Dialog runs on the first
 * show(), finds the views, copies the stored texts onto them and wires the click handlers. The
 * buttons do not dismiss the dialog, so closing it after a tap is up to the listeners, whose types
 * are the ones nested in RenameDialog.
 */
package com.obvevel.makexaudio.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obvevel.makexaudio.R;

/**
 * Dialog whose message and button labels are read when it is first created, so set them before
 * the first show().
 */
public class HintDialog extends Dialog {
    private String titleStr;
    private String yesStr, noStr;
    private RenameDialog.onNoOnclickListener noOnclickListener;
    private RenameDialog.onYesOnclickListener yesOnclickListener;
    private String messageStr;
    private Button renameyes;
    private Button renameno;
    private TextView mHinttextView;

    /**
     * A null label keeps the label stored before, but the listener is always replaced, so passing
     * a null listener clears it.
     */
    public void setNoOnclickListener(String str, RenameDialog.onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    /**
     * Same rules as the no-button setter: a null label is ignored and the listener field is
     * overwritten.
     */
    public void setYesOnclickListener(String str, RenameDialog.onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public HintDialog(Context context) {
        super(context, R.style.dialog_loading);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hint_dialog_layout);
        // An outside touch closes the dialog without calling either listener.
        setCanceledOnTouchOutside(true);
        // initView must run first, because initData and initEvent dereference the view fields it
        // fills.
        initView();
        initData();
        initEvent();

    }

    /**
     * The handlers read the listener fields at click time, so listeners set after the dialog is
     * shown still take effect.
     */
    private void initEvent() {
        renameyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        renameno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });

    }

    private void initData() {
        if (messageStr != null) {
            mHinttextView.setText(messageStr);
        }
        if (yesStr != null) {
            renameyes.setText(yesStr);
        }
        if (noStr != null) {
            renameno.setText(noStr);
        }
    }


    private void initView() {
        renameyes = findViewById(R.id.yes);
        renameno = findViewById(R.id.no);
        mHinttextView = findViewById(R.id.hint_textView);
    }

    public void setTitle(String title) {
        this.titleStr = title;
    }

    public void setMessage(String message) {
        this.messageStr = message;
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show(), which has already built the content, so the window wraps the
        // layout with no padding on every show.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);//将dialog的padding设置为0，可设置为自定义的padding
        getWindow().setAttributes(attributes);
    }


    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }


}
