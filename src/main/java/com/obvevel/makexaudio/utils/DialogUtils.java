package com.obvevel.makexaudio.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A dialog over the layout the caller names. The content is set when it is built, so its views can
 * be looked up with findViewById before or after show().
 */
public class DialogUtils extends Dialog {

    private DialogUtils(Builder builder) {
        super(builder.context, builder.style);
        // inflated against a parent, so the root keeps the size its layout gives
        View view = LayoutInflater.from(builder.context).inflate(builder.layoutRes, new FrameLayout(builder.context), false);
        setContentView(view, view.getLayoutParams());
        setCanceledOnTouchOutside(builder.cancelTouchout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(builder.gravity);
        }
        for (int i = 0; i < builder.texts.size(); i++) {
            ((TextView) view.findViewById(builder.texts.keyAt(i))).setText(builder.texts.valueAt(i));
        }
        for (int i = 0; i < builder.listeners.size(); i++) {
            view.findViewById(builder.listeners.keyAt(i)).setOnClickListener(builder.listeners.valueAt(i));
        }
    }

    public static class Builder {
        private Context context;
        private int layoutRes;
        private int gravity;
        private int style;
        private boolean cancelTouchout;
        private SparseArray<String> texts = new SparseArray<>();
        private SparseArray<View.OnClickListener> listeners = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder view(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder style(int style) {
            this.style = style;
            return this;
        }

        public Builder cancelTouchout(boolean cancelTouchout) {
            this.cancelTouchout = cancelTouchout;
            return this;
        }

        public Builder addViewOnclick(int viewId, View.OnClickListener listener) {
            listeners.put(viewId, listener);
            return this;
        }

        /**
         * Puts the text into the TextView viewId of the layout.
         */
        public Builder settext(String text, int viewId) {
            texts.put(viewId, text);
            return this;
        }

        /**
         * Same as settext: puts the text into the TextView viewId of the layout.
         */
        public Builder setTitle(String text, int viewId) {
            texts.put(viewId, text);
            return this;
        }

        public DialogUtils build() {
            return new DialogUtils(this);
        }
    }
}
