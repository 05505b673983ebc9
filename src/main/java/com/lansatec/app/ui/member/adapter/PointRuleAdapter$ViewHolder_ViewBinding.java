/*
 * Connects the rule and operation text views of a point-rule row to its view holder and detaches
 * them on unbind. unbind may run only once.
 */
package com.lansatec.app.ui.member.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.Utils;

public class PointRuleAdapter$ViewHolder_ViewBinding implements Unbinder {

  public PointRuleAdapter.ViewHolder target;

  public PointRuleAdapter$ViewHolder_ViewBinding(PointRuleAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws during binding if either id is missing from the row layout or does not refer to a
    // TextView.
    target.mTxtRule = Utils.findRequiredViewAsType(source, R.id.txt_rule, "field 'mTxtRule'", TextView.class);
    target.mTxtOperation = Utils.findRequiredViewAsType(source, R.id.txt_operation, "field 'mTxtOperation'", TextView.class);
  }

  @Override
  public void unbind() {
    PointRuleAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTxtRule = null;
    target.mTxtOperation = null;
  }
}
