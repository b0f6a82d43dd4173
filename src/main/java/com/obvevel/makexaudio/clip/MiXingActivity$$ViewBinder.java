/*
 * Binds seven views from the activity's layout into the fields of a MiXingActivity and wires the
 * add_file view so a click calls the target's onClick. The bind method runs each lookup by
 * resource id and assigns the cast view. The unbind method nulls those same seven fields.
 */
package com.obvevel.makexaudio.clip;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvevel.makexaudio.R;

public class MiXingActivity$$ViewBinder<T extends com.obvevel.makexaudio.clip.MiXingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout, and castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.audioGroup, "field 'audioGroup'");
    target.audioGroup = finder.castView(view, R.id.audioGroup, "field 'audioGroup'");
    view = finder.findRequiredView(source, R.id.progress_txt, "field 'progressTnext'");
    target.progressTnext = finder.castView(view, R.id.progress_txt, "field 'progressTnext'");
    view = finder.findRequiredView(source, R.id.bt_play, "field 'btPlay'");
    target.btPlay = finder.castView(view, R.id.bt_play, "field 'btPlay'");
    view = finder.findRequiredView(source, R.id.bt_blend, "field 'btBlend'");
    target.btBlend = finder.castView(view, R.id.bt_blend, "field 'btBlend'");
    view = finder.findRequiredView(source, R.id.LeftVolumeFather, "field 'LeftVolumeFather'");
    target.LeftVolumeFather = finder.castView(view, R.id.LeftVolumeFather, "field 'LeftVolumeFather'");
    view = finder.findRequiredView(source, R.id.audiofather, "field 'audiofather'");
    target.audiofather = finder.castView(view, R.id.audiofather, "field 'audiofather'");
    view = finder.findRequiredView(source, R.id.shear_return_image, "field 'mShearReturnImage'");
    target.mShearReturnImage = finder.castView(view, R.id.shear_return_image, "field 'mShearReturnImage'");
    // The add_file view is looked up only to attach the listener. No field keeps it, so unbind has
    // nothing to clear for it, and the listener stays on the view.
    view = finder.findRequiredView(source, R.id.add_file, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  /**
   * Clears exactly the fields assigned in bind, so the activity no longer holds these views once
   * unbinding runs.
   */
  @Override
  public void unbind(T target) {
    target.audioGroup = null;
    target.progressTnext = null;
    target.btPlay = null;
    target.btBlend = null;
    target.LeftVolumeFather = null;
    target.audiofather = null;
    target.mShearReturnImage = null;
  }
}
