/*
 * Stand-in for com.maning.updatelibrary.utils.ActForResultCallback (MNUpdateAPK): the answer to
 * ActResultRequest.startForResult.
 */
package com.maning.updatelibrary.utils;

import android.content.Intent;

public interface ActForResultCallback {

    void onActivityResult(int resultCode, Intent data);
}
