/*
 * Wires ExitActivity to its layout. The constructor looks up each required view in the source
 * view, stores it in the activity's field, and attaches click or focus listeners that call the
 * matching activity method. Each view that got a listener is also kept in a field of this binder,
 * including the channel-manager and clear-cache buttons, which have no activity field, so that
 * unbind can detach it. unbind nulls the target, every bound field and every listener, and throws
 * if it is called a second time.
 */
package com.lansatec.app.ui.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExitActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses it to detect a second call.
   */
  public ExitActivity target;

  public View exitButtonView;

  public View debugButtonView;

  public View appLaunchSwitchView;

  public View checkUpgradeView;

  public View clearLoginView;

  public View channelManagerView;

  public View clearCacheView;

  public ExitActivity_ViewBinding(ExitActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.mTxtPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'mTxtPhone'", TextView.class);
    target.mTxtVersionTips = Utils.findRequiredViewAsType(source, R.id.txt_version_tips, "field 'mTxtVersionTips'", TextView.class);
    target.mTxtPayInfo = Utils.findRequiredViewAsType(source, R.id.txt_pay_info, "field 'mTxtPayInfo'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_exit, "field 'mBtnExit' and method 'exit'");
    target.mBtnExit = Utils.castView(view, R.id.btn_exit, "field 'mBtnExit'", Button.class);
    exitButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive before a re-enable posted to the main
    // thread has run, then calls the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_debug, "field 'mBtnDebug' and method 'showDebug'");
    target.mBtnDebug = Utils.castView(view, R.id.btn_show_debug, "field 'mBtnDebug'", Button.class);
    debugButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDebug();
      }
    });
    target.mTxtAppLaunch = Utils.findRequiredViewAsType(source, R.id.txt_app_launch, "field 'mTxtAppLaunch'", TextView.class);
    target.mLayoutAppLaunch = Utils.findRequiredViewAsType(source, R.id.layout_app_launch, "field 'mLayoutAppLaunch'", ViewGroup.class);
    // This one switch view carries both a click listener and a focus listener.
    view = Utils.findRequiredView(source, R.id.switch_app_launch, "field 'mSwitchAppLaunch', method 'onClickSwitchAppLaunch', and method 'onFocusAppLaunchSwitch'");
    target.mSwitchAppLaunch = Utils.castView(view, R.id.switch_app_launch, "field 'mSwitchAppLaunch'", SwitchCompat.class);
    appLaunchSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to SwitchCompat, the parameter type of
        // onClickSwitchAppLaunch.
        target.onClickSwitchAppLaunch(Utils.castParam(p0, "doClick", 0, "onClickSwitchAppLaunch", 0, SwitchCompat.class));
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // Forwards the focus flag so the activity can swap the row background.
        target.onFocusAppLaunchSwitch(p1);
      }
    });
    target.mImgQrPay = Utils.findRequiredViewAsType(source, R.id.img_qr_pay, "field 'mImgQrPay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_check_upgrade, "field 'mBtnCheckUpgrade' and method 'onClickCheckUpgrade'");
    target.mBtnCheckUpgrade = Utils.castView(view, R.id.btn_check_upgrade, "field 'mBtnCheckUpgrade'", Button.class);
    checkUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheckUpgrade();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_login, "field 'mBtnClearLogin' and method 'onClickClearLogin'");
    target.mBtnClearLogin = Utils.castView(view, R.id.btn_clear_login, "field 'mBtnClearLogin'", Button.class);
    clearLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearLogin();
      }
    });
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    // This button and the clear-cache button have only click handlers, so each view is kept here
    // just for unbind.
    view = Utils.findRequiredView(source, R.id.btn_channel_manager, "method 'showChannelManager'");
    channelManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChannelManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_cache, "method 'onClickClearCache'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearCache();
      }
    });
  }

  @Override
  public void unbind() {
    ExitActivity target = this.target;
    // A second unbind fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtPhone = null;
    target.mTxtVersionTips = null;
    target.mTxtPayInfo = null;
    target.mBtnExit = null;
    target.mBtnDebug = null;
    target.mTxtAppLaunch = null;
    target.mLayoutAppLaunch = null;
    target.mSwitchAppLaunch = null;
    target.mImgQrPay = null;
    target.mBtnCheckUpgrade = null;
    target.mBtnClearLogin = null;
    target.mTxtTitle = null;

    // Removing the listeners leaves the views with no reference back to the activity through them.
    exitButtonView.setOnClickListener(null);
    exitButtonView = null;
    debugButtonView.setOnClickListener(null);
    debugButtonView = null;
    appLaunchSwitchView.setOnClickListener(null);
    appLaunchSwitchView.setOnFocusChangeListener(null);
    appLaunchSwitchView = null;
    checkUpgradeView.setOnClickListener(null);
    checkUpgradeView = null;
    clearLoginView.setOnClickListener(null);
    clearLoginView = null;
    channelManagerView.setOnClickListener(null);
    channelManagerView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
  }
}
