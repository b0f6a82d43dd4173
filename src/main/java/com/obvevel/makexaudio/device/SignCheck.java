package com.obvevel.makexaudio.device;

import android.content.Context;

/**
 * Holds the context and the expected certificate value it is built with. BaseActivity.checksh1
 * only constructs it and asks nothing of it, so it checks nothing.
 */
public class SignCheck {
    private Context context;
    private String cer;

    public SignCheck(Context context, String cer) {
        this.context = context;
        this.cer = cer;
    }
}
