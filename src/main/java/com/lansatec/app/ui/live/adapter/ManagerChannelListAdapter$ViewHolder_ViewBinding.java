/*
 * Looks up the name, number and favourite-icon views of a ManagerChannelListAdapter.ViewHolder by
 * id in the row passed to the constructor and stores them in the holder. unbind nulls those fields
 * and the stored target, so a second unbind throws.
 */
package com.lansatec.app.ui.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.Utils;

public class ManagerChannelListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  public ManagerChannelListAdapter.ViewHolder target;

  public ManagerChannelListAdapter$ViewHolder_ViewBinding(ManagerChannelListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTxtChannelName = Utils.findRequiredViewAsType(source, R.id.txt_channel_name, "field 'mTxtChannelName'", TextView.class);
    target.mTxtChannelNum = Utils.findRequiredViewAsType(source, R.id.txt_channel_num, "field 'mTxtChannelNum'", TextView.class);
    target.mImgCollect = Utils.findRequiredViewAsType(source, R.id.img_collect, "field 'mImgCollect'", ImageView.class);
  }

  @Override
  public void unbind() {
    ManagerChannelListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtChannelName = null;
    target.mTxtChannelNum = null;
    target.mImgCollect = null;
  }
}
