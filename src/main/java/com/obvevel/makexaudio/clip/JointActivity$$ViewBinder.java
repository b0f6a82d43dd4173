/*
 * Finds each required view in the source by id, casts it into the matching JointActivity field and
 * wires click handling; unbind clears those same fields so the activity stops holding the views.
 */
package com.obvevel.makexaudio.clip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvevel.makexaudio.R;

/**
 * Binds the layout views to the activity fields. Both the back image and the join button route to
 * onClickEvent, which switches on the view id.
 */
public class JointActivity$$ViewBinder<T extends JointActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the layout, so every id bound here must
   * exist in the inflated layout; the description string names the field or method in that error.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shear_return_image, "field 'mShearReturnImage' and method 'onClickEvent'");
    target.mShearReturnImage = finder.castView(view, R.id.shear_return_image, "field 'mShearReturnImage'");
    // DebouncingOnClickListener drops rapid repeat clicks before passing the click on to
    // onClickEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.relative_head, "field 'mRelativeHead'");
    target.mRelativeHead = finder.castView(view, R.id.relative_head, "field 'mRelativeHead'");
    view = finder.findRequiredView(source, R.id.recycler_joint, "field 'mRecyclerJoint'");
    target.mRecyclerJoint = finder.castView(view, R.id.recycler_joint, "field 'mRecyclerJoint'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd'");
    target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
    // The join view only gets a listener and is stored in no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.tv_joint, "method 'onClickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mShearReturnImage = null;
    target.mRelativeHead = null;
    target.mRecyclerJoint = null;
    target.btnAdd = null;
  }
}
