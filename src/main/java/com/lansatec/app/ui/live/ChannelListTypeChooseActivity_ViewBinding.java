/*
 * Binds ChannelListTypeChooseActivity to its layout. It fills the preview image field, and it
 * gives each of the two mode buttons both a click handler and a focus handler. The constructor,
 * given the activity and its root view, finds each required view and attaches the listeners, which
 * forward to the activity. unbind clears the image field and detaches both listeners from each
 * button, and it can be called only once.
 */
package com.lansatec.app.ui.live;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChannelListTypeChooseActivity_ViewBinding implements Unbinder {
  public ChannelListTypeChooseActivity target;

  /**
   * Neither button has a field on the activity, so these references exist only so that unbind can
   * remove their listeners.
   */
  public View viewBtnDigitalTelevision;

  public View viewBtnSmartDevice;

  public ChannelListTypeChooseActivity_ViewBinding(final ChannelListTypeChooseActivity target,
      View source) {
    this.target = target;

    View view;
    target.mImgChannelListType = Utils.findRequiredViewAsType(source, R.id.img_channel_list_type, "field 'mImgChannelListType'", ImageView.class);
    // One lookup serves two handlers on this button, which is why the description names both
    // methods.
    view = Utils.findRequiredView(source, R.id.btn_digital_television, "method 'onChoseDigitalTelevisionMode' and method 'onChannelListTypeButtonFocus'");
    viewBtnDigitalTelevision = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChoseDigitalTelevisionMode();
      }
    });
    // Focus changes are not debounced; every gain and loss is passed on with the view, so the
    // shared handler can tell which button sent it.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onChannelListTypeButtonFocus(v, hasFocus);
      }
    });
    // Same setup as the digital television button, with clicks going to onChooseSmartDeviceMode
    // and focus to the same shared handler.
    view = Utils.findRequiredView(source, R.id.btn_smart_device, "method 'onChooseSmartDeviceMode' and method 'onChannelListTypeButtonFocus'");
    viewBtnSmartDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChooseSmartDeviceMode();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onChannelListTypeButtonFocus(v, hasFocus);
      }
    });
  }

  @Override
  public void unbind() {
    ChannelListTypeChooseActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgChannelListType = null;

    // Both the click and the focus listener hold target, so each button has both removed before
    // its reference is dropped.
    viewBtnDigitalTelevision.setOnClickListener(null);
    viewBtnDigitalTelevision.setOnFocusChangeListener(null);
    viewBtnDigitalTelevision = null;
    viewBtnSmartDevice.setOnClickListener(null);
    viewBtnSmartDevice.setOnFocusChangeListener(null);
    viewBtnSmartDevice = null;
  }
}
