/*
 * Binds the single type-name TextView of a ChannelTypeListAdapter.ViewHolder by id in the
 * constructor and clears it in unbind. After unbind the binding holds no holder, and a second
 * unbind throws IllegalStateException.
 */
package com.lansatec.app.ui.live.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.Utils;

public class ChannelTypeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ChannelTypeListAdapter.ViewHolder target;

  public ChannelTypeListAdapter$ViewHolder_ViewBinding(ChannelTypeListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTxtChannelTypeName = Utils.findRequiredViewAsType(source, R.id.txt_channel_type_name, "field 'mTxtChannelTypeName'", TextView.class);
  }

  @Override
  public void unbind() {
    ChannelTypeListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtChannelTypeName = null;
  }
}
