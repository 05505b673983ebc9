/*
 * Fills HelpActivity's list and text view fields from a root view by id and clears them again in
 * unbind. No listeners are attached, so unbinding only nulls fields.
 */
package com.lansatec.app.ui.live;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.Utils;

public class HelpActivity_ViewBinding implements Unbinder {
  public HelpActivity target;

  /**
   * Either lookup throws if its id is missing or the view has another type.
   */
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    target.mRecyclerQAQ = Utils.findRequiredViewAsType(source, R.id.recycler_qaq_list, "field 'mRecyclerQAQ'", RecyclerView.class);
    target.mTxtQAQContent = Utils.findRequiredViewAsType(source, R.id.txt_qaq_content, "field 'mTxtQAQContent'", TextView.class);
  }

  /**
   * Throws if called twice, since target is cleared on the first call.
   */
  @Override
  public void unbind() {
    HelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerQAQ = null;
    target.mTxtQAQContent = null;
  }
}
