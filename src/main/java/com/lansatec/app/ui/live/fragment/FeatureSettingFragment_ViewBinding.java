/*
 * Hooks the show-feature button in the fragment's layout to the fragment: the constructor finds it
 * by id, keeps it in btnShowFeature and sends its clicks to onClickShowFeature through a
 * debouncing listener, and unbind detaches the listener and drops the view.
 */
package com.lansatec.app.ui.live.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mirora.player.R;

import butterknife.internal.Utils;

public class FeatureSettingFragment_ViewBinding implements Unbinder {
  public FeatureSettingFragment target;

  public View btnShowFeature;

  public FeatureSettingFragment_ViewBinding(final FeatureSettingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_show_feature, "method 'onClickShowFeature'");
    btnShowFeature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowFeature();
      }
    });
  }

  @Override
  public void unbind() {
    FeatureSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The anonymous listener holds target, so clearing it stops clicks from reaching the fragment
    // after unbind.
    btnShowFeature.setOnClickListener(null);
    btnShowFeature = null;
  }
}
