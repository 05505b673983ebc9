/*
 * Connects the three views of MemberLoginActivity from the given root view and clears them again
 * on unbind. Each lookup is required, so a missing id or a view of the wrong type fails at bind
 * time rather than later.
 */
package com.lansatec.app.ui.member;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.mirora.player.R;

public class MemberLoginActivity_ViewBinding implements Unbinder {
  public MemberLoginActivity target;

  public MemberLoginActivity_ViewBinding(MemberLoginActivity target, View source) {
    this.target = target;

    target.mImgQrLogin = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_qr_login, "field 'mImgQrLogin'", ImageView.class);
    target.mProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mLayoutQrLogin = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_qr_login, "field 'mLayoutQrLogin'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MemberLoginActivity target = this.target;
    // A second unbind is an error; target is set to null right after this check so that a repeat
    // call reaches it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgQrLogin = null;
    target.mProgressBar = null;
    target.mLayoutQrLogin = null;
  }
}
