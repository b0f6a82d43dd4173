/*
 * Fills LeftVolumeView's view fields from the views with matching ids inside source and sends taps
 * on the add image to onViewClicked. unbind only clears the fields.
 */
package com.obvevel.makexaudio.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvevel.makexaudio.R;

public class LeftVolumeView$$ViewBinder<T extends LeftVolumeView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from source, and castView throws when the view
   * found is of another type, so the layout must hold all four ids with these widget types.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.seekbarvalue0 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.seekbarvalue0,
        "field 'seekbarvalue0'"), R.id.seekbarvalue0, "field 'seekbarvalue0'");
    target.seekbar0 = (VerticalSeekBar) finder.castView((View) finder.findRequiredView(source, R.id.seekbar0,
        "field 'seekbar0'"), R.id.seekbar0, "field 'seekbar0'");
    target.llBg = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_bg, "field 'llBg'"),
        R.id.ll_bg, "field 'llBg'");
    View view = (View) finder.findRequiredView(source, R.id.img_add, "field 'imgAdd' and method 'onViewClicked'");
    target.imgAdd = (ImageView) finder.castView(view, R.id.img_add, "field 'imgAdd'");
    // The debouncing listener drops repeat taps that arrive before it re-enables itself on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.seekbarvalue0 = null;
    target.seekbar0 = null;
    target.llBg = null;
    target.imgAdd = null;
  }
}
