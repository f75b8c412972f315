/*
 * Copies views from an inflated RadioFragment layout into the fragment's fields and clears them
 * again. bind looks up each id in source through the Finder and then casts the view to the field's
 * declared type. unbind sets the same fifteen fields back to null, so the two methods have to name
 * the same fields. The fragment's listeners and handler depend on these fields being set between
 * bind and unbind.
 */
package com.zenvarex.roados.fragment;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvarex.roados.R;

public class RadioFragment$$ViewBinder<T extends RadioFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails with an error quoting its description string, such as field
   * 'mLlFmItem', when the layout has no view with that id. A removed or renamed id therefore shows
   * up at bind time rather than as a later null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_fm_item, "field 'mLlFmItem'");
    target.mLlFmItem = finder.castView(view, R.id.ll_fm_item, "field 'mLlFmItem'");
    view = finder.findRequiredView(source, R.id.image_play_bg, "field 'mImagePlayBg'");
    target.mImagePlayBg = finder.castView(view, R.id.image_play_bg, "field 'mImagePlayBg'");
    // The id image_fm_controller fills the field mImageRadio, which the fragment uses both for its
    // play/pause icon and for the play/pause tap.
    view = finder.findRequiredView(source, R.id.image_fm_controller, "field 'mImageRadio'");
    target.mImageRadio = finder.castView(view, R.id.image_fm_controller, "field 'mImageRadio'");
    view = finder.findRequiredView(source, R.id.radio_title, "field 'mRadioTitle'");
    target.mRadioTitle = finder.castView(view, R.id.radio_title, "field 'mRadioTitle'");
    view = finder.findRequiredView(source, R.id.radio_value, "field 'mRadioValue'");
    target.mRadioValue = finder.castView(view, R.id.radio_value, "field 'mRadioValue'");
    view = finder.findRequiredView(source, R.id.radio_hz, "field 'mRadioHz'");
    target.mRadioHz = finder.castView(view, R.id.radio_hz, "field 'mRadioHz'");
    view = finder.findRequiredView(source, R.id.radio_layout_fm, "field 'mRadioLayoutFm'");
    target.mRadioLayoutFm = finder.castView(view, R.id.radio_layout_fm, "field 'mRadioLayoutFm'");
    view = finder.findRequiredView(source, R.id.net_name, "field 'mNetName'");
    target.mNetName = finder.castView(view, R.id.net_name, "field 'mNetName'");
    view = finder.findRequiredView(source, R.id.net_title, "field 'mNetTitle'");
    target.mNetTitle = finder.castView(view, R.id.net_title, "field 'mNetTitle'");
    view = finder.findRequiredView(source, R.id.radio_layout_net, "field 'mRadioLayoutNet'");
    target.mRadioLayoutNet = finder.castView(view, R.id.radio_layout_net, "field 'mRadioLayoutNet'");
    view = finder.findRequiredView(source, R.id.tab_fm_ll, "field 'mTabFmLl'");
    target.mTabFmLl = finder.castView(view, R.id.tab_fm_ll, "field 'mTabFmLl'");
    view = finder.findRequiredView(source, R.id.rl_raido_main_view, "field 'mRlRaidoMainView'");
    target.mRlRaidoMainView = finder.castView(view, R.id.rl_raido_main_view, "field 'mRlRaidoMainView'");
    view = finder.findRequiredView(source, R.id.tab_fm_net, "field 'mTabFmNet'");
    target.mTabFmNet = finder.castView(view, R.id.tab_fm_net, "field 'mTabFmNet'");
    view = finder.findRequiredView(source, R.id.rl_fm_prev, "field 'mRlFmPrev'");
    target.mRlFmPrev = finder.castView(view, R.id.rl_fm_prev, "field 'mRlFmPrev'");
    view = finder.findRequiredView(source, R.id.rl_fm_next, "field 'mRlFmNext'");
    target.mRlFmNext = finder.castView(view, R.id.rl_fm_next, "field 'mRlFmNext'");
  }

  /**
   * Nulling every field lets the fragment's code tell that views are unbound, as its broadcast
   * receiver does by checking mImageRadio for null.
   */
  @Override public void unbind(T target) {
    target.mLlFmItem = null;
    target.mImagePlayBg = null;
    target.mImageRadio = null;
    target.mRadioTitle = null;
    target.mRadioValue = null;
    target.mRadioHz = null;
    target.mRadioLayoutFm = null;
    target.mNetName = null;
    target.mNetTitle = null;
    target.mRadioLayoutNet = null;
    target.mTabFmLl = null;
    target.mRlRaidoMainView = null;
    target.mTabFmNet = null;
    target.mRlFmPrev = null;
    target.mRlFmNext = null;
  }
}
