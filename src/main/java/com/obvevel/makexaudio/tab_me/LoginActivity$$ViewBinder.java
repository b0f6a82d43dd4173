/*
 * Connects LoginActivity's views for ButterKnife. bind fills loginCheckBox and ttAdContainer from
 * the source. It also gives each of six views (ll_finish, check_lin, wechat_login, ProtocolText,
 * user_agree, current_buy) a listener that calls onViewClicked and suppresses rapid repeat clicks.
 * Every lookup is required, so the layout must contain all eight ids. unbind clears only the two
 * fields and leaves the click listeners on the views.
 */
package com.obvevel.makexaudio.tab_me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvevel.makexaudio.R;

public class LoginActivity$$ViewBinder<T extends com.obvevel.makexaudio.tab_me.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.loginCheckBox = finder.castView(finder.findRequiredView(source, R.id.login_checkBox, "field 'loginCheckBox'"), R.id.login_checkBox, "field 'loginCheckBox'");
    target.ttAdContainer = finder.castView(finder.findRequiredView(source, R.id.tt_ad_container, "field 'ttAdContainer'"), R.id.tt_ad_container, "field 'ttAdContainer'");
    // The local view variable is reused for each clickable view, since only its listener needs to
    // be set.
    view = finder.findRequiredView(source, R.id.ll_finish, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.check_lin, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.wechat_login, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ProtocolText, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_agree, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.current_buy, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.loginCheckBox = null;
    target.ttAdContainer = null;
  }
}
