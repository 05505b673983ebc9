/*
 * Wires a ChannelListAdapter.ViewHolder to its row layout. The constructor finds four required
 * child views in the row by id, checks their types and stores them in the holder's fields. unbind
 * clears those fields again so the holder no longer references the views.
 */
package com.lansatec.app.ui.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.Utils;

public class ChannelListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind sets it to null, which is how a
   * repeated unbind is detected and rejected.
   */
  public ChannelListAdapter.ViewHolder target;

  public ChannelListAdapter$ViewHolder_ViewBinding(ChannelListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTxtChannelNum = Utils.findRequiredViewAsType(source, R.id.txt_channel_num, "field 'mTxtChannelNum'", TextView.class);
    target.mTxtChannelName = Utils.findRequiredViewAsType(source, R.id.txt_channel_name, "field 'mTxtChannelName'", TextView.class);
    target.mTxtChannelEPG = Utils.findRequiredViewAsType(source, R.id.txt_epg, "field 'mTxtChannelEPG'", TextView.class);
    target.mImgCollect = Utils.findRequiredViewAsType(source, R.id.img_collect, "field 'mImgCollect'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChannelListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtChannelNum = null;
    target.mTxtChannelName = null;
    target.mTxtChannelEPG = null;
    target.mImgCollect = null;
  }
}
