/*
 * Attaches PointTaskAndShopFragment's two recycler views to its fields and wires the rule and
 * history buttons to their navigation methods. It keeps the button views so unbind can detach the
 * listeners and release every reference.
 */
package com.lansatec.app.ui.member.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansatec.app.ui.widget.media.FocusKeepRecyclerView;
import com.mirora.player.R;

public class PointTaskAndShopFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and its null value is what marks the binding as already released.
   */
  public PointTaskAndShopFragment target;

  public View btnPointRule;

  public View btnPointHistory;

  public PointTaskAndShopFragment_ViewBinding(final PointTaskAndShopFragment target,
      View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception naming this field if the layout lacks the id or the view
    // is of another type, so the fragment never gets a null list.
    target.mRecyclerPointTask = Utils.findRequiredViewAsType(source, R.id.recycler_point_task, "field 'mRecyclerPointTask'", FocusKeepRecyclerView.class);
    target.mRecyclerPointShop = Utils.findRequiredViewAsType(source, R.id.recycler_point_shop, "field 'mRecyclerPointShop'", FocusKeepRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_point_rule, "method 'navigateToPointRule'");
    btnPointRule = view;
    // The debouncing listener drops taps that come in rapid succession, so a double tap cannot
    // open the rules screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navigateToPointRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_point_history, "method 'navigateToPointHistory'");
    btnPointHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navigateToPointHistory();
      }
    });
  }

  @Override
  public void unbind() {
    PointTaskAndShopFragment target = this.target;
    // A second unbind call throws, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerPointTask = null;
    target.mRecyclerPointShop = null;

    // Listeners are removed before the references are dropped, so the view no longer points back
    // into the fragment through the anonymous classes.
    btnPointRule.setOnClickListener(null);
    btnPointRule = null;
    btnPointHistory.setOnClickListener(null);
    btnPointHistory = null;
  }
}
