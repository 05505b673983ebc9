/*
 * Binds the channel manager screen's two recycler lists and its channel count text into the
 * activity's fields, and clears them again. The constructor looks up each view by id and requires
 * it to be present and of the stated type. unbind may run only once; afterwards the binding holds
 * no target.
 */
package com.lansatec.app.ui.live;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirora.player.R;

public class ChannelManagerActivity_ViewBinding implements Unbinder {
  public ChannelManagerActivity target;

  public ChannelManagerActivity_ViewBinding(ChannelManagerActivity target, View source) {
    this.target = target;

    target.mRecyclerChannelType = Utils.findRequiredViewAsType(source, R.id.recycler_channel_type, "field 'mRecyclerChannelType'", RecyclerView.class);
    target.mRecyclerChannelList = Utils.findRequiredViewAsType(source, R.id.recycler_channel_list, "field 'mRecyclerChannelList'", RecyclerView.class);
    target.mTxtChannelCount = Utils.findRequiredViewAsType(source, R.id.txt_channel_count, "field 'mTxtChannelCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ChannelManagerActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerChannelType = null;
    target.mRecyclerChannelList = null;
    target.mTxtChannelCount = null;
  }
}
