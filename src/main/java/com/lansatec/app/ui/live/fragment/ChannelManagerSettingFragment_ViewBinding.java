/*
 * Hooks the channel manager button in the fragment's layout to the fragment: the constructor finds
 * the button by id, keeps it in btnChannelManager and routes its clicks to OnClickChannelManager,
 * and unbind removes that listener and drops the view.
 */
package com.lansatec.app.ui.live.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mirora.player.R;

import butterknife.internal.Utils;

public class ChannelManagerSettingFragment_ViewBinding implements Unbinder {
  public ChannelManagerSettingFragment target;

  public View btnChannelManager;

  public ChannelManagerSettingFragment_ViewBinding(final ChannelManagerSettingFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_channel_manager, "method 'OnClickChannelManager'");
    btnChannelManager = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap calls
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickChannelManager();
      }
    });
  }

  @Override
  public void unbind() {
    ChannelManagerSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnChannelManager.setOnClickListener(null);
    btnChannelManager = null;
  }
}
