/*
 * Wires ScheduleJumpSettingFragment's jump button to its OnClick method. The constructor attaches
 * a debouncing click listener and keeps the view, and unbind removes the listener once. Calling
 * unbind a second time throws.
 */
package com.lansatec.app.ui.live.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ScheduleJumpSettingFragment_ViewBinding implements Unbinder {
  public ScheduleJumpSettingFragment target;

  public View btnJump;

  public ScheduleJumpSettingFragment_ViewBinding(final ScheduleJumpSettingFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no btn_jump view; the message names the method that requires it.
    view = Utils.findRequiredView(source, R.id.btn_jump, "method 'OnClick'");
    btnJump = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick();
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleJumpSettingFragment target = this.target;
    // target doubles as the bound-state flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listener drops its captured reference to the fragment.
    btnJump.setOnClickListener(null);
    btnJump = null;
  }
}
