package com.lansatec.app.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CopyrightActivity_ViewBinding implements Unbinder {
  public CopyrightActivity target;

  public View leftView;

  public View rightView;

  public CopyrightActivity_ViewBinding(CopyrightActivity target, View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    // One lookup serves both the mLeft field and the leftClick handler. The view is also kept in
    // leftView so unbind can remove its listener.
    View view = Utils.findRequiredView(source, R.id.left, "field 'mLeft' and method 'leftClick'");
    target.mLeft = view;
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.leftClick();
      }
    });
    // The right view has no activity field; it is held here only so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.right, "method 'rightClick'");
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rightClick();
      }
    });
  }

  @Override
  public void unbind() {
    CopyrightActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mLeft = null;

    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
