/*
 * Shows a portrait-only screen whose WebView loads the bundled protocol.html asset, with an
 * ll_finish control that closes it.
 */
package com.obvevel.makexaudio.tab_me;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.launcher.BaseActivity;

public class AgreeActivity extends BaseActivity {


    LinearLayout llFinish;
    WebView mWebViewPricacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_agree);
        // Binding must follow setContentView so the views exist, and must precede initView, which
        // uses mWebViewPricacy.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        mWebViewPricacy.loadUrl("file:///android_asset/protocol.html");

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_finish:
                finish();
                break;
        }
    }
}
