/*
 * Binds the views of a MeFragment layout to its fields and wires their clicks. bind looks up each
 * required id in the source view, casts it to the field's type and stores it on the target. The
 * head image, the name text and the button also get a debouncing click listener that forwards the
 * clicked view to target.onViewClick. unbind clears the same ten fields, so its list must mirror
 * the fields set in bind.
 */
package com.obvevel.makexaudio.tab_me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvevel.makexaudio.R;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so every id bound
    // here must exist in the fragment_me layout that MeFragment inflates.
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = finder.<LinearLayout>castView(view, R.id.rootView, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.rl_user_info, "field 'mRlUserInfo'");
    target.mRlUserInfo = finder.<RelativeLayout>castView(view, R.id.rl_user_info, "field 'mRlUserInfo'");
    view = finder.findRequiredView(source, R.id.img_me_head, "field 'imgMeHead' and method 'onViewClick'");
    target.imgMeHead = finder.<ImageView>castView(view, R.id.img_me_head, "field 'imgMeHead'");
    // The debouncing listener ignores repeat clicks until it re-enables on the next main-thread
    // pass, so a rapid double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onViewClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_me_name, "field 'tvMeName' and method 'onViewClick'");
    target.tvMeName = finder.<TextView>castView(view, R.id.tv_me_name, "field 'tvMeName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onViewClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_me_id, "field 'tvMeId'");
    target.tvMeId = finder.<TextView>castView(view, R.id.tv_me_id, "field 'tvMeId'");
    view = finder.findRequiredView(source, R.id.img_vip_logo, "field 'imgVipLogo'");
    target.imgVipLogo = finder.<ImageView>castView(view, R.id.img_vip_logo, "field 'imgVipLogo'");
    view = finder.findRequiredView(source, R.id.tv_vip_tit, "field 'tvVipTit'");
    target.tvVipTit = finder.<TextView>castView(view, R.id.tv_vip_tit, "field 'tvVipTit'");
    view = finder.findRequiredView(source, R.id.tv_vip_time, "field 'tvVipTime'");
    target.tvVipTime = finder.<TextView>castView(view, R.id.tv_vip_time, "field 'tvVipTime'");
    view = finder.findRequiredView(source, R.id.btn_me_kejing, "field 'btnMeKejing' and method 'onViewClick'");
    target.btnMeKejing = finder.<Button>castView(view, R.id.btn_me_kejing, "field 'btnMeKejing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onViewClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rcy_me_functin, "field 'rcyMeFunctin'");
    target.rcyMeFunctin = finder.<RecyclerView>castView(view, R.id.rcy_me_functin, "field 'rcyMeFunctin'");
  }

  /**
   * MeFragment calls this through ButterKnife.unbind in onDestroyView. Network callbacks that
   * finish afterwards see these fields as null.
   */
  @Override public void unbind(T target) {
    target.rootView = null;
    target.mRlUserInfo = null;
    target.imgMeHead = null;
    target.tvMeName = null;
    target.tvMeId = null;
    target.imgVipLogo = null;
    target.tvVipTit = null;
    target.tvVipTime = null;
    target.btnMeKejing = null;
    target.rcyMeFunctin = null;
  }
}
