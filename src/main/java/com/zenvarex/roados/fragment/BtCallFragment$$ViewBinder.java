/*
 * Finds each of the call fragment's views by resource id in the inflated layout, stores them in
 * the fragment's fields, and sends every click to the fragment's single onViewClicked method. bind
 * has to run before any of those fields is read. unbind sets the same nine fields back to null, so
 * the fragment holds no views after teardown. The text passed with each lookup names the field or
 * method that ButterKnife reports if the view is missing or has the wrong type.
 */
package com.zenvarex.roados.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvarex.roados.R;

public class BtCallFragment$$ViewBinder<T extends BtCallFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two calls: findRequiredView fails when the id is missing, and castView
    // converts the view to the field's declared type, such as LinearLayout here.
    view = finder.findRequiredView(source, R.id.ll_pad_conn_hint, "field 'mLlPadConnHint'");
    target.mLlPadConnHint = finder.castView(view, R.id.ll_pad_conn_hint, "field 'mLlPadConnHint'");
    view = finder.findRequiredView(source, R.id.ll_phone_conn_hint, "field 'mLlPhoneConnHint'");
    target.mLlPhoneConnHint = finder.castView(view, R.id.ll_phone_conn_hint, "field 'mLlPhoneConnHint'");
    view = finder.findRequiredView(source, R.id.text_contact_from, "field 'mTextContactFrom'");
    target.mTextContactFrom = finder.castView(view, R.id.text_contact_from, "field 'mTextContactFrom'");
    view = finder.findRequiredView(source, R.id.text_missed_calls_num, "field 'mTextMissedCallsNum'");
    target.mTextMissedCallsNum = finder.castView(view, R.id.text_missed_calls_num, "field 'mTextMissedCallsNum'");
    view = finder.findRequiredView(source, R.id.ll_bt_call_info, "field 'mLlBtCallInfo'");
    target.mLlBtCallInfo = finder.castView(view, R.id.ll_bt_call_info, "field 'mLlBtCallInfo'");
    // rl_call_from_info is both a field and a click target, so a single lookup serves both, and
    // its description names both uses.
    view = finder.findRequiredView(source, R.id.rl_call_from_info, "field 'mRlCallFromInfo' and method 'onViewClicked'");
    target.mRlCallFromInfo = finder.castView(view, R.id.rl_call_from_info, "field 'mRlCallFromInfo'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive while an earlier debounced
    // click is still pending, so a quick double tap does not fire onViewClicked twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.text_phone_name, "field 'mTextPhoneName'");
    target.mTextPhoneName = finder.castView(view, R.id.text_phone_name, "field 'mTextPhoneName'");
    view = finder.findRequiredView(source, R.id.text_phone_conn_hint, "field 'mTextPhoneConnHint'");
    target.mTextPhoneConnHint = finder.castView(view, R.id.text_phone_conn_hint, "field 'mTextPhoneConnHint'");
    view = finder.findRequiredView(source, R.id.image_call, "field 'mImageCall'");
    target.mImageCall = finder.castView(view, R.id.image_call, "field 'mImageCall'");
    // ll_bt_call_item, btn_go_connect and rl_bt_music_main_view only take clicks and are stored in
    // no field, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_bt_call_item, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_go_connect, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_bt_music_main_view, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the nine fields that bind assigned. The click listeners set in bind are not
    // removed here.
    target.mLlPadConnHint = null;
    target.mLlPhoneConnHint = null;
    target.mTextContactFrom = null;
    target.mTextMissedCallsNum = null;
    target.mLlBtCallInfo = null;
    target.mRlCallFromInfo = null;
    target.mTextPhoneName = null;
    target.mTextPhoneConnHint = null;
    target.mImageCall = null;
  }
}
