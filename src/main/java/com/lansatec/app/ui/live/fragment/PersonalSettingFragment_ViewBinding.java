/*
 * Wires PersonalSettingFragment's show-personal button to its click handler. The constructor
 * attaches a debouncing click listener, and unbind removes it. No field is bound, because the
 * fragment declares only the click method.
 */
package com.lansatec.app.ui.live.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class PersonalSettingFragment_ViewBinding implements Unbinder {
  public PersonalSettingFragment target;

  public View btnShowPersonal;

  public PersonalSettingFragment_ViewBinding(final PersonalSettingFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks btn_show_personal; the message names the method that needs it.
    view = Utils.findRequiredView(source, R.id.btn_show_personal, "method 'onClickShowPersonal'");
    btnShowPersonal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowPersonal();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalSettingFragment target = this.target;
    // A second unbind throws instead of releasing the same view twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener releases its captured reference to the fragment.
    btnShowPersonal.setOnClickListener(null);
    btnShowPersonal = null;
  }
}
