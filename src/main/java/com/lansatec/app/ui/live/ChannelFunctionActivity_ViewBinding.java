/*
 * Binds the views of the channel function screen to fields of a ChannelFunctionActivity and routes
 * its option buttons to the activity's handlers. The constructor looks up each view by id in
 * source and stores it on the target. For each of the ten buttons it also keeps the view in a
 * field of its own and attaches a debounced click listener: four go to
 * onSelectedSpecifyAspectRatio, four to onSelectedMediaCodecType and two to
 * onSelectedChannelListType. unbind undoes both steps and may run only once per instance.
 */
package com.lansatec.app.ui.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChannelFunctionActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null and treats that null as the sign that a
   * second call is an error.
   */
  public ChannelFunctionActivity target;

  /**
   * Each view field below holds one bound button so that unbind can take its click listener off
   * again after the target's own fields have been cleared.
   */
  public View viewArFitParent;

  public View viewArFullParent;

  public View viewAr16_9;

  public View viewAr4_3;

  public View viewDecodeModeSmart;

  public View viewDecodeModeHs;

  public View viewDecodeModeSs;

  public View viewDecodeModeSystem;

  public View viewSmartDevice;

  public View viewDigitalTelevision;

  /**
   * Each lookup throws, with the description string naming the field, when source lacks the id or
   * the view has the wrong type, so a layout missing any of these ids cannot be bound.
   */
  public ChannelFunctionActivity_ViewBinding(final ChannelFunctionActivity target, View source) {
    this.target = target;

    View view;
    // The channel source list gets no click listener, so it needs no view field here.
    target.mRecyclerChannelSourceList = Utils.findRequiredViewAsType(source, R.id.recycler_channel_source_list, "field 'mRecyclerChannelSourceList'", RecyclerView.class);
    // Lookup and cast are separate steps so the same view can be stored both on the target and in
    // viewArFitParent; the string names both the field and the method, for the error message.
    view = Utils.findRequiredView(source, R.id.btn_ar_fit_parent, "field 'mTxtArFitParent' and method 'onSelectedSpecifyAspectRatio'");
    target.mTxtArFitParent = Utils.castView(view, R.id.btn_ar_fit_parent, "field 'mTxtArFitParent'", TextView.class);
    viewArFitParent = view;
    // The handler receives the clicked view, which lets all four aspect-ratio buttons share
    // onSelectedSpecifyAspectRatio and be told apart by the view's id; the debouncing base class
    // drops clicks that follow too quickly on another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectedSpecifyAspectRatio(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ar_full_parent, "field 'mTxtArFullParent' and method 'onSelectedSpecifyAspectRatio'");
    target.mTxtArFullParent = Utils.castView(view, R.id.btn_ar_full_parent, "field 'mTxtArFullParent'", TextView.class);
    viewArFullParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectedSpecifyAspectRatio(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ar_16_9, "field 'mTxtAr16_9' and method 'onSelectedSpecifyAspectRatio'");
    target.mTxtAr16_9 = Utils.castView(view, R.id.btn_ar_16_9, "field 'mTxtAr16_9'", TextView.class);
    viewAr16_9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectedSpecifyAspectRatio(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ar_4_3, "field 'mTxtAr4_3' and method 'onSelectedSpecifyAspectRatio'");
    target.mTxtAr4_3 = Utils.castView(view, R.id.btn_ar_4_3, "field 'mTxtAr4_3'", TextView.class);
    viewAr4_3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectedSpecifyAspectRatio(v);
      }
    });
    // The four decode-mode buttons follow the same pattern and share onSelectedMediaCodecType.
    view = Utils.findRequiredView(source, R.id.btn_decode_mode_smart, "field 'mTxtDecodeModeSmart' and method 'onSelectedMediaCodecType'");
    target.mTxtDecodeModeSmart = Utils.castView(view, R.id.btn_decode_mode_smart, "field 'mTxtDecodeModeSmart'", TextView.class);
    viewDecodeModeSmart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectedMediaCodecType(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_decode_mode_hs, "field 'mTxtDecodeModeHs' and method 'onSelectedMediaCodecType'");
    target.mTxtDecodeModeHs = Utils.castView(view, R.id.btn_decode_mode_hs, "field 'mTxtDecodeModeHs'", TextView.class);
    viewDecodeModeHs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectedMediaCodecType(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_decode_mode_ss, "field 'mTxtDecodeModeSs' and method 'onSelectedMediaCodecType'");
    target.mTxtDecodeModeSs = Utils.castView(view, R.id.btn_decode_mode_ss, "field 'mTxtDecodeModeSs'", TextView.class);
    viewDecodeModeSs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectedMediaCodecType(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_decode_mode_system, "field 'mTxtDecodeModeSystem' and method 'onSelectedMediaCodecType'");
    target.mTxtDecodeModeSystem = Utils.castView(view, R.id.btn_decode_mode_system, "field 'mTxtDecodeModeSystem'", TextView.class);
    viewDecodeModeSystem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectedMediaCodecType(v);
      }
    });
    // The two list-type buttons are stored in target fields whose names differ from their ids, as
    // the description strings show.
    view = Utils.findRequiredView(source, R.id.btn_smart_device, "field 'mTxtSmartDeviceType' and method 'onSelectedChannelListType'");
    target.mTxtSmartDeviceType = Utils.castView(view, R.id.btn_smart_device, "field 'mTxtSmartDeviceType'", TextView.class);
    viewSmartDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectedChannelListType(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_digital_television, "field 'mTxtDigitalTelevisionType' and method 'onSelectedChannelListType'");
    target.mTxtDigitalTelevisionType = Utils.castView(view, R.id.btn_digital_television, "field 'mTxtDigitalTelevisionType'", TextView.class);
    viewDigitalTelevision = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectedChannelListType(v);
      }
    });
    // The three option containers are bound to fields only, with no listener, so unbind clears
    // them on the target but has no view field to reset for them.
    target.mLayoutAspectRatioContainer = Utils.findRequiredViewAsType(source, R.id.layout_aspect_ratio_container, "field 'mLayoutAspectRatioContainer'", ViewGroup.class);
    target.mLayoutMediaCodecType = Utils.findRequiredViewAsType(source, R.id.layout_media_codec_type, "field 'mLayoutMediaCodecType'", ViewGroup.class);
    target.mLayoutChannelListType = Utils.findRequiredViewAsType(source, R.id.layout_channel_list_type, "field 'mLayoutChannelListType'", ViewGroup.class);
  }

  /**
   * Must run exactly once after construction; a second call throws because target is already null.
   */
  @Override
  public void unbind() {
    ChannelFunctionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released before any field is touched.
    this.target = null;

    // Nulling the activity's fields drops its references to the views, so a use after unbind fails
    // with a NullPointerException instead of touching a stale layout.
    target.mRecyclerChannelSourceList = null;
    target.mTxtArFitParent = null;
    target.mTxtArFullParent = null;
    target.mTxtAr16_9 = null;
    target.mTxtAr4_3 = null;
    target.mTxtDecodeModeSmart = null;
    target.mTxtDecodeModeHs = null;
    target.mTxtDecodeModeSs = null;
    target.mTxtDecodeModeSystem = null;
    target.mTxtSmartDeviceType = null;
    target.mTxtDigitalTelevisionType = null;
    target.mLayoutAspectRatioContainer = null;
    target.mLayoutMediaCodecType = null;
    target.mLayoutChannelListType = null;

    // Each listener captured target, so removing it stops the view from keeping the activity
    // reachable and stops clicks from reaching an unbound activity.
    viewArFitParent.setOnClickListener(null);
    viewArFitParent = null;
    viewArFullParent.setOnClickListener(null);
    viewArFullParent = null;
    viewAr16_9.setOnClickListener(null);
    viewAr16_9 = null;
    viewAr4_3.setOnClickListener(null);
    viewAr4_3 = null;
    viewDecodeModeSmart.setOnClickListener(null);
    viewDecodeModeSmart = null;
    viewDecodeModeHs.setOnClickListener(null);
    viewDecodeModeHs = null;
    viewDecodeModeSs.setOnClickListener(null);
    viewDecodeModeSs = null;
    viewDecodeModeSystem.setOnClickListener(null);
    viewDecodeModeSystem = null;
    viewSmartDevice.setOnClickListener(null);
    viewSmartDevice = null;
    viewDigitalTelevision.setOnClickListener(null);
    viewDigitalTelevision = null;
  }
}
