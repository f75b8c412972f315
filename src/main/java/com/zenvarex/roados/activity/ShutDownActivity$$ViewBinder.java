/*
 * Binds ShutDownActivity's views for ButterKnife. bind looks up each id in the inflated layout,
 * casts the views into the activity's four fields, and attaches click listeners that call the
 * activity's four handler methods. unbind clears only the view fields and leaves the click
 * listeners attached.
 */
package com.zenvarex.roados.activity;

import android.support.percent.PercentFrameLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvarex.roados.R;

public class ShutDownActivity$$ViewBinder<T extends ShutDownActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.text_countdown, "field 'mTextCountdown'");
    target.mTextCountdown = finder.castView(view, R.id.text_countdown, "field 'mTextCountdown'");
    view = finder.findRequiredView(source, R.id.fl_shut_down_warn, "field 'mFlShutDownWarn'");
    target.mFlShutDownWarn = finder.castView(view, R.id.fl_shut_down_warn, "field 'mFlShutDownWarn'");
    view = finder.findRequiredView(source, R.id.fl_startup_warn, "field 'mFlStartupWarn'");
    target.mFlStartupWarn = finder.castView(view, R.id.fl_startup_warn, "field 'mFlStartupWarn'");
    view = finder.findRequiredView(source, R.id.image_no_hint, "field 'mImageNoHint'");
    target.mImageNoHint = finder.castView(view, R.id.image_no_hint, "field 'mImageNoHint'");
    // Button-only views are not stored; they only get a listener.
    view = finder.findRequiredView(source, R.id.btn_shutdown_cancel, "method 'clickBtnShutdownCanel'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnShutdownCanel();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_shutdown_now, "method 'clickBtnShutdownNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnShutdownNow();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_warn_sure, "method 'clickBtnWarnSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnWarnSure();
      }
    });
    // The no-hint row calls onViewClicked, which toggles the checkbox and saves its state.
    view = finder.findRequiredView(source, R.id.ll_no_hint, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Called when the target is unbound, so the activity stops holding references to its views.
   */
  @Override public void unbind(T target) {
    target.mTextCountdown = null;
    target.mFlShutDownWarn = null;
    target.mFlStartupWarn = null;
    target.mImageNoHint = null;
  }
}
