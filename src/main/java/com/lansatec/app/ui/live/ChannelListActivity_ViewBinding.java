/*
 * Connects a ChannelListActivity to the views of its layout. Fourteen of its fields are filled by
 * id, and three buttons are wired to its click handlers. These are the recommend install button
 * and the left and right channel switch buttons. The constructor does all the lookups and listener
 * setup, given the activity and the root view of its layout. unbind then nulls the fields and
 * removes each listener, and it must be called once, after construction.
 */
package com.lansatec.app.ui.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lansatec.app.ui.widget.media.FocusKeepRecyclerView;
import com.mirora.player.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ChannelListActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which makes any later unbind call throw.
   */
  public ChannelListActivity target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  public View viewBtnRecommendInstall;

  /**
   * The switch buttons have no field on the activity, so these binding fields are the only place
   * their views are kept for unbind.
   */
  public View viewBtnSwitchLeft;

  public View viewBtnSwitchRight;

  public ChannelListActivity_ViewBinding(final ChannelListActivity target, View source) {
    this.target = target;

    View view;
    target.mTxtChannelType = Utils.findRequiredViewAsType(source, R.id.txt_channel_type, "field 'mTxtChannelType'", TextView.class);
    // The view must be an instance of FocusKeepRecyclerView, or the lookup throws; a plain
    // RecyclerView in the layout would fail here.
    target.mRecyclerChannelList = Utils.findRequiredViewAsType(source, R.id.recycler_channel_list, "field 'mRecyclerChannelList'", FocusKeepRecyclerView.class);
    target.mLayoutCopyrightRecommend = Utils.findRequiredViewAsType(source, R.id.layout_copyright_recommend, "field 'mLayoutCopyrightRecommend'", ViewGroup.class);
    target.mImgRecommendIcon = Utils.findRequiredViewAsType(source, R.id.img_recommend_icon, "field 'mImgRecommendIcon'", ImageView.class);
    target.mTxtRecommendTips = Utils.findRequiredViewAsType(source, R.id.txt_recommend_tips, "field 'mTxtRecommendTips'", TextView.class);
    target.mTxtTips = Utils.findRequiredViewAsType(source, R.id.txt_tips, "field 'mTxtTips'", TextView.class);
    target.mLayoutChannelInfo = Utils.findRequiredViewAsType(source, R.id.layout_channel_info, "field 'mLayoutChannelInfo'", ViewGroup.class);
    // Fetched as View and then cast, since this id feeds both the mBtnRecInstall field and the
    // onClickDownloadRecommend handler.
    view = Utils.findRequiredView(source, R.id.btn_recommend_install, "field 'mBtnRecInstall' and method 'onClickDownloadRecommend'");
    target.mBtnRecInstall = Utils.castView(view, R.id.btn_recommend_install, "field 'mBtnRecInstall'", Button.class);
    viewBtnRecommendInstall = view;
    // Debounced, so rapid repeated presses trigger the download action only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDownloadRecommend();
      }
    });
    target.mProgressDownload = Utils.findRequiredViewAsType(source, R.id.progress_download, "field 'mProgressDownload'", ProgressBar.class);
    target.mTxtPercent = Utils.findRequiredViewAsType(source, R.id.txt_percent, "field 'mTxtPercent'", TextView.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'mTxtTime'", TextView.class);
    target.mTxtVersionInfo = Utils.findRequiredViewAsType(source, R.id.txt_version_info, "field 'mTxtVersionInfo'", TextView.class);
    target.mTxtFlavor = Utils.findRequiredViewAsType(source, R.id.txt_flavor, "field 'mTxtFlavor'", TextView.class);
    target.mImgAd = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'mImgAd'", ImageView.class);
    // Only a method is bound to this id, so the view is never cast and any clickable view type is
    // accepted.
    view = Utils.findRequiredView(source, R.id.btn_switch_left, "method 'onClickSwitchLeftChannel'");
    viewBtnSwitchLeft = view;
    // Each press of the left switch is forwarded to onClickSwitchLeftChannel, with the same
    // debouncing as the install button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSwitchLeftChannel();
      }
    });
    // Mirrors the left switch: the view is stored so unbind can release it, and presses go to
    // onClickSwitchRightChannel.
    view = Utils.findRequiredView(source, R.id.btn_switch_right, "method 'onClickSwitchRightChannel'");
    viewBtnSwitchRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSwitchRightChannel();
      }
    });
  }

  @Override
  public void unbind() {
    ChannelListActivity target = this.target;
    // Guards against double unbind; the message makes that mistake visible at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All view fields set in the constructor are nulled here so the activity holds no views after
    // unbind.
    target.mTxtChannelType = null;
    target.mRecyclerChannelList = null;
    target.mLayoutCopyrightRecommend = null;
    target.mImgRecommendIcon = null;
    target.mTxtRecommendTips = null;
    target.mTxtTips = null;
    target.mLayoutChannelInfo = null;
    target.mBtnRecInstall = null;
    target.mProgressDownload = null;
    target.mTxtPercent = null;
    target.mTxtTime = null;
    target.mTxtVersionInfo = null;
    target.mTxtFlavor = null;
    target.mImgAd = null;

    // Each listener is an anonymous class holding target, so all three are detached before the
    // view references are dropped.
    viewBtnRecommendInstall.setOnClickListener(null);
    viewBtnRecommendInstall = null;
    viewBtnSwitchLeft.setOnClickListener(null);
    viewBtnSwitchLeft = null;
    viewBtnSwitchRight.setOnClickListener(null);
    viewBtnSwitchRight = null;
  }
}
