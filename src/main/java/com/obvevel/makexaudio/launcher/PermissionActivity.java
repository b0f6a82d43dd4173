/*
 * Shows whether storage management, phone state and audio recording access are granted, refreshing
 * the labels on each resume, and sends the user to the system permission screen when a row is
 * tapped. Views come from the generated binder in onCreate, and onViewClicked is its only click
 * target.
 */
package com.obvevel.makexaudio.launcher;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvevel.makexaudio.R;
import com.hjq.permissions.XXPermissions;

public class PermissionActivity extends BaseActivity {

    /**
     * Package-private so the generated binder in the same package can assign them directly.
     */
    LinearLayout llFinish;
    TextView titleStr;
    TextView service;
    TextView permissionTitle2;
    TextView permissionContext2;
    TextView permissionTitle3;
    TextView permissionContext3;
    RelativeLayout permissionLl2;
    RelativeLayout permissionLl3;
    TextView permissionText2;
    TextView permissionText3;
    TextView permissionTitle5;
    TextView permissionText5;
    TextView permissionContext5;
    RelativeLayout permissionLl5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        ButterKnife.bind(this);
    }

    /**
     * Storage management, which is a special access rather than a normal runtime grant, is checked
     * through XXPermissions; audio and phone state use PackageManager.checkPermission for this
     * package. Each label reads granted in green or not granted in red.
     */
    private void initView() {
        PackageManager pm = getPackageManager();
        if (XXPermissions.hasPermission(this,"android.permission.MANAGE_EXTERNAL_STORAGE")) {
            permissionText2.setText("已授权");
            permissionText2.setTextColor(getResources().getColor(R.color.colorgreen));
        } else {
            permissionText2.setText("未授权");
            permissionText2.setTextColor(Color.RED);
        }
        // Row 5's label reflects RECORD_AUDIO and row 3's reflects READ_PHONE_STATE, so the row
        // numbers do not follow the order of the checks.
        boolean permission5 = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.RECORD_AUDIO", getPackageName()));
        if(permission5) {
            permissionText5.setText("已授权");
            permissionText5.setTextColor(getResources().getColor(R.color.colorgreen));
        } else {
            permissionText5.setText("未授权");
            permissionText5.setTextColor(Color.RED);
        }

        boolean permission3 = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.READ_PHONE_STATE", getPackageName()));
        if (permission3) {
            permissionText3.setText("已授权");
            permissionText3.setTextColor(getResources().getColor(R.color.colorgreen));
        } else {
            permissionText3.setText("未授权");
            permissionText3.setTextColor(Color.RED);
        }
    }

    /**
     * Refreshing here rather than in onCreate updates the labels after the user comes back from
     * the settings screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_finish:
                finish();
                break;
            // All three permission rows open the same settings screen; only ll_finish closes the
            // activity.
            case R.id.permission_ll2:
                start();
                break;
            case R.id.permission_ll3:
                start();
                break;
            case R.id.permission_ll5:
                start();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the app's permission settings page through XXPermissions; initView reads the result
     * again on the next resume.
     */
    private void start(){
        XXPermissions.startPermissionActivity(this);
    }
}
