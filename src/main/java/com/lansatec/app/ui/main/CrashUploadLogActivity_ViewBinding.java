/*
 * Looks up three required TextViews by id and stores them in CrashUploadLogActivity's fields.
 * Their click listeners are set by the activity itself, not here.
 */
package com.lansatec.app.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.Utils;

public class CrashUploadLogActivity_ViewBinding implements Unbinder {
  public CrashUploadLogActivity target;

  public CrashUploadLogActivity_ViewBinding(CrashUploadLogActivity target, View source) {
    this.target = target;

    target.mTxtUpload = Utils.findRequiredViewAsType(source, R.id.upload, "field 'mTxtUpload'", TextView.class);
    target.mBtnRestart = Utils.findRequiredViewAsType(source, R.id.restart, "field 'mBtnRestart'", TextView.class);
    target.mTxtCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mTxtCode'", TextView.class);
  }

  @Override
  public void unbind() {
    CrashUploadLogActivity target = this.target;
    // target is nulled on the first unbind, so a repeat call throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtUpload = null;
    target.mBtnRestart = null;
    target.mTxtCode = null;
  }
}
