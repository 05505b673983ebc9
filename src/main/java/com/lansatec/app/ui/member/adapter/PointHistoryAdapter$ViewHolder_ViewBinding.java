/*
 * Copies the three text views of a point-history row into its view holder by resource id, and
 * clears them again later. The constructor does the wiring and unbind undoes it, and unbind may
 * run only once.
 */
package com.lansatec.app.ui.member.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.Utils;

public class PointHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {

  public PointHistoryAdapter.ViewHolder target;

  public PointHistoryAdapter$ViewHolder_ViewBinding(PointHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws at once if the id is missing from the row layout or is not a TextView,
    // and the error names the quoted field.
    target.mTxtName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mTxtName'", TextView.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTxtTime'", TextView.class);
    target.mTxtStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mTxtStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    PointHistoryAdapter.ViewHolder target = this.target;
    // A second unbind call ends up here, because the first call already set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTxtName = null;
    target.mTxtTime = null;
    target.mTxtStatus = null;
  }
}
