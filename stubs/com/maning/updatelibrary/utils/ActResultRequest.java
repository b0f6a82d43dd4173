/*
 * Stand-in for com.maning.updatelibrary.utils.ActResultRequest (MNUpdateAPK): starts an intent
 * for a result from a headless fragment of the activity and hands the result to the
 * ActForResultCallback, so the activity itself needs no onActivityResult.
 */
package com.maning.updatelibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class ActResultRequest {

    private final FragmentActivity mActivity;

    public ActResultRequest(Activity activity) {
        mActivity = (FragmentActivity) activity;
    }

    public void startForResult(Intent intent, ActForResultCallback callback) {
        ResultFragment fragment = new ResultFragment();
        fragment.mIntent = intent;
        fragment.mCallback = callback;
        mActivity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    public static class ResultFragment extends Fragment {

        private static final int REQUEST_CODE = 1;

        private Intent mIntent;
        private ActForResultCallback mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            startActivityForResult(mIntent, REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CODE) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                mCallback.onActivityResult(resultCode, data);
            }
        }
    }
}
