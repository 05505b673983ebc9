package com.lansatec.app.ui.live;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.Utils;

/**
 * Finds the two RecyclerViews by id in the source view and stores them in the activity's fields.
 * findRequiredViewAsType fails when a view is missing or of another type. unbind nulls those
 * fields and the target.
 */
public class ChannelChooseActivity_ViewBinding implements Unbinder {
  public ChannelChooseActivity target;

  public ChannelChooseActivity_ViewBinding(ChannelChooseActivity target, View source) {
    this.target = target;

    target.mRecyclerChannelType = Utils.findRequiredViewAsType(source, R.id.recycler_channel_type, "field 'mRecyclerChannelType'", RecyclerView.class);
    target.mRecyclerChannelList = Utils.findRequiredViewAsType(source, R.id.recycler_channel_list, "field 'mRecyclerChannelList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChannelChooseActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerChannelType = null;
    target.mRecyclerChannelList = null;
  }
}
