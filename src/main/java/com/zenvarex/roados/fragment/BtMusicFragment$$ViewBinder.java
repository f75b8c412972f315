/*
 * Finds each of the music fragment's views by resource id, stores them in the fragment's fields,
 * and routes the play/pause, previous, next and connect clicks to the fragment's onViewClicked.
 * bind must run before the fields are used. unbind nulls the nine stored fields so no views stay
 * referenced after teardown. A missing id or a view of the wrong type makes the lookup fail, with
 * the given text naming the field or method.
 */
package com.zenvarex.roados.fragment;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zenvarex.roados.R;

public class BtMusicFragment$$ViewBinder<T extends BtMusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The play/pause image is both stored and clickable: the fragment swaps its icon, and a tap on
    // it toggles playback.
    view = finder.findRequiredView(source, R.id.image_bt_music_play_pause, "field 'mImageBtMusicPlayPause' and method 'onViewClicked'");
    target.mImageBtMusicPlayPause = finder.castView(view, R.id.image_bt_music_play_pause, "field 'mImageBtMusicPlayPause'");
    // Debounced listeners ignore a click that arrives while an earlier debounced click is still
    // pending, so one tap sends one command.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.text_bt_music_name, "field 'mTextBtMusicName'");
    target.mTextBtMusicName = finder.castView(view, R.id.text_bt_music_name, "field 'mTextBtMusicName'");
    view = finder.findRequiredView(source, R.id.text_bt_artist_name, "field 'mTextBtArtistName'");
    target.mTextBtArtistName = finder.castView(view, R.id.text_bt_artist_name, "field 'mTextBtArtistName'");
    // castView converts this view to the field's declared type, RoundedImageView, so the layout
    // must place a view of that type at image_play_bg.
    view = finder.findRequiredView(source, R.id.image_play_bg, "field 'mImagePlayBg'");
    target.mImagePlayBg = finder.castView(view, R.id.image_play_bg, "field 'mImagePlayBg'");
    view = finder.findRequiredView(source, R.id.image_album_shadow, "field 'mImageAlbumShadow'");
    target.mImageAlbumShadow = finder.castView(view, R.id.image_album_shadow, "field 'mImageAlbumShadow'");
    view = finder.findRequiredView(source, R.id.ll_pad_conn_hint2, "field 'mLlPadConnHint2'");
    target.mLlPadConnHint2 = finder.castView(view, R.id.ll_pad_conn_hint2, "field 'mLlPadConnHint2'");
    view = finder.findRequiredView(source, R.id.ll_phone_conn_hint2, "field 'mLlPhoneConnHint2'");
    target.mLlPhoneConnHint2 = finder.castView(view, R.id.ll_phone_conn_hint2, "field 'mLlPhoneConnHint2'");
    // castView converts this view to the field's declared type, PercentRelativeLayout, the
    // container that showView toggles for the playing state.
    view = finder.findRequiredView(source, R.id.rl_bt_play_info, "field 'mRlBtPlayInfo'");
    target.mRlBtPlayInfo = finder.castView(view, R.id.rl_bt_play_info, "field 'mRlBtPlayInfo'");
    view = finder.findRequiredView(source, R.id.text_phone_conn_hint2, "field 'mTextPhoneConnHint2'");
    target.mTextPhoneConnHint2 = finder.castView(view, R.id.text_phone_conn_hint2, "field 'mTextPhoneConnHint2'");
    // The previous, next and connect buttons only take clicks and have no field, so unbind does
    // not touch them.
    view = finder.findRequiredView(source, R.id.image_bt_music_prev, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.image_bt_music_next, "method 'onViewClicked'");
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
  }

  @Override
  public void unbind(T target) {
    // Only the nine assigned fields are cleared. The listeners stay attached to the views.
    target.mImageBtMusicPlayPause = null;
    target.mTextBtMusicName = null;
    target.mTextBtArtistName = null;
    target.mImagePlayBg = null;
    target.mImageAlbumShadow = null;
    target.mLlPadConnHint2 = null;
    target.mLlPhoneConnHint2 = null;
    target.mRlBtPlayInfo = null;
    target.mTextPhoneConnHint2 = null;
  }
}
