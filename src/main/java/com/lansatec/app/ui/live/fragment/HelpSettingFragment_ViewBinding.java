/*
 * Hooks the help button in the fragment's layout to the fragment: the constructor finds it by id,
 * stores it in btnShowHelp and sends its clicks to onClickShowHelp through a debouncing listener,
 * and unbind detaches the listener and drops the view.
 */
package com.lansatec.app.ui.live.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mirora.player.R;

import butterknife.internal.Utils;

public class HelpSettingFragment_ViewBinding implements Unbinder {
  public HelpSettingFragment target;

  public View btnShowHelp;

  public HelpSettingFragment_ViewBinding(final HelpSettingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_show_help, "method 'onClickShowHelp'");
    // The view is kept only so unbind can reach it again to remove the listener.
    btnShowHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowHelp();
      }
    });
  }

  @Override
  public void unbind() {
    HelpSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnShowHelp.setOnClickListener(null);
    btnShowHelp = null;
  }
}
