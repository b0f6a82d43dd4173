/*
 * A screen that only shows its layout and closes itself when the finish button is tapped.
 */
package com.obvevel.makexaudio.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.launcher.BaseActivity;

/**
 * Shown by BalanceActivity.showFinish() once the purchase went through; its button closes it.
 */
public class PaymentSucceedActivity extends BaseActivity {

    private Button mBtnFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_succeed);
        mBtnFinish = findViewById(R.id.btn_pay_finish);
        mBtnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set before closing, so whoever started this screen gets no data
                // back from it.
                finish();
            }
        });
    }
}
