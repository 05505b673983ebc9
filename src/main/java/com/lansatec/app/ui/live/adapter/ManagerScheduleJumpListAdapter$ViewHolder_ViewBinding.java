/*
 * Wires one schedule list row to its holder: the constructor finds the time and channel-name text
 * views in the row by id and stores them in the holder, and unbind later clears those fields.
 */
package com.lansatec.app.ui.live.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.Utils;

public class ManagerScheduleJumpListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ManagerScheduleJumpListAdapter.ViewHolder target;

  public ManagerScheduleJumpListAdapter$ViewHolder_ViewBinding(ManagerScheduleJumpListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout; the quoted field name is used in
    // that error message.
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTxtTime'", TextView.class);
    target.mTxtChannelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'mTxtChannelName'", TextView.class);
  }

  @Override
  public void unbind() {
    ManagerScheduleJumpListAdapter.ViewHolder target = this.target;
    // Target is nulled before the fields are cleared, so a second unbind throws here instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTime = null;
    target.mTxtChannelName = null;
  }
}
