/*
 * Connects OtherSettingFragment to its layout. The constructor looks up three required buttons and
 * stores them in the fragment's fields. It also attaches click listeners that call the fragment's
 * three click handlers, keeping each view so unbind can detach its listener later. unbind must run
 * at most once, after the constructor; a second call throws.
 */
package com.lansatec.app.ui.live.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class OtherSettingFragment_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which is how a repeated unbind is detected.
   */
  public OtherSettingFragment target;

  /**
   * The raw views are kept separately from the fragment's fields so unbind can remove listeners
   * after those fields are nulled.
   */
  public View btnClearCache;

  public View btnCheckUpgrade;

  public View btnFix;

  public OtherSettingFragment_ViewBinding(final OtherSettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method if the layout lacks
    // this id; castView then checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.btn_clear_cache, "field 'mBtnClearCache' and method 'onClickClearCache'");
    target.mBtnClearCache = Utils.castView(view, R.id.btn_clear_cache, "field 'mBtnClearCache'", Button.class);
    btnClearCache = view;
    // The debouncing listener filters out rapid repeat clicks before calling the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_upgrade, "field 'mBtnCheckUpgrade' and method 'onClickUpgrade'");
    target.mBtnCheckUpgrade = Utils.castView(view, R.id.btn_check_upgrade, "field 'mBtnCheckUpgrade'", Button.class);
    btnCheckUpgrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpgrade();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fix, "field 'mBtnFixBug' and method 'onClickFix'");
    target.mBtnFixBug = Utils.castView(view, R.id.btn_fix, "field 'mBtnFixBug'", Button.class);
    btnFix = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFix();
      }
    });
  }

  @Override
  public void unbind() {
    OtherSettingFragment target = this.target;
    // A second unbind fails fast instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnClearCache = null;
    target.mBtnCheckUpgrade = null;
    target.mBtnFixBug = null;

    // Removing each listener drops the anonymous listener's reference to the fragment along with
    // the stored view.
    btnClearCache.setOnClickListener(null);
    btnClearCache = null;
    btnCheckUpgrade.setOnClickListener(null);
    btnCheckUpgrade = null;
    btnFix.setOnClickListener(null);
    btnFix = null;
  }
}
