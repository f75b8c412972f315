/*
 * Connects MusicFragment's eight view fields to the views with the matching ids in the layout it
 * is given, and sends clicks on five of those views to the fragment's single onViewClicked
 * handler. bind does this lookup and listener setup, and unbind clears the same eight fields
 * again.
 */
package com.zenvarex.roados.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvarex.roados.R;

public class MusicFragment$$ViewBinder<T extends MusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout. Its description string names the
    // field and method being wired, so that failure message points at what is missing.
    view = finder.findRequiredView(source, R.id.ll_music_item, "field 'mLlMusicItem' and method 'onViewClicked'");
    target.mLlMusicItem = finder.castView(view, R.id.ll_music_item, "field 'mLlMusicItem'");
    // DebouncingOnClickListener drops a click that arrives before the previous click has finished
    // being handled, so fast double taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_music_play_pause, "field 'mImageMusicPlayPause' and method 'onViewClicked'");
    target.mImageMusicPlayPause = finder.castView(view, R.id.image_music_play_pause, "field 'mImageMusicPlayPause'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_music_name, "field 'mTextMusicName'");
    target.mTextMusicName = finder.castView(view, R.id.text_music_name, "field 'mTextMusicName'");
    view = finder.findRequiredView(source, R.id.text_artist_name, "field 'mTextArtistName'");
    target.mTextArtistName = finder.castView(view, R.id.text_artist_name, "field 'mTextArtistName'");
    view = finder.findRequiredView(source, R.id.image_play_bg, "field 'mImagePlayBg'");
    target.mImagePlayBg = finder.castView(view, R.id.image_play_bg, "field 'mImagePlayBg'");
    view = finder.findRequiredView(source, R.id.tab_music_ll, "field 'mTabMusicLl'");
    target.mTabMusicLl = finder.castView(view, R.id.tab_music_ll, "field 'mTabMusicLl'");
    view = finder.findRequiredView(source, R.id.tab_music_net, "field 'mTabMusicNet'");
    target.mTabMusicNet = finder.castView(view, R.id.tab_music_net, "field 'mTabMusicNet'");
    view = finder.findRequiredView(source, R.id.image_album_shadow, "field 'mImageAlbumShadow'");
    target.mImageAlbumShadow = finder.castView(view, R.id.image_album_shadow, "field 'mImageAlbumShadow'");
    // The prev, next and main-view containers get a listener but no field, because the fragment
    // never reads them. onViewClicked tells them apart only by view id.
    view = finder.findRequiredView(source, R.id.rl_music_prev, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_music_next, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_music_main_view, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the eight fields are nulled. The click listeners stay on the views, which go away with
   * the fragment's view.
   */
  @Override public void unbind(T target) {
    target.mLlMusicItem = null;
    target.mImageMusicPlayPause = null;
    target.mTextMusicName = null;
    target.mTextArtistName = null;
    target.mImagePlayBg = null;
    target.mTabMusicLl = null;
    target.mTabMusicNet = null;
    target.mImageAlbumShadow = null;
  }
}
