/*
 * Binds SyncSettingFragment's four check icons and status label to its fields. It wires each of
 * the six buttons to its own click handler, and all six share the fragment's onCollectFocus as
 * their focus listener. Every button view is kept in a field so that unbind can remove both of its
 * listeners and release the reference. target is nulled first, so a second unbind is refused with
 * an exception.
 */
package com.lansatec.app.ui.member.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirora.player.R;

public class SyncSettingFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. Its null value is the signal that the bindings were already
   * cleared.
   */
  public SyncSettingFragment target;

  /**
   * The six button fields exist only so unbind can reach the views again to detach their
   * listeners.
   */
  public View btnSyncCollect;

  public View btnSyncAuto;

  public View btnSyncDiy;

  public View btnUpload;

  public View btnSyncPersonalSetting;

  public View btnDown;

  public SyncSettingFragment_ViewBinding(final SyncSettingFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, with the field name in its message, if the id is missing from
    // the layout or the view is not of the requested type.
    target.mCollect = Utils.findRequiredViewAsType(source, R.id.cb_collect, "field 'mCollect'", ImageView.class);
    target.mAuto = Utils.findRequiredViewAsType(source, R.id.cb_auto, "field 'mAuto'", ImageView.class);
    target.mDiy = Utils.findRequiredViewAsType(source, R.id.cb_diy, "field 'mDiy'", ImageView.class);
    target.mPersonal = Utils.findRequiredViewAsType(source, R.id.cb_personal, "field 'mPersonal'", ImageView.class);
    target.mTvAuto = Utils.findRequiredViewAsType(source, R.id.tv_auto, "field 'mTvAuto'", TextView.class);
    // The same local variable is reused for each button. The field assignment right after keeps
    // the reference once the variable moves on to the next button.
    view = Utils.findRequiredView(source, R.id.btn_sync_collect, "method 'onCollectClick' and method 'onCollectFocus'");
    btnSyncCollect = view;
    // Clicks pass through a debouncing listener, so a fast repeated tap runs onCollectClick once
    // and the flag is not flipped back straight away.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCollectClick();
      }
    });
    // Focus changes forward both the view and the focus state, so the fragment can mark that
    // specific button's children as selected.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onCollectFocus(v, hasFocus);
      }
    });
    // The auto button follows the same pattern: a debounced click to onAutoClick and the shared
    // focus handler.
    view = Utils.findRequiredView(source, R.id.btn_sync_auto, "method 'onAutoClick' and method 'onCollectFocus'");
    btnSyncAuto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAutoClick();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onCollectFocus(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sync_diy, "method 'onDiyClick' and method 'onCollectFocus'");
    btnSyncDiy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDiyClick();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onCollectFocus(v, hasFocus);
      }
    });
    // Upload and download, bound below, also share the focus handler, so they highlight the same
    // way as the toggle buttons.
    view = Utils.findRequiredView(source, R.id.btn_upload, "method 'onUploadClick' and method 'onCollectFocus'");
    btnUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUploadClick();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onCollectFocus(v, hasFocus);
      }
    });
    // The personal-setting button is bound after upload, but this order only affects the sequence
    // of lookups, not behaviour.
    view = Utils.findRequiredView(source, R.id.btn_sync_personal_setting, "method 'onPersonalClick' and method 'onCollectFocus'");
    btnSyncPersonalSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPersonalClick();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onCollectFocus(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_down, "method 'onDownloadClick' and method 'onCollectFocus'");
    btnDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadClick();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onCollectFocus(v, hasFocus);
      }
    });
  }

  @Override
  public void unbind() {
    SyncSettingFragment target = this.target;
    // Calling unbind twice throws here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled so it holds no reference to the released layout.
    target.mCollect = null;
    target.mAuto = null;
    target.mDiy = null;
    target.mPersonal = null;
    target.mTvAuto = null;

    // Both listeners on each button are cleared before the field is nulled, because the anonymous
    // listeners hold the fragment through the captured target.
    btnSyncCollect.setOnClickListener(null);
    btnSyncCollect.setOnFocusChangeListener(null);
    btnSyncCollect = null;
    btnSyncAuto.setOnClickListener(null);
    btnSyncAuto.setOnFocusChangeListener(null);
    btnSyncAuto = null;
    btnSyncDiy.setOnClickListener(null);
    btnSyncDiy.setOnFocusChangeListener(null);
    btnSyncDiy = null;
    btnUpload.setOnClickListener(null);
    btnUpload.setOnFocusChangeListener(null);
    btnUpload = null;
    btnSyncPersonalSetting.setOnClickListener(null);
    btnSyncPersonalSetting.setOnFocusChangeListener(null);
    btnSyncPersonalSetting = null;
    btnDown.setOnClickListener(null);
    btnDown.setOnFocusChangeListener(null);
    btnDown = null;
  }
}
