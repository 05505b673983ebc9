/*
 * Binds MenuActivity's settings container and menu list by resource id; unbind() nulls both fields
 * and throws if the binding was already cleared.
 */
package com.lansatec.app.ui.live;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.lansatec.app.ui.widget.media.FocusKeepRecyclerView;
import com.mirora.player.R;

import butterknife.internal.Utils;

public class MenuActivity_ViewBinding implements Unbinder {
  public MenuActivity target;

  public MenuActivity_ViewBinding(MenuActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException if either id is missing from source or the view does not match
    // the field's type.
    target.mLayoutSettingContainer = Utils.findRequiredViewAsType(source, R.id.layout_setting_container, "field 'mLayoutSettingContainer'", ViewGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_menu, "field 'recyclerView'", FocusKeepRecyclerView.class);
  }

  @Override
  public void unbind() {
    MenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind() fails at the check above.
    this.target = null;

    target.mLayoutSettingContainer = null;
    target.recyclerView = null;
  }
}
