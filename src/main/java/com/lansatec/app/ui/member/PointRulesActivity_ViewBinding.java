/*
 * Looks up the required RecyclerView of PointRulesActivity in the given view and clears it on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.lansatec.app.ui.member;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.mirora.player.R;

public class PointRulesActivity_ViewBinding implements Unbinder {
  public PointRulesActivity target;

  public PointRulesActivity_ViewBinding(PointRulesActivity target, View view) {
    this.target = target;

    target.mRecyclerPointRule = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.recycler_point_rule, "field 'mRecyclerPointRule'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PointRulesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is set to null before the field is cleared, so the guard above fires on any repeat
    // call.
    this.target = null;

    target.mRecyclerPointRule = null;
  }
}
