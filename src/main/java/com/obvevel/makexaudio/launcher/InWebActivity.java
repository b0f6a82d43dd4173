package com.obvevel.makexaudio.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.utils.updateService;
import com.obvevel.makexaudio.widget.VersionFlikerProgressBar;
import com.okhttplib.bean.DownloadFileInfo;

/**
 * In-app web page for the "url" extra. A download the page starts is handed to updateService,
 * which shows its progress on flikerProgressBar and installs the APK when it is done.
 */
public class InWebActivity extends BaseActivity {

    /**
     * The download updateService runs; while it is not COMPLETED a second download is refused.
     */
    public static DownloadFileInfo fileInfo;

    /**
     * Progress of that download, hidden until updateService reports progress. It is left set when
     * the page closes, because updateService reads it when the download ends.
     */
    public static VersionFlikerProgressBar flikerProgressBar;

    private LinearLayout mLlFinish;
    private TextView mTvTitle;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_web);
        initView();
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    private void initView() {
        mLlFinish = findViewById(R.id.ll_finish);
        mTvTitle = findViewById(R.id.tv_web_title);
        mWebView = findViewById(R.id.web_view);
        flikerProgressBar = findViewById(R.id.web_flikerbar);
        mLlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open in this page rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTvTitle.setText(title);
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(InWebActivity.this, updateService.class);
                intent.putExtra("url", url);
                intent.putExtra("appName", getApplicationInfo().loadLabel(getPackageManager()).toString());
                startService(intent);
            }
        });
    }
}
