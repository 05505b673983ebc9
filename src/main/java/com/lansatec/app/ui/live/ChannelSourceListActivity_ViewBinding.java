/*
 * Binds the source-list screen's RecyclerView, time-shift line view, time-shift layout and
 * time-shift button into ChannelSourceListActivity. It puts one debounced click listener on the
 * button, which calls initializeOrEnterTimeShift. unbind must be called once to null those four
 * fields and detach that listener.
 */
package com.lansatec.app.ui.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.lansatec.app.ui.widget.TimeShiftLineView;
import com.mirora.player.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChannelSourceListActivity_ViewBinding implements Unbinder {
  public ChannelSourceListActivity target;

  public View btnTimeShift;

  /**
   * A missing id or wrong view type makes the Utils lookup throw, stopping the bind at that view
   * with the earlier fields already set.
   */
  public ChannelSourceListActivity_ViewBinding(ChannelSourceListActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerChannelSourceList = Utils.findRequiredViewAsType(source, R.id.recycler_channel_source_list, "field 'mRecyclerChannelSourceList'", RecyclerView.class);
    target.mViewTimeShift = Utils.findRequiredViewAsType(source, R.id.view_time_shift, "field 'mViewTimeShift'", TimeShiftLineView.class);
    target.mLayoutTimeShift = Utils.findRequiredViewAsType(source, R.id.layout_time_shift, "field 'mLayoutTimeShift'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_timeshift, "field 'mBtnTimeShift' and method 'initializeOrEnterTimeShift'");
    target.mBtnTimeShift = Utils.castView(view, R.id.btn_timeshift, "field 'mBtnTimeShift'", Button.class);
    btnTimeShift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.initializeOrEnterTimeShift();
      }
    });
  }

  /**
   * Throws on a second call because target is cleared first. The click listener is removed because
   * it captures the activity.
   */
  @Override
  public void unbind() {
    ChannelSourceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerChannelSourceList = null;
    target.mViewTimeShift = null;
    target.mLayoutTimeShift = null;
    target.mBtnTimeShift = null;

    btnTimeShift.setOnClickListener(null);
    btnTimeShift = null;
  }
}
