/*
 * Looks up the three views of the main screen in the source view and stores them in the activity's
 * fields; unbind clears those fields and the kept target, so the binding can be cleared only once.
 */
package com.lansatec.app.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirora.player.R;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mImgAdvert = Utils.findRequiredViewAsType(source, R.id.img_advert, "field 'mImgAdvert'", ImageView.class);
    target.mProgressLoading = Utils.findRequiredView(source, R.id.progress_loading, "field 'mProgressLoading'");
    target.mTxtMessage = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'mTxtMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds the target already cleared and fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgAdvert = null;
    target.mProgressLoading = null;
    target.mTxtMessage = null;
  }
}
