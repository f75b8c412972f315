/*
 * Wires the fragment's view fields and click handler to its inflated layout. bind looks up each
 * required view by id in the source, casts it into the matching field on the target, and attaches
 * a click listener to two views that forwards to the fragment's onViewClicked. unbind later clears
 * the four view fields.
 */
package com.zenvarex.roados.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvarex.roados.R;

public class WechatFragment$$ViewBinder<T extends com.zenvarex.roados.fragment.WechatFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what ButterKnife reports if this id is missing from the layout, so
    // binding fails with the field named instead of leaving it null.
    view = finder.findRequiredView(source, R.id.recycler_wechat_news, "field 'mRecyclerWechatNews'");
    target.mRecyclerWechatNews = finder.castView(view, R.id.recycler_wechat_news, "field 'mRecyclerWechatNews'");
    view = finder.findRequiredView(source, R.id.image_none_sign_in, "field 'mImageNoneSignIn'");
    target.mImageNoneSignIn = finder.castView(view, R.id.image_none_sign_in, "field 'mImageNoneSignIn'");
    view = finder.findRequiredView(source, R.id.text_empty_hint, "field 'mTextEmptyHint'");
    target.mTextEmptyHint = finder.castView(view, R.id.text_empty_hint, "field 'mTextEmptyHint'");
    view = finder.findRequiredView(source, R.id.fl_wechat_news, "field 'mFlWechatNews'");
    target.mFlWechatNews = finder.castView(view, R.id.fl_wechat_news, "field 'mFlWechatNews'");
    view = finder.findRequiredView(source, R.id.ll_wechat_item, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores further clicks until the current one's frame has finished,
    // so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wechat_main_view, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the view fields are nulled; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.mRecyclerWechatNews = null;
    target.mImageNoneSignIn = null;
    target.mTextEmptyHint = null;
    target.mFlWechatNews = null;
  }
}
