/*
 * Builds a Dialog from values gathered by its nested Builder. build() passes the builder to the
 * private constructor, which applies the theme, the content layout, outside-touch cancelling and
 * the window gravity, in that order.
 */
package com.zenbetro.filepicker.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A dialog showing one layout, set up through its Builder.
 */
public class DialogUtils extends Dialog {

    private DialogUtils(Builder builder) {
        // A style left unset is 0, and the dialog then uses the context's default dialog theme.
        super(builder.context, builder.style);
        setContentView(builder.layout);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        Window window = getWindow();
        // Gravity is applied only when the dialog has a window. An unset gravity passes 0.
        if (window != null) {
            window.setGravity(builder.gravity);
        }
    }

    public static final class Builder {
        private Context context;
        private int layout;
        private int gravity;
        private boolean cancelTouchout;
        private int style;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder view(int layout) {
            this.layout = layout;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder cancelTouchout(boolean cancelTouchout) {
            this.cancelTouchout = cancelTouchout;
            return this;
        }

        public Builder style(int style) {
            this.style = style;
            return this;
        }

        public DialogUtils build() {
            return new DialogUtils(this);
        }
    }
}
