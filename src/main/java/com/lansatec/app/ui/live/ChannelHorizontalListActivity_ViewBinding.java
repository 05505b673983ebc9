/*
 * Attaches the views of the horizontal channel list screen to the matching fields of a
 * ChannelHorizontalListActivity, and routes clicks on the recommend install button to its
 * onClickDownloadRecommend method. The constructor takes the activity and the root view that holds
 * its layout, and it assigns every field before returning. unbind reverses this by nulling those
 * fields and detaching the click listener. It may run only once and only after the constructor has
 * finished.
 */
package com.lansatec.app.ui.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChannelHorizontalListActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and a null value is how a second unbind call is
   * detected.
   */
  public ChannelHorizontalListActivity target;

  /**
   * Keeps the install button so that unbind can remove its listener even after the activity's own
   * field has been cleared.
   */
  public View viewBtnRecommendInstall;

  public ChannelHorizontalListActivity_ViewBinding(final ChannelHorizontalListActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is missing from source or the view has a
    // different class; the quoted text names the field in that error.
    target.mRecyclerChannelList = Utils.findRequiredViewAsType(source, R.id.recycler_channel_info_list, "field 'mRecyclerChannelList'", RecyclerView.class);
    target.mRecyclerLocalStationList = Utils.findRequiredViewAsType(source, R.id.recycler_local_station_list, "field 'mRecyclerLocalStationList'", RecyclerView.class);
    target.mRecyclerChannelTypeList = Utils.findRequiredViewAsType(source, R.id.recycler_channel_type_list, "field 'mRecyclerChannelTypeList'", RecyclerView.class);
    target.mLayoutCopyrightRecommend = Utils.findRequiredViewAsType(source, R.id.layout_copyright_recommend, "field 'mLayoutCopyrightRecommend'", ViewGroup.class);
    target.mImgRecommendIcon = Utils.findRequiredViewAsType(source, R.id.img_recommend_icon, "field 'mImgRecommendIcon'", ImageView.class);
    target.mTxtRecommendTips = Utils.findRequiredViewAsType(source, R.id.txt_recommend_tips, "field 'mTxtRecommendTips'", TextView.class);
    target.mLayoutChannelInfo = Utils.findRequiredViewAsType(source, R.id.layout_channel_info, "field 'mLayoutChannelInfo'", ViewGroup.class);
    // Looked up first as a plain View because it serves both a field and a click method; castView
    // then checks that it really is a Button.
    view = Utils.findRequiredView(source, R.id.btn_recommend_install, "field 'mBtnRecInstall' and method 'onClickDownloadRecommend'");
    target.mBtnRecInstall = Utils.castView(view, R.id.btn_recommend_install, "field 'mBtnRecInstall'", Button.class);
    viewBtnRecommendInstall = view;
    // A debouncing listener ignores clicks that arrive again in quick succession, so a double
    // press calls onClickDownloadRecommend once.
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
  }

  @Override
  public void unbind() {
    ChannelHorizontalListActivity target = this.target;
    // A repeated unbind throws instead of doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binding no longer refers to the activity, whatever happens in the
    // steps below.
    this.target = null;

    // Dropping these references stops the activity from keeping its views reachable after unbind.
    target.mRecyclerChannelList = null;
    target.mRecyclerLocalStationList = null;
    target.mRecyclerChannelTypeList = null;
    target.mLayoutCopyrightRecommend = null;
    target.mImgRecommendIcon = null;
    target.mTxtRecommendTips = null;
    target.mLayoutChannelInfo = null;
    target.mBtnRecInstall = null;
    target.mProgressDownload = null;
    target.mTxtPercent = null;
    target.mTxtTime = null;
    target.mTxtVersionInfo = null;
    target.mTxtFlavor = null;
    target.mImgAd = null;

    // The anonymous listener captures target, so it is removed here; otherwise the button would
    // keep the activity reachable.
    viewBtnRecommendInstall.setOnClickListener(null);
    viewBtnRecommendInstall = null;
  }
}
