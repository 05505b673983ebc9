/*
 * Binds the channel-operate screen's views from a root view into ChannelOperateActivity's fields
 * and wires their listeners back to the activity's handlers. The constructor looks up each
 * required view by id, casts it and stores it on the target; for views that get a listener, it
 * also keeps the raw View in this object's own fields. The four tab buttons send clicks to
 * onClickRadioButtonTab and focus changes to onRadioButtonCheckChanged, and the four aspect-ratio
 * views share onSelectedSpecifyAspectRatio. unbind must be called once, after construction, to
 * null the target's fields and detach every listener.
 */
package com.lansatec.app.ui.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.lansatec.app.ui.widget.TimeShiftLineView;
import com.mirora.player.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChannelOperateActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  public ChannelOperateActivity target;

  /**
   * Raw View kept for each view that gets a listener, so unbind can detach the listeners even
   * though it has already nulled the activity's own fields by then.
   */
  public View btnTimeShift;

  public View btnTimeShiftTab;

  public View txtArFitParent;

  public View txtArFullParent;

  public View txtAr16_9;

  public View txtAr4_3;

  public View btnSourceListTab;

  public View btnFeedbackTab;

  public View btnAspectRationTab;

  /**
   * Lookups run in order. If an id is missing from source or the view has an unexpected type, the
   * Utils call throws and binding stops partway, leaving the fields assigned before it already
   * set.
   */
  public ChannelOperateActivity_ViewBinding(ChannelOperateActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerChannelSourceList = Utils.findRequiredViewAsType(source, R.id.recycler_channel_source_list, "field 'mRecyclerChannelSourceList'", RecyclerView.class);
    target.mLayoutOperateContainer = Utils.findRequiredViewAsType(source, R.id.layout_operate_container, "field 'mLayoutOperateContainer'", ViewGroup.class);
    target.mLayoutTimeShift = Utils.findRequiredViewAsType(source, R.id.layout_time_shift, "field 'mLayoutTimeShift'", ViewGroup.class);
    // findRequiredView and castView are split so one View can both fill the typed field and be
    // kept as btnTimeShift for removing the listener later. The description string names the field
    // and method in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_timeshift, "field 'mBtnTimeShift' and method 'initializeOrEnterTimeShift'");
    target.mBtnTimeShift = Utils.castView(view, R.id.btn_timeshift, "field 'mBtnTimeShift'", Button.class);
    btnTimeShift = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has run the
    // re-enable step queued by the previous click, so a fast double tap runs
    // initializeOrEnterTimeShift once. That block is shared by all such listeners, not just this
    // view's.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.initializeOrEnterTimeShift();
      }
    });
    target.mViewTimeShift = Utils.findRequiredViewAsType(source, R.id.view_time_shift, "field 'mViewTimeShift'", TimeShiftLineView.class);
    // Each tab button gets two listeners. Clicks go to onClickRadioButtonTab, and focus changes go
    // to onRadioButtonCheckChanged with hasFocus as the flag, so moving focus onto or off a tab
    // reaches the activity even without a click.
    view = Utils.findRequiredView(source, R.id.btn_time_shift_tab, "field 'mBtnTimeShiftTab', method 'onClickRadioButtonTab', and method 'onRadioButtonCheckChanged'");
    target.mBtnTimeShiftTab = Utils.castView(view, R.id.btn_time_shift_tab, "field 'mBtnTimeShiftTab'", Button.class);
    btnTimeShiftTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam checks v against Button before the call and throws, naming doClick and
        // onClickRadioButtonTab, if the view has another type.
        target.onClickRadioButtonTab(Utils.castParam(v, "doClick", 0, "onClickRadioButtonTab", 0, Button.class));
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Here the view must be a CompoundButton, a narrower type than the Button the field holds,
        // or castParam throws on the first focus change.
        target.onRadioButtonCheckChanged(Utils.castParam(v, "onFocusChange", 0, "onRadioButtonCheckChanged", 0, CompoundButton.class), hasFocus);
      }
    });
    target.mLayoutTimeShiftContainer = Utils.findRequiredViewAsType(source, R.id.layout_time_shift_container, "field 'mLayoutTimeShiftContainer'", ViewGroup.class);
    target.mLayoutFeedbackContainer = Utils.findRequiredViewAsType(source, R.id.layout_feedback_container, "field 'mLayoutFeedbackContainer'", RecyclerView.class);
    target.mLayoutAspectRatioContainer = Utils.findRequiredViewAsType(source, R.id.layout_aspect_ratio_container, "field 'mLayoutAspectRatioContainer'", ViewGroup.class);
    // All four aspect-ratio views call onSelectedSpecifyAspectRatio with the clicked View itself,
    // so the activity must tell them apart from that argument. Only clicks are wired, with no
    // focus listener.
    view = Utils.findRequiredView(source, R.id.btn_ar_fit_parent, "field 'mTxtArFitParent' and method 'onSelectedSpecifyAspectRatio'");
    target.mTxtArFitParent = Utils.castView(view, R.id.btn_ar_fit_parent, "field 'mTxtArFitParent'", TextView.class);
    txtArFitParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectedSpecifyAspectRatio(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ar_full_parent, "field 'mTxtArFullParent' and method 'onSelectedSpecifyAspectRatio'");
    target.mTxtArFullParent = Utils.castView(view, R.id.btn_ar_full_parent, "field 'mTxtArFullParent'", TextView.class);
    txtArFullParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectedSpecifyAspectRatio(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ar_16_9, "field 'mTxtAr16_9' and method 'onSelectedSpecifyAspectRatio'");
    target.mTxtAr16_9 = Utils.castView(view, R.id.btn_ar_16_9, "field 'mTxtAr16_9'", TextView.class);
    txtAr16_9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectedSpecifyAspectRatio(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ar_4_3, "field 'mTxtAr4_3' and method 'onSelectedSpecifyAspectRatio'");
    target.mTxtAr4_3 = Utils.castView(view, R.id.btn_ar_4_3, "field 'mTxtAr4_3'", TextView.class);
    txtAr4_3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectedSpecifyAspectRatio(v);
      }
    });
    target.mLayoutChannelOperate = Utils.findRequiredViewAsType(source, R.id.layout_channel_operate, "field 'mLayoutChannelOperate'", RadioGroup.class);
    // Same click-and-focus wiring as the time-shift tab. Every tab shares the same two handlers,
    // each receiving the view that fired.
    view = Utils.findRequiredView(source, R.id.btn_source_list_tab, "field 'mBtnSourceListTab', method 'onClickRadioButtonTab', and method 'onRadioButtonCheckChanged'");
    target.mBtnSourceListTab = Utils.castView(view, R.id.btn_source_list_tab, "field 'mBtnSourceListTab'", Button.class);
    btnSourceListTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRadioButtonTab(Utils.castParam(v, "doClick", 0, "onClickRadioButtonTab", 0, Button.class));
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onRadioButtonCheckChanged(Utils.castParam(v, "onFocusChange", 0, "onRadioButtonCheckChanged", 0, CompoundButton.class), hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_feedback_tab, "field 'mBtnFeedbackTab', method 'onClickRadioButtonTab', and method 'onRadioButtonCheckChanged'");
    target.mBtnFeedbackTab = Utils.castView(view, R.id.btn_feedback_tab, "field 'mBtnFeedbackTab'", Button.class);
    btnFeedbackTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRadioButtonTab(Utils.castParam(v, "doClick", 0, "onClickRadioButtonTab", 0, Button.class));
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onRadioButtonCheckChanged(Utils.castParam(v, "onFocusChange", 0, "onRadioButtonCheckChanged", 0, CompoundButton.class), hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_aspect_ratio_tab, "field 'mBtnAspectRationTab', method 'onClickRadioButtonTab', and method 'onRadioButtonCheckChanged'");
    target.mBtnAspectRationTab = Utils.castView(view, R.id.btn_aspect_ratio_tab, "field 'mBtnAspectRationTab'", Button.class);
    btnAspectRationTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRadioButtonTab(Utils.castParam(v, "doClick", 0, "onClickRadioButtonTab", 0, Button.class));
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onRadioButtonCheckChanged(Utils.castParam(v, "onFocusChange", 0, "onRadioButtonCheckChanged", 0, CompoundButton.class), hasFocus);
      }
    });
  }

  /**
   * Reads target, throws if it is already null, then clears it before anything else, so any
   * repeated call fails at the check.
   */
  @Override
  public void unbind() {
    ChannelOperateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity no longer holds its views after
    // unbinding.
    target.mRecyclerChannelSourceList = null;
    target.mLayoutOperateContainer = null;
    target.mLayoutTimeShift = null;
    target.mBtnTimeShift = null;
    target.mViewTimeShift = null;
    target.mBtnTimeShiftTab = null;
    target.mLayoutTimeShiftContainer = null;
    target.mLayoutFeedbackContainer = null;
    target.mLayoutAspectRatioContainer = null;
    target.mTxtArFitParent = null;
    target.mTxtArFullParent = null;
    target.mTxtAr16_9 = null;
    target.mTxtAr4_3 = null;
    target.mLayoutChannelOperate = null;
    target.mBtnSourceListTab = null;
    target.mBtnFeedbackTab = null;
    target.mBtnAspectRationTab = null;

    // Each anonymous listener captures the activity, so a view that outlives it would keep it
    // reachable if its listeners stayed attached. Tab views also lose their focus listener, while
    // the aspect-ratio views only had a click listener.
    btnTimeShift.setOnClickListener(null);
    btnTimeShift = null;
    btnTimeShiftTab.setOnClickListener(null);
    btnTimeShiftTab.setOnFocusChangeListener(null);
    btnTimeShiftTab = null;
    txtArFitParent.setOnClickListener(null);
    txtArFitParent = null;
    txtArFullParent.setOnClickListener(null);
    txtArFullParent = null;
    txtAr16_9.setOnClickListener(null);
    txtAr16_9 = null;
    txtAr4_3.setOnClickListener(null);
    txtAr4_3 = null;
    btnSourceListTab.setOnClickListener(null);
    btnSourceListTab.setOnFocusChangeListener(null);
    btnSourceListTab = null;
    btnFeedbackTab.setOnClickListener(null);
    btnFeedbackTab.setOnFocusChangeListener(null);
    btnFeedbackTab = null;
    btnAspectRationTab.setOnClickListener(null);
    btnAspectRationTab.setOnFocusChangeListener(null);
    btnAspectRationTab = null;
  }
}
