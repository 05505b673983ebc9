/*
 * Connects the layout to ScheduleJumpActivity by finding each required view by id and storing it
 * in the activity's fields. It also routes clicks on the channel, confirm and back views to
 * onChooseChannel, onConfirm and onBack. The clicked views are kept in fields so that unbind can
 * detach their listeners and null every reference.
 */
package com.lansatec.app.ui.live;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ScheduleJumpActivity_ViewBinding implements Unbinder {
  public ScheduleJumpActivity target;

  /**
   * Kept only so that unbind can remove the click listener later.
   */
  public View viewChooseChannel;

  public View viewConfirm;

  public View viewBack;

  public ScheduleJumpActivity_ViewBinding(final ScheduleJumpActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted field description if the id is missing from the layout, so binding
    // stops at the first absent view.
    target.mEtHour = Utils.findRequiredViewAsType(source, R.id.hour, "field 'mEtHour'", TextView.class);
    target.mEtMinute = Utils.findRequiredViewAsType(source, R.id.minute, "field 'mEtMinute'", TextView.class);
    target.mEtSeconds = Utils.findRequiredViewAsType(source, R.id.seconds, "field 'mEtSeconds'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose_channel, "field 'mBtnChooseChannel' and method 'onChooseChannel'");
    target.mBtnChooseChannel = Utils.castView(view, R.id.choose_channel, "field 'mBtnChooseChannel'", Button.class);
    viewChooseChannel = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap runs onChooseChannel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChooseChannel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mBtnConfirm' and method 'onConfirm'");
    target.mBtnConfirm = Utils.castView(view, R.id.confirm, "field 'mBtnConfirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    // The back view gets a click handler but no field on the activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleJumpActivity target = this.target;
    // A second call is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtHour = null;
    target.mEtMinute = null;
    target.mEtSeconds = null;
    target.mBtnChooseChannel = null;
    target.mBtnConfirm = null;
    target.mRecycler = null;

    // Removing the listeners means the views no longer hold a reference back to the activity.
    viewChooseChannel.setOnClickListener(null);
    viewChooseChannel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
