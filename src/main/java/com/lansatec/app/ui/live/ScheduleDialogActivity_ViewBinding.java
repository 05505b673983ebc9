/*
 * Binds ScheduleDialogActivity's message text and confirm view, and sets debounced listeners that
 * call onConfirm and onCancel. unbind() nulls the fields and removes both listeners, and a second
 * call throws.
 */
package com.lansatec.app.ui.live;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ScheduleDialogActivity_ViewBinding implements Unbinder {
  public ScheduleDialogActivity target;

  public View viewConfirm;

  public View viewCancel;

  public ScheduleDialogActivity_ViewBinding(final ScheduleDialogActivity target, View source) {
    this.target = target;

    View view;
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    // One lookup serves two purposes: the view is stored in mConfirm and also gets the onConfirm
    // listener.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onConfirm'");
    target.mConfirm = view;
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
    // The cancel button has no field, so it is held only in viewCancel for unbind.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind() fails at the check above.
    this.target = null;

    target.mTvMessage = null;
    target.mConfirm = null;

    // Both listeners capture target, so detaching them lets the views release the activity.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
