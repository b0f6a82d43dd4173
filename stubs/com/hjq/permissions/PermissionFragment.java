/*
 * Part of the stand-in for com.hjq.permissions (XXPermissions): the headless fragment that asks
 * the platform for the missing permissions (ActivityCompat.requestPermissions through
 * Fragment.requestPermissions; all-files access through its system page), then reports to the
 * OnPermission and removes itself.
 */
package com.hjq.permissions;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends Fragment {

    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_MANAGE_STORAGE = 2;
    private static final String READ_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private List<String> mPermissions;
    private OnPermission mCallback;
    private boolean mAskManage;

    static void request(FragmentActivity activity, List<String> permissions, OnPermission callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        List<String> ask = new ArrayList<>();
        for (String permission : mPermissions) {
            if (XXPermissions.hasPermission(getActivity(), permission)) {
                continue;
            }
            if (!XXPermissions.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                ask.add(permission);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                mAskManage = true;
            } else {
                ask.add(READ_STORAGE);
                ask.add(WRITE_STORAGE);
            }
        }
        if (ask.isEmpty()) {
            askManageOrFinish();
        } else {
            requestPermissions(ask.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) {
            askManageOrFinish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_MANAGE_STORAGE) {
            finish();
        }
    }

    private void askManageOrFinish() {
        if (mAskManage) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + getActivity().getPackageName()));
            startActivityForResult(intent, REQUEST_MANAGE_STORAGE);
        } else {
            finish();
        }
    }

    /**
     * Reads the grant state again and answers: hasPermission for what is granted (all == nothing
     * denied), then noPermission for what is denied. never: a denied runtime permission the
     * system will no longer ask for.
     */
    private void finish() {
        FragmentActivity activity = getActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : mPermissions) {
            if (XXPermissions.hasPermission(activity, permission)) {
                granted.add(permission);
                continue;
            }
            denied.add(permission);
            boolean manage = XXPermissions.MANAGE_EXTERNAL_STORAGE.equals(permission);
            if (manage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                continue;
            }
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, manage ? WRITE_STORAGE : permission)) {
                never = true;
            }
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (denied.isEmpty()) {
            mCallback.hasPermission(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            mCallback.hasPermission(granted, false);
        }
        mCallback.noPermission(denied, never);
    }
}
