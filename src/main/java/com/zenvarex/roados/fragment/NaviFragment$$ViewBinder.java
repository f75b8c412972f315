/*
 * Connects a NaviFragment to its inflated layout: bind looks up each view by resource id, stores
 * ten of them in the target's package-visible fields, and routes clicks on five views to the
 * target's single onViewClicked handler, which tells them apart by id. unbind clears the stored
 * fields so the fragment stops holding views once its layout is gone. bind must run before the
 * target touches any of those fields.
 */
package com.zenvarex.roados.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvarex.roados.R;

public class NaviFragment$$ViewBinder<T extends com.zenvarex.roados.fragment.NaviFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source layout, and the description
    // string names the field or method that needed it, so every view listed here must exist in the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.ll_navi_item, "field 'mLlNaviItem' and method 'onViewClicked'");
    target.mLlNaviItem = finder.castView(view, R.id.ll_navi_item, "field 'mLlNaviItem'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the pending one is handled,
    // then passes the clicked view to onViewClicked; the same pattern repeats for every clickable
    // view below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_navi_default, "field 'mImageNaviDefault'");
    target.mImageNaviDefault = finder.castView(view, R.id.image_navi_default, "field 'mImageNaviDefault'");
    view = finder.findRequiredView(source, R.id.image_current_posi, "field 'mImageCurrentPosi' and method 'onViewClicked'");
    target.mImageCurrentPosi = finder.castView(view, R.id.image_current_posi, "field 'mImageCurrentPosi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_current_posi_info, "field 'mRlCurrentPosiInfo'");
    target.mRlCurrentPosiInfo = finder.castView(view, R.id.rl_current_posi_info, "field 'mRlCurrentPosiInfo'");
    view = finder.findRequiredView(source, R.id.image_navi_direction, "field 'mImageNaviDirection'");
    target.mImageNaviDirection = finder.castView(view, R.id.image_navi_direction, "field 'mImageNaviDirection'");
    view = finder.findRequiredView(source, R.id.text_remain_dis, "field 'mTextRemainDis'");
    target.mTextRemainDis = finder.castView(view, R.id.text_remain_dis, "field 'mTextRemainDis'");
    view = finder.findRequiredView(source, R.id.text_navi_road_info, "field 'mTextNaviRoadInfo'");
    target.mTextNaviRoadInfo = finder.castView(view, R.id.text_navi_road_info, "field 'mTextNaviRoadInfo'");
    view = finder.findRequiredView(source, R.id.rl_navi_info, "field 'mRlNaviInfo'");
    target.mRlNaviInfo = finder.castView(view, R.id.rl_navi_info, "field 'mRlNaviInfo'");
    view = finder.findRequiredView(source, R.id.text_route_remian_dis, "field 'mTextRouteRemainDis'");
    target.mTextRouteRemainDis = finder.castView(view, R.id.text_route_remian_dis, "field 'mTextRouteRemainDis'");
    view = finder.findRequiredView(source, R.id.text_route_remian_time, "field 'mTextRouteRemainTime'");
    target.mTextRouteRemainTime = finder.castView(view, R.id.text_route_remian_time, "field 'mTextRouteRemainTime'");
    // These three views are only click targets with no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.btn_go_home, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_search_charge, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_navi_main_view, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the ten view fields are nulled here; the click listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.mLlNaviItem = null;
    target.mImageNaviDefault = null;
    target.mImageCurrentPosi = null;
    target.mRlCurrentPosiInfo = null;
    target.mImageNaviDirection = null;
    target.mTextRemainDis = null;
    target.mTextNaviRoadInfo = null;
    target.mRlNaviInfo = null;
    target.mTextRouteRemainDis = null;
    target.mTextRouteRemainTime = null;
  }
}
