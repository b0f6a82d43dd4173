/*
 * Starts the video as soon as the screen is created and stops it when the screen is destroyed, so
 * playback never outlives the activity.
 */
package com.zenbetro.filepicker.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zenbetro.filepicker.R;

/**
 * Plays the video at the "path" extra, with the platform's play / pause / seek controls.
 */
public class VideoShowActivity extends AppCompatActivity {
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_show);
        mVideoView = findViewById(R.id.video_view);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoPath(getIntent().getStringExtra("path"));
        mVideoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback and releases the player; without this, its resources stay held after the
        // screen closes.
        mVideoView.stopPlayback();
    }
}
