/*
 * Wires the live-play screen's views into a LivePlayActivity and clears them again. The
 * constructor looks up each view by resource id in the given source view and stores it in the
 * matching activity field. It also gives the network-settings button a debounced click listener
 * that calls the activity's onClickSetNetwork. unbind() reverses this, nulling every field and
 * detaching that listener, and it may run only once per binding: a second call throws.
 */
package com.lansatec.app.ui.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.brironex.app.media.LiveVideoView;
import com.mirora.player.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LivePlayActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind() can reach the activity's fields; null here marks the binding as already
   * cleared.
   */
  public LivePlayActivity target;

  /**
   * Kept only so unbind() can remove the click listener from the button, which has no activity
   * field of its own.
   */
  public View viewSetNetwork;

  /**
   * The activity needs the bound fields before it uses its views, so this runs first, and unbind()
   * runs at most once after it.
   */
  public LivePlayActivity_ViewBinding(final LivePlayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the description string, if the
    // id is missing from source or the view is not of the given class.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.view_video, "field 'mVideoView'", LiveVideoView.class);
    target.mHudView = Utils.findRequiredViewAsType(source, R.id.hud_view, "field 'mHudView'", TableLayout.class);
    target.mImgShopReproduction = Utils.findRequiredViewAsType(source, R.id.img_shop_reproduction, "field 'mImgShopReproduction'", ImageView.class);
    target.mImgFail = Utils.findRequiredViewAsType(source, R.id.img_fail, "field 'mImgFail'", ImageView.class);
    target.mLayoutChannelInfo = Utils.findRequiredViewAsType(source, R.id.layout_channel_info, "field 'mLayoutChannelInfo'", ViewGroup.class);
    target.mTxtChannelName = Utils.findRequiredViewAsType(source, R.id.txt_channel_name, "field 'mTxtChannelName'", TextView.class);
    target.mTxtChannelNum = Utils.findRequiredViewAsType(source, R.id.txt_channel_num, "field 'mTxtChannelNum'", TextView.class);
    target.mTxtPlayingEpg = Utils.findRequiredViewAsType(source, R.id.txt_playing_epg, "field 'mTxtPlayingEpg'", TextView.class);
    target.mTxtNextEpg = Utils.findRequiredViewAsType(source, R.id.txt_next_epg, "field 'mTxtNextEpg'", TextView.class);
    target.mTxtOnKeyChannel = Utils.findRequiredViewAsType(source, R.id.txt_on_key_channel, "field 'mTxtOnKeyChannel'", TextView.class);
    target.mProgressVideoLoading = Utils.findRequiredViewAsType(source, R.id.progress_video_loading, "field 'mProgressVideoLoading'", ProgressBar.class);
    // findRequiredView does no cast, so this field and the other two bound this way receive a
    // plain View.
    target.mLayoutMemberCheckIn = Utils.findRequiredView(source, R.id.layout_member_check_in, "field 'mLayoutMemberCheckIn'");
    target.mTxtAddedPoint = Utils.findRequiredViewAsType(source, R.id.txt_added_point, "field 'mTxtAddedPoint'", TextView.class);
    target.mTxtMemberPoint = Utils.findRequiredViewAsType(source, R.id.txt_member_point, "field 'mTxtMemberPoint'", TextView.class);
    target.mImgAd = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'mImgAd'", ImageView.class);
    target.mLayoutNoConnection = Utils.findRequiredView(source, R.id.layout_no_connection, "field 'mLayoutNoConnection'");
    target.mTimeView = Utils.findRequiredView(source, R.id.time_view, "field 'mTimeView'");
    target.mResolveTime = Utils.findRequiredViewAsType(source, R.id.resolve_time, "field 'mResolveTime'", TextView.class);
    target.mResolveFinishTime = Utils.findRequiredViewAsType(source, R.id.resolve_finish_time, "field 'mResolveFinishTime'", TextView.class);
    target.mPlayTime = Utils.findRequiredViewAsType(source, R.id.play_time, "field 'mPlayTime'", TextView.class);
    target.mLayoutPayment = Utils.findRequiredViewAsType(source, R.id.layout_payment, "field 'mLayoutPayment'", ViewGroup.class);
    target.mImgPayQRCode = Utils.findRequiredViewAsType(source, R.id.img_pay_qrcode, "field 'mImgPayQRCode'", ImageView.class);
    // The description names a method rather than a field, because this button is looked up only to
    // attach its click handler.
    view = Utils.findRequiredView(source, R.id.btn_set_network, "method 'onClickSetNetwork'");
    viewSetNetwork = view;
    // DebouncingOnClickListener drops further clicks that arrive before it re-enables itself, so
    // one burst of taps calls onClickSetNetwork once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSetNetwork();
      }
    });
  }

  @Override
  public void unbind() {
    LivePlayActivity target = this.target;
    // A second unbind() finds target already null and fails here, before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind() call throws even if one of the steps below
    // fails.
    this.target = null;

    target.mVideoView = null;
    target.mHudView = null;
    target.mImgShopReproduction = null;
    target.mImgFail = null;
    target.mLayoutChannelInfo = null;
    target.mTxtChannelName = null;
    target.mTxtChannelNum = null;
    target.mTxtPlayingEpg = null;
    target.mTxtNextEpg = null;
    target.mTxtOnKeyChannel = null;
    target.mProgressVideoLoading = null;
    target.mLayoutMemberCheckIn = null;
    target.mTxtAddedPoint = null;
    target.mTxtMemberPoint = null;
    target.mImgAd = null;
    target.mLayoutNoConnection = null;
    target.mTimeView = null;
    target.mResolveTime = null;
    target.mResolveFinishTime = null;
    target.mPlayTime = null;
    target.mLayoutPayment = null;
    target.mImgPayQRCode = null;

    // The anonymous listener captures target, so removing it lets the button release its reference
    // to the activity.
    viewSetNetwork.setOnClickListener(null);
    viewSetNetwork = null;
  }
}
