package com.obvevel.makexaudio.device;

import android.content.Context;

/**
 * Built with the context and the expected certificate value. BaseActivity.checksh1 only
 * constructs it and asks nothing of it, so it keeps nothing and checks nothing.
 */
public class SignCheck {

    public SignCheck(Context context, String cer) {
    }
}
