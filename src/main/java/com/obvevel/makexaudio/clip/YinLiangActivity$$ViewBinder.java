/*
 * Wires the views of YinLiangActivity for ButterKnife. bind looks up each required view by
 * resource id under source and casts it into the matching activity field. For clickable views it
 * also attaches a listener that passes the click to onViewClicked, where the view id decides the
 * action. unbind clears the same fields. bind must run after the layout is inflated, because every
 * lookup is required; the activity's onCreate calls ButterKnife.bind right after setContentView.
 */
package com.obvevel.makexaudio.clip;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvevel.makexaudio.R;

/**
 * The bound type is a type parameter, so the same binder also serves subclasses of
 * YinLiangActivity.
 */
public class YinLiangActivity$$ViewBinder<T extends YinLiangActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws when its id is not found under source. The quoted description
   * only feeds that error message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tbl_title, "field 'tvTblTitle'");
    target.tvTblTitle = finder.castView(view, R.id.tv_tbl_title, "field 'tvTblTitle'");
    // imgPan is both stored and made clickable. The same listener pattern repeats for every view
    // whose description names onViewClicked.
    view = finder.findRequiredView(source, R.id.img_pan, "field 'imgPan' and method 'onViewClicked'");
    target.imgPan = finder.castView(view, R.id.img_pan, "field 'imgPan'");
    // The debouncing listener collapses rapid repeated taps, so a quick double tap does not reach
    // onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_cd, "field 'ivCd'");
    target.ivCd = finder.castView(view, R.id.iv_cd, "field 'ivCd'");
    view = finder.findRequiredView(source, R.id.tv_audio_name, "field 'tvAudioName'");
    target.tvAudioName = finder.castView(view, R.id.tv_audio_name, "field 'tvAudioName'");
    view = finder.findRequiredView(source, R.id.img_start, "field 'imgStart' and method 'onViewClicked'");
    target.imgStart = finder.castView(view, R.id.img_start, "field 'imgStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.sb_music, "field 'sbMusic' and method 'onViewClicked'");
    target.sbMusic = finder.castView(view, R.id.sb_music, "field 'sbMusic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_start_tiem, "field 'tvStartTiem'");
    target.tvStartTiem = finder.castView(view, R.id.tv_start_tiem, "field 'tvStartTiem'");
    view = finder.findRequiredView(source, R.id.tv_end_tiem, "field 'tvEndTiem'");
    target.tvEndTiem = finder.castView(view, R.id.tv_end_tiem, "field 'tvEndTiem'");
    // Ids named for speed fill the volume fields: sb_speed goes to sbVolume, tv_speed to tvVolume
    // and ll_speed to llVolume. The activity shows llVolume only in volume mode.
    view = finder.findRequiredView(source, R.id.sb_speed, "field 'sbVolume' and method 'onViewClicked'");
    target.sbVolume = finder.castView(view, R.id.sb_speed, "field 'sbVolume'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_speed, "field 'tvVolume'");
    target.tvVolume = finder.castView(view, R.id.tv_speed, "field 'tvVolume'");
    view = finder.findRequiredView(source, R.id.ll_speed, "field 'llVolume'");
    target.llVolume = finder.castView(view, R.id.ll_speed, "field 'llVolume'");
    view = finder.findRequiredView(source, R.id.sb_yinsu, "field 'sbYinsu' and method 'onViewClicked'");
    target.sbYinsu = finder.castView(view, R.id.sb_yinsu, "field 'sbYinsu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_yinsu, "field 'tvYinsu'");
    target.tvYinsu = finder.castView(view, R.id.tv_yinsu, "field 'tvYinsu'");
    view = finder.findRequiredView(source, R.id.ll_yinsu, "field 'llYinsu'");
    target.llYinsu = finder.castView(view, R.id.ll_yinsu, "field 'llYinsu'");
    view = finder.findRequiredView(source, R.id.btn_volume_keep, "field 'btnVolumeKeep' and method 'onViewClicked'");
    target.btnVolumeKeep = finder.castView(view, R.id.btn_volume_keep, "field 'btnVolumeKeep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The back image gets only a click listener and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.shear_return_image, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Nulls each view field so the activity stops holding its views. The click listeners stay set on
   * the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.tvTblTitle = null;
    target.imgPan = null;
    target.ivCd = null;
    target.tvAudioName = null;
    target.imgStart = null;
    target.sbMusic = null;
    target.tvStartTiem = null;
    target.tvEndTiem = null;
    target.sbVolume = null;
    target.tvVolume = null;
    target.llVolume = null;
    target.sbYinsu = null;
    target.tvYinsu = null;
    target.llYinsu = null;
    target.btnVolumeKeep = null;
  }
}
