/*
 * Butter Knife binder for ClipAudioActivity: bind looks up the required iv_audio_wave view in
 * source and stores it in mIvAudioWave, and unbind sets that field back to null.
 */
package com.obvevel.makexaudio.clip;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obvevel.makexaudio.R;

public class ClipAudioActivity$$ViewBinder<T extends ClipAudioActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_audio_wave, "field 'mIvAudioWave'");
    target.mIvAudioWave = finder.castView(view, R.id.iv_audio_wave, "field 'mIvAudioWave'");
  }

  @Override
  public void unbind(T target) {
    target.mIvAudioWave = null;
  }
}
