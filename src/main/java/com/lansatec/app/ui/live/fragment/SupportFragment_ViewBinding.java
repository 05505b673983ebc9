/*
 * Connects the two support buttons to the fragment. Each button is found by id, cast to
 * ElementView into the matching fragment field, and kept in a local field here. A
 * DebouncingOnClickListener forwards its clicks to onClickVoiceSupport. unbind nulls the fragment
 * fields and detaches both listeners; a second unbind throws IllegalStateException.
 */
package com.lansatec.app.ui.live.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.lansatec.app.ui.widget.ElementView;
import com.mirora.player.R;

import butterknife.internal.Utils;

import butterknife.internal.DebouncingOnClickListener;

public class SupportFragment_ViewBinding implements Unbinder {
  public SupportFragment target;

  /**
   * The raw views are kept here because unbind nulls the fragment's fields before it removes the
   * listeners.
   */
  public android.view.View openButtonView;

  public android.view.View closeButtonView;

  public SupportFragment_ViewBinding(final SupportFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_support_open, "field 'mBtnSupportOpen' and method 'onClickVoiceSupport'");
    target.mBtnSupportOpen = Utils.castView(view, R.id.btn_support_open, "field 'mBtnSupportOpen'", ElementView.class);
    openButtonView = view;
    // Butterknife's debouncing listener drops further clicks until its re-enable post has run, so
    // a fast double tap reaches onClickVoiceSupport once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVoiceSupport(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_support_close, "field 'mBtnSupportClose' and method 'onClickVoiceSupport'");
    target.mBtnSupportClose = Utils.castView(view, R.id.btn_support_close, "field 'mBtnSupportClose'", ElementView.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVoiceSupport(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SupportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSupportOpen = null;
    target.mBtnSupportClose = null;

    // Removing the listeners stops the views from calling into the fragment after unbinding.
    openButtonView.setOnClickListener(null);
    openButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
