/*
 * Connects the views of the audio details layout to the fields of an AudioDetailsActivity and
 * sends clicks on eight of them to its onViewClick. bind looks up each view by resource id through
 * the Finder, casts it to the field's declared type and stores it on the target. unbind sets the
 * same 24 fields back to null. bind has to run after the layout is in place, because every lookup
 * is a required one and fails when the id is absent.
 */
package com.obvevel.makexaudio.launcher;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.widget.DrawableTextView;

/**
 * Generic over T, so any subclass of AudioDetailsActivity binds through this same code and
 * onViewClick is dispatched on the runtime target.
 */
public class AudioDetailsActivity$$ViewBinder<T extends AudioDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds a view only when it gets both a field and a click listener, so the cast field and the
    // listener attach to the same view object.
    View view;
    // The description string names both the field and the method that depend on this id, so a
    // failed required lookup reports every binding it breaks.
    view = finder.findRequiredView(source, R.id.shear_return_image, "field 'mShearReturnImage' and method 'onViewClick'");
    target.mShearReturnImage = finder.castView(view, R.id.shear_return_image, "field 'mShearReturnImage'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread pass, so a fast double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound click goes to the one handler, which tells the views apart by id and not by
        // listener.
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share, "field 'mTvShare' and method 'onViewClick'");
    target.mTvShare = finder.castView(view, R.id.tv_share, "field 'mTvShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Views with no click handler are looked up and cast in one expression and are not kept in the
    // local variable.
    target.mIvCd = finder.castView((View) finder.findRequiredView(source, R.id.iv_cd, "field 'mIvCd'"), R.id.iv_cd, "field 'mIvCd'");
    target.mTvAudioName = finder.castView((View) finder.findRequiredView(source, R.id.tv_audio_name, "field 'mTvAudioName'"), R.id.tv_audio_name, "field 'mTvAudioName'");
    target.mTvStartTiem = finder.castView((View) finder.findRequiredView(source, R.id.tv_start_tiem, "field 'mTvStartTiem'"), R.id.tv_start_tiem, "field 'mTvStartTiem'");
    target.mSbMusic = finder.castView((View) finder.findRequiredView(source, R.id.sb_music, "field 'mSbMusic'"), R.id.sb_music, "field 'mSbMusic'");
    target.mTvEndTiem = finder.castView((View) finder.findRequiredView(source, R.id.tv_end_tiem, "field 'mTvEndTiem'"), R.id.tv_end_tiem, "field 'mTvEndTiem'");
    view = finder.findRequiredView(source, R.id.iv_play_music, "field 'mIvPlayMusic' and method 'onViewClick'");
    target.mIvPlayMusic = finder.castView(view, R.id.iv_play_music, "field 'mIvPlayMusic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
    target.mLlVolume = finder.castView((View) finder.findRequiredView(source, R.id.ll_volume, "field 'mLlVolume'"), R.id.ll_volume, "field 'mLlVolume'");
    target.mLlSpeed = finder.castView((View) finder.findRequiredView(source, R.id.ll_speed, "field 'mLlSpeed'"), R.id.ll_speed, "field 'mLlSpeed'");
    target.mLlSave = finder.castView((View) finder.findRequiredView(source, R.id.ll_save, "field 'mLlSave'"), R.id.ll_save, "field 'mLlSave'");
    target.mSbVolume = finder.castView((View) finder.findRequiredView(source, R.id.sb_volume, "field 'mSbVolume'"), R.id.sb_volume, "field 'mSbVolume'");
    target.mTvVolume = finder.castView((View) finder.findRequiredView(source, R.id.tv_volume, "field 'mTvVolume'"), R.id.tv_volume, "field 'mTvVolume'");
    target.mSbSpeed = finder.castView((View) finder.findRequiredView(source, R.id.sb_speed, "field 'mSbSpeed'"), R.id.sb_speed, "field 'mSbSpeed'");
    target.mTvSpeed = finder.castView((View) finder.findRequiredView(source, R.id.tv_speed, "field 'mTvSpeed'"), R.id.tv_speed, "field 'mTvSpeed'");
    view = finder.findRequiredView(source, R.id.iv_save, "field 'mIvSave' and method 'onViewClick'");
    target.mIvSave = finder.castView(view, R.id.iv_save, "field 'mIvSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clip, "field 'mTvClip' and method 'onViewClick'");
    target.mTvClip = finder.castView(view, R.id.tv_clip, "field 'mTvClip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_zhuanma, "field 'mTvZhuanma' and method 'onViewClick'");
    target.mTvZhuanma = finder.castView(view, R.id.tv_zhuanma, "field 'mTvZhuanma'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_speek, "field 'mTvSpeek' and method 'onViewClick'");
    target.mTvSpeek = finder.castView(view, R.id.tv_speek, "field 'mTvSpeek'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mLlFunction = finder.castView((View) finder.findRequiredView(source, R.id.ll_function, "field 'mLlFunction'"), R.id.ll_function, "field 'mLlFunction'");
    // The resource id is img_content and the field is img_contect. The activity rotates this image
    // while audio plays.
    target.img_contect = finder.castView((View) finder.findRequiredView(source, R.id.img_content, "field 'img_contect'"), R.id.img_content, "field 'img_contect'");
    // A click on this image opens the activity's bottom action menu through onViewClick.
    view = finder.findRequiredView(source, R.id.img_function, "field 'img_fun' and method 'onViewClick'");
    target.img_fun = finder.castView(view, R.id.img_function, "field 'img_fun'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // linRoot is the anchor the activity uses to show its popup menu at the bottom of the screen.
    target.linRoot = finder.castView((View) finder.findRequiredView(source, R.id.lin_root, "field 'linRoot'"), R.id.lin_root, "field 'linRoot'");
  }

  @Override
  public void unbind(T target) {
    target.mShearReturnImage = null;
    target.mTvShare = null;
    target.mIvCd = null;
    target.mTvAudioName = null;
    target.mTvStartTiem = null;
    target.mSbMusic = null;
    target.mTvEndTiem = null;
    target.mIvPlayMusic = null;
    target.mTvTitle = null;
    target.mLlVolume = null;
    target.mLlSpeed = null;
    target.mLlSave = null;
    target.mSbVolume = null;
    target.mTvVolume = null;
    target.mSbSpeed = null;
    target.mTvSpeed = null;
    target.mIvSave = null;
    target.mTvClip = null;
    target.mTvZhuanma = null;
    target.mTvSpeek = null;
    target.mLlFunction = null;
    target.img_contect = null;
    target.img_fun = null;
    target.linRoot = null;
  }
}
