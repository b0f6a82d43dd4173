/*
 * Binds PrivacyActivity's close row and web view to its fields and routes debounced taps on the
 * close row to onViewClicked; unbind nulls both fields. Both ids are required, so the activity's
 * layout must contain them.
 */
package com.obvevel.makexaudio.tab_me;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvevel.makexaudio.R;

public class PrivacyActivity$$ViewBinder<T extends PrivacyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_finish, "field 'llFinish' and method 'onViewClicked'");
    target.llFinish = finder.<LinearLayout>castView(view, R.id.ll_finish, "field 'llFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.webViewPricacy, "field 'mWebViewPricacy'");
    target.mWebViewPricacy = finder.<WebView>castView(view, R.id.webViewPricacy, "field 'mWebViewPricacy'");
  }

  @Override public void unbind(T target) {
    target.llFinish = null;
    target.mWebViewPricacy = null;
  }
}
