/*
 * Wires the views of a SettingActivity to its fields and to its click handling. bind looks up each
 * view by id in source through the Finder, stores vEdition, exitLogin and mLlZhuxiao on the
 * target, and attaches a DebouncingOnClickListener to each clickable view. Every listener routes
 * the click to the single target.onViewClicked, which then switches on the view id. unbind clears
 * the three stored fields.
 */
package com.obvevel.makexaudio.tab_me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvevel.makexaudio.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field or method in that error, so each id listed here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.vEdition, "field 'vEdition'");
    target.vEdition = finder.castView(view, R.id.vEdition, "field 'vEdition'");
    view = finder.findRequiredView(source, R.id.exit_login, "field 'exitLogin' and method 'onViewClicked'");
    target.exitLogin = finder.castView(view, R.id.exit_login, "field 'exitLogin'");
    // The debouncing listener drops clicks that arrive while it is still disabled from a previous
    // one, which keeps a quick double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_zhuxiao, "field 'mLlZhuxiao' and method 'onViewClicked'");
    target.mLlZhuxiao = finder.castView(view, R.id.tv_zhuxiao, "field 'mLlZhuxiao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The remaining rows are bound only for clicks; their views are not kept on the target, so
    // unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.ll_finish, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_user_agree, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_user_Protocol, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_chongzhishuju, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting_permissions, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.vEdition = null;
    target.exitLogin = null;
    target.mLlZhuxiao = null;
  }
}
