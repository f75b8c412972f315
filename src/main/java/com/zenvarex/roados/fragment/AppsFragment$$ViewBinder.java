/*
 * Connects the fourteen view fields of AppsFragment to the views of its inflated layout, and
 * releases them again. bind looks up each field's id in the given source through the Finder and
 * casts the view to the field's declared type. unbind sets the same fields back to null. The
 * fragment must call bind before it uses any of these fields, and each id and field pair here has
 * to match the fragment's declarations.
 */
package com.zenvarex.roados.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvarex.roados.R;

public class AppsFragment$$ViewBinder<T extends com.zenvarex.roados.fragment.AppsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fails with the quoted field description when the
   * id is missing from source. castView then converts the view to the field's type, and fails with
   * the same description if the type does not match.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_app_item, "field 'mLlAppItem'");
    target.mLlAppItem = finder.castView(view, R.id.ll_app_item, "field 'mLlAppItem'");
    view = finder.findRequiredView(source, R.id.app_icon_first, "field 'mAppIconFirst'");
    target.mAppIconFirst = finder.castView(view, R.id.app_icon_first, "field 'mAppIconFirst'");
    view = finder.findRequiredView(source, R.id.app_icon_second, "field 'mAppIconSecond'");
    target.mAppIconSecond = finder.castView(view, R.id.app_icon_second, "field 'mAppIconSecond'");
    view = finder.findRequiredView(source, R.id.app_icon_three, "field 'mAppIconThrid'");
    target.mAppIconThrid = finder.castView(view, R.id.app_icon_three, "field 'mAppIconThrid'");
    view = finder.findRequiredView(source, R.id.app_icon_four, "field 'mAppIconFour'");
    target.mAppIconFour = finder.castView(view, R.id.app_icon_four, "field 'mAppIconFour'");
    view = finder.findRequiredView(source, R.id.app_name_first, "field 'mAppNameFirst'");
    target.mAppNameFirst = finder.castView(view, R.id.app_name_first, "field 'mAppNameFirst'");
    view = finder.findRequiredView(source, R.id.app_name_second, "field 'mAppNameSecond'");
    target.mAppNameSecond = finder.castView(view, R.id.app_name_second, "field 'mAppNameSecond'");
    view = finder.findRequiredView(source, R.id.app_name_thrid, "field 'mAppNameThrid'");
    target.mAppNameThrid = finder.castView(view, R.id.app_name_thrid, "field 'mAppNameThrid'");
    view = finder.findRequiredView(source, R.id.app_name_four, "field 'mAppNameFour'");
    target.mAppNameFour = finder.castView(view, R.id.app_name_four, "field 'mAppNameFour'");
    // The outer main view and the four slot layouts are bound as containers, so the fragment can
    // attach its click and long-click listeners to them.
    view = finder.findRequiredView(source, R.id.rl_app_main_view, "field 'mRlAppMainView'");
    target.mRlAppMainView = finder.castView(view, R.id.rl_app_main_view, "field 'mRlAppMainView'");
    view = finder.findRequiredView(source, R.id.app_layout_first, "field 'mAppLayoutFirst'");
    target.mAppLayoutFirst = finder.castView(view, R.id.app_layout_first, "field 'mAppLayoutFirst'");
    view = finder.findRequiredView(source, R.id.app_layout_second, "field 'mAppLayoutSecond'");
    target.mAppLayoutSecond = finder.castView(view, R.id.app_layout_second, "field 'mAppLayoutSecond'");
    view = finder.findRequiredView(source, R.id.app_layout_three, "field 'mAppLayoutThree'");
    target.mAppLayoutThree = finder.castView(view, R.id.app_layout_three, "field 'mAppLayoutThree'");
    view = finder.findRequiredView(source, R.id.app_layout_four, "field 'mAppLayoutFour'");
    target.mAppLayoutFour = finder.castView(view, R.id.app_layout_four, "field 'mAppLayoutFour'");
  }

  /**
   * Clears every field that bind set, in the same order, so the fragment holds no views after its
   * view is destroyed. The fields read null until the next bind.
   */
  @Override public void unbind(T target) {
    target.mLlAppItem = null;
    target.mAppIconFirst = null;
    target.mAppIconSecond = null;
    target.mAppIconThrid = null;
    target.mAppIconFour = null;
    target.mAppNameFirst = null;
    target.mAppNameSecond = null;
    target.mAppNameThrid = null;
    target.mAppNameFour = null;
    target.mRlAppMainView = null;
    target.mAppLayoutFirst = null;
    target.mAppLayoutSecond = null;
    target.mAppLayoutThree = null;
    target.mAppLayoutFour = null;
  }
}
