/*
 * Fills the two view fields of a MainActivity from its inflated layout and clears them again on
 * unbind.
 */
package com.zenvarex.roados;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zenvarex.roados.ui.MainViewPager;

/**
 * BUTTERKNIFE 组件注入框架
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so both views
    // must exist in the source; castView then assigns each to the field of matching type.
    view = finder.findRequiredView(source, R.id.mainViewpager, "field 'mMainViewpager'");
    target.mMainViewpager = finder.castView(view, R.id.mainViewpager, "field 'mMainViewpager'");
    view = finder.findRequiredView(source, R.id.llPointGroup, "field 'mPointGroup'");
    target.mPointGroup = finder.castView(view, R.id.llPointGroup, "field 'mPointGroup'");
  }

  @Override public void unbind(T target) {
    target.mMainViewpager = null;
    target.mPointGroup = null;
  }
}
