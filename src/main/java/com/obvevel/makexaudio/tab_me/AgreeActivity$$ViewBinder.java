/*
 * Connects AgreeActivity's views to its fields. bind finds ll_finish and webViewPricacy in the
 * source and stores them in llFinish and mWebViewPricacy, and it routes ll_finish clicks to
 * onViewClicked through a listener that suppresses rapid repeat clicks. unbind clears both fields.
 * Both lookups are required, so a layout lacking either id fails as soon as bind runs.
 */
package com.obvevel.makexaudio.tab_me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvevel.makexaudio.R;

public class AgreeActivity$$ViewBinder<T extends com.obvevel.makexaudio.tab_me.AgreeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_finish, "field 'llFinish' and method 'onViewClicked'");
    target.llFinish = finder.castView(view, R.id.ll_finish, "field 'llFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mWebViewPricacy = finder.castView(finder.findRequiredView(source, R.id.webViewPricacy, "field 'mWebViewPricacy'"), R.id.webViewPricacy, "field 'mWebViewPricacy'");
  }

  @Override
  public void unbind(T target) {
    target.llFinish = null;
    target.mWebViewPricacy = null;
  }
}
