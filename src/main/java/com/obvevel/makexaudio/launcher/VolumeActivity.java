/*
 * Shows a screen that only inflates the activity_volume2 layout, with no further setup or
 * behaviour.
 */
package com.obvevel.makexaudio.launcher;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obvevel.makexaudio.R;

public class VolumeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume2);
    }
}
