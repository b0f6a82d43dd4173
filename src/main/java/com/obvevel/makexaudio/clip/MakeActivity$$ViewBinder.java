/*
 * Connects MakeActivity's layout views to its fields and sends their clicks to onViewClicked. bind
 * looks up each id in activity_make, casts the view into the matching field and, for every view
 * except tvTimte, attaches a debounced listener. unbind nulls the same eight fields.
 * ButterKnife.bind(this) reaches this binder, so it must run after setContentView or the ids
 * cannot resolve.
 */
package com.obvevel.makexaudio.clip;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvevel.makexaudio.R;

public class MakeActivity$$ViewBinder<T extends MakeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shear_return_image, "field 'shearReturnImage' and method 'onViewClicked'");
    target.shearReturnImage = finder.castView(view, R.id.shear_return_image, "field 'shearReturnImage'");
    // DebouncingOnClickListener ignores further clicks until its re-enable, posted to the main
    // thread, has run, so a quick double tap on record or keep reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvTimte only shows the elapsed time, so it gets no listener.
    view = finder.findRequiredView(source, R.id.tv_timte, "field 'tvTimte'");
    target.tvTimte = finder.castView(view, R.id.tv_timte, "field 'tvTimte'");
    view = finder.findRequiredView(source, R.id.btn_accompany, "field 'btnAccompany' and method 'onViewClicked'");
    target.btnAccompany = finder.castView(view, R.id.btn_accompany, "field 'btnAccompany'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_make, "field 'imgMake' and method 'onViewClicked'");
    target.imgMake = finder.castView(view, R.id.img_make, "field 'imgMake'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_bofan, "field 'imgBofan' and method 'onViewClicked'");
    target.imgBofan = finder.castView(view, R.id.img_bofan, "field 'imgBofan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState' and method 'onViewClicked'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_keep, "field 'btnKeep' and method 'onViewClicked'");
    target.btnKeep = finder.castView(view, R.id.btn_keep, "field 'btnKeep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears each field that bind set, so the activity no longer holds the views; the listeners stay
   * attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.shearReturnImage = null;
    target.tvTimte = null;
    target.btnAccompany = null;
    target.imgBack = null;
    target.imgMake = null;
    target.imgBofan = null;
    target.tvState = null;
    target.btnKeep = null;
  }
}
