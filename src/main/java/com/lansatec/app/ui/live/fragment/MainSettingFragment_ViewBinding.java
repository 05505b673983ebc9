/*
 * Binds the menu list in the setting fragment's layout to mRecyclerView, requiring it to be a
 * FocusKeepRecyclerView, and unbind sets the field back to null.
 */
package com.lansatec.app.ui.live.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.lansatec.app.ui.widget.media.FocusKeepRecyclerView;
import com.mirora.player.R;

import butterknife.internal.Utils;

public class MainSettingFragment_ViewBinding implements Unbinder {
  public MainSettingFragment target;

  public MainSettingFragment_ViewBinding(MainSettingFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_menu, "field 'mRecyclerView'", FocusKeepRecyclerView.class);
  }

  @Override
  public void unbind() {
    MainSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once cleared, focusItem sees a null list and returns early.
    target.mRecyclerView = null;
  }
}
