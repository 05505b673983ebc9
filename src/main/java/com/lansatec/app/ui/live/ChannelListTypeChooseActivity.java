/*
 * Screen where the user picks whether the channel list runs in digital television or smart device
 * mode. When a mode button gains focus, the mode's preview image loads into mImgChannelListType.
 * Clicking a button writes the choice to channelModeStore and leaves the screen. The annotated
 * handlers are attached through this activity's view binding class.
 */
package com.lansatec.app.ui.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.mirora.player.R;

import prefs.PreferenceStore;

import com.bumptech.glide.Glide;

import base.BaseActivity;

public class ChannelListTypeChooseActivity extends BaseActivity {

  @BindView(R.id.img_channel_list_type)
  ImageView mImgChannelListType;

  public PreferenceStore channelModeStore;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activiy_channel_list_type_choose);
  }

  // Shows the preview image of the mode whose button just got focus.
  @OnFocusChange({R.id.btn_digital_television, R.id.btn_smart_device})
  public void onChannelListTypeButtonFocus(View view, boolean hasFocus) {
    // Losing focus is ignored, so the last focused button's image stays shown.
    if (hasFocus) {
      // For example, focusing btn_smart_device selects img_smart_device; any other id would also
      // fall to that image.
      int resId = view.getId() == R.id.btn_digital_television ?
              R.drawable.img_digital_television : R.drawable.img_smart_device;
      Glide.with(this).load(resId).into(mImgChannelListType);
    }
  }

  @OnClick(R.id.btn_smart_device)
  public void onChooseSmartDeviceMode() {
    // The choice is saved before leaving, so the screen the user returns to can read the new mode.
    channelModeStore.setDigitalTelevisionMode(false);
    onBackPressed();
  }

  @OnClick(R.id.btn_digital_television)
  public void onChoseDigitalTelevisionMode() {
    channelModeStore.setDigitalTelevisionMode(true);
    onBackPressed();
  }
}
