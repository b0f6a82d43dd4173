/*
 * Binds the home fragment's views: bind finds the banner and the recycler view by id in the source
 * view and stores them on the target, and unbind sets both fields back to null so the fragment no
 * longer holds the views.
 */
package com.obvevel.makexaudio.tab_home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.obvevel.makexaudio.R;
import com.youth.banner.Banner;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ban_home, "field 'banHome'");
    target.banHome = finder.castView(view, R.id.ban_home, "field 'banHome'");
    view = finder.findRequiredView(source, R.id.rcy_home, "field 'rcyHome'");
    target.rcyHome = finder.castView(view, R.id.rcy_home, "field 'rcyHome'");
  }

  @Override
  public void unbind(T target) {
    target.banHome = null;
    target.rcyHome = null;
  }
}
