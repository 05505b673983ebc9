/*
 * Looks up the fragment's list view by R.id.list_menu into mRecyclerView, failing if the layout
 * lacks it, and nulls that field on unbind; a second unbind throws IllegalStateException.
 */
package com.lansatec.app.ui.live.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.lansatec.app.ui.widget.media.FocusKeepRecyclerView;
import com.mirora.player.R;

import butterknife.internal.Utils;

public class SubSettingFragment_ViewBinding implements Unbinder {
  public SubSettingFragment target;

  public SubSettingFragment_ViewBinding(SubSettingFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_menu, "field 'mRecyclerView'", FocusKeepRecyclerView.class);
  }

  @Override
  public void unbind() {
    SubSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
