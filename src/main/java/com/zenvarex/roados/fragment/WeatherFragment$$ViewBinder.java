/*
 * Connects a WeatherFragment to its inflated layout. bind finds each of ten ids in source, casts
 * each view to its field's type and stores it in the target. It also gives the weather row and the
 * main weather area a debounced click listener that calls the target's onViewClicked. unbind sets
 * all ten fields back to null. Every lookup is required, so bind needs a layout that contains all
 * ten ids.
 */
package com.zenvarex.roados.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvarex.roados.R;

public class WeatherFragment$$ViewBinder<T extends com.zenvarex.roados.fragment.WeatherFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_no_weather, "field 'mImageNoWeather'");
    target.mImageNoWeather = finder.castView(view, R.id.image_no_weather, "field 'mImageNoWeather'");
    view = finder.findRequiredView(source, R.id.image_today_weather, "field 'mImageTodayWeather'");
    target.mImageTodayWeather = finder.castView(view, R.id.image_today_weather, "field 'mImageTodayWeather'");
    view = finder.findRequiredView(source, R.id.text_cur_temp, "field 'mTextCurTemp'");
    target.mTextCurTemp = finder.castView(view, R.id.text_cur_temp, "field 'mTextCurTemp'");
    view = finder.findRequiredView(source, R.id.text_posi, "field 'mTextPosi'");
    target.mTextPosi = finder.castView(view, R.id.text_posi, "field 'mTextPosi'");
    view = finder.findRequiredView(source, R.id.text_range_temp, "field 'mTextRangeTemp'");
    target.mTextRangeTemp = finder.castView(view, R.id.text_range_temp, "field 'mTextRangeTemp'");
    view = finder.findRequiredView(source, R.id.text_weather_status, "field 'mTextWeatherStatus'");
    target.mTextWeatherStatus = finder.castView(view, R.id.text_weather_status, "field 'mTextWeatherStatus'");
    view = finder.findRequiredView(source, R.id.recycler_weather_infos, "field 'mRecyclerWeatherInfos'");
    target.mRecyclerWeatherInfos = finder.castView(view, R.id.recycler_weather_infos, "field 'mRecyclerWeatherInfos'");
    view = finder.findRequiredView(source, R.id.rl_weather_info, "field 'mRlWeatherInfo'");
    target.mRlWeatherInfo = finder.castView(view, R.id.rl_weather_info, "field 'mRlWeatherInfo'");
    view = finder.findRequiredView(source, R.id.ll_weather_item, "field 'mLlWeatherItem' and method 'onViewClicked'");
    target.mLlWeatherItem = finder.castView(view, R.id.ll_weather_item, "field 'mLlWeatherItem'");
    // Both clickable views forward to the same onViewClicked, which handles them alike; the
    // debounced listener ignores a click that comes too soon after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_weather_main_view, "field 'mRlWeatherMainView' and method 'onViewClicked'");
    target.mRlWeatherMainView = finder.castView(view, R.id.rl_weather_main_view, "field 'mRlWeatherMainView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fragment's references are cleared; the click listeners set in bind stay on the
    // views.
    target.mImageNoWeather = null;
    target.mImageTodayWeather = null;
    target.mTextCurTemp = null;
    target.mTextPosi = null;
    target.mTextRangeTemp = null;
    target.mTextWeatherStatus = null;
    target.mRecyclerWeatherInfos = null;
    target.mRlWeatherInfo = null;
    target.mLlWeatherItem = null;
    target.mRlWeatherMainView = null;
  }
}
