/*
 * Shows privacy text from a page bundled in the app's assets, in a portrait-locked screen with a
 * row that closes it. MeFragment.userProtocol opens this screen when there is no network.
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

public class PrivacyActivity extends BaseActivity {

    LinearLayout llFinish;
    WebView mWebViewPricacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_privacy);
        // Binding must come before initView, which reads mWebViewPricacy.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mWebViewPricacy.loadUrl("file:///android_asset/pricacy.html");
    }

    /**
     * Only the close row is wired to this method, so the id check passes only for taps on that
     * row.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_finish) {
            finish();
        }
    }
}
