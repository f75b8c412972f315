/*
 * Connects a SettingFragment to its inflated layout. bind looks up each id in source through the
 * finder, casts the view to the type of the target's field and stores it there. For the two volume
 * buttons and the settings row, it also attaches a debounced click listener that forwards to the
 * target's onViewClicked. unbind clears the eight view fields, so the fragment stops holding views
 * once its layout is gone. Every lookup is required, so bind needs a layout that contains all of
 * these ids.
 */
package com.zenvarex.roados.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvarex.roados.R;

public class SettingFragment$$ViewBinder<T extends com.zenvarex.roados.fragment.SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switch_float_btn, "field 'mSwitchFloatBtn'");
    target.mSwitchFloatBtn = finder.castView(view, R.id.switch_float_btn, "field 'mSwitchFloatBtn'");
    view = finder.findRequiredView(source, R.id.progress_bar_volume, "field 'mVolumeProgressBar'");
    target.mVolumeProgressBar = finder.castView(view, R.id.progress_bar_volume, "field 'mVolumeProgressBar'");
    view = finder.findRequiredView(source, R.id.image_volume_minus, "field 'mImageVolumeMinus' and method 'onViewClicked'");
    target.mImageVolumeMinus = finder.castView(view, R.id.image_volume_minus, "field 'mImageVolumeMinus'");
    // The debounced listener ignores a click that comes too soon after another debounced click,
    // then passes the view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_volume_plus, "field 'mImageVolumePlus' and method 'onViewClicked'");
    target.mImageVolumePlus = finder.castView(view, R.id.image_volume_plus, "field 'mImageVolumePlus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four theme images get no listener here; the fragment sets itself as their listener in
    // initSkin.
    view = finder.findRequiredView(source, R.id.image_theme_one, "field 'mImageThemeOne'");
    target.mImageThemeOne = finder.castView(view, R.id.image_theme_one, "field 'mImageThemeOne'");
    view = finder.findRequiredView(source, R.id.image_theme_two, "field 'mImageThemeTwo'");
    target.mImageThemeTwo = finder.castView(view, R.id.image_theme_two, "field 'mImageThemeTwo'");
    view = finder.findRequiredView(source, R.id.image_theme_three, "field 'mImageThemeThree'");
    target.mImageThemeThree = finder.castView(view, R.id.image_theme_three, "field 'mImageThemeThree'");
    view = finder.findRequiredView(source, R.id.image_theme_four, "field 'mImageThemeFour'");
    target.mImageThemeFour = finder.castView(view, R.id.image_theme_four, "field 'mImageThemeFour'");
    // The settings row is bound only for its click: the fragment keeps no field for it, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_setting_item, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mSwitchFloatBtn = null;
    target.mVolumeProgressBar = null;
    target.mImageVolumeMinus = null;
    target.mImageVolumePlus = null;
    target.mImageThemeOne = null;
    target.mImageThemeTwo = null;
    target.mImageThemeThree = null;
    target.mImageThemeFour = null;
  }
}
