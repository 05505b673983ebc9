/*
 * Binds RegionSettingFragment's region list view into its field on construction and clears the
 * field again on unbind.
 */
package com.lansatec.app.ui.live.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.lansatec.app.ui.widget.media.FocusKeepRecyclerView;
import com.mirora.player.R;

import butterknife.internal.Utils;

public class RegionSettingFragment_ViewBinding implements Unbinder {
  public RegionSettingFragment target;

  public RegionSettingFragment_ViewBinding(RegionSettingFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks the id or the view is not a FocusKeepRecyclerView.
    target.mRecyclerRegionList = Utils.findRequiredViewAsType(source, R.id.recycler_region_list, "field 'mRecyclerRegionList'", FocusKeepRecyclerView.class);
  }

  @Override
  public void unbind() {
    RegionSettingFragment target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerRegionList = null;
  }
}
