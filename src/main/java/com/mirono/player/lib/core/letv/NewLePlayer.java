/*
 * Plays an ad item through LeCloud SDK video views, choosing a live or on-demand view from the
 * ad's live flag, and turns SDK state callbacks into the base ad player's notifications.
 * su_originalPrepare builds the view, takes its media player, adds the view full-size to the host
 * player and sets the data source. The start, pause, seek and reset hooks then use that media
 * player first and fall back to the view. Events arrive through mVideoViewListener into
 * handlePlayerEvent, which updates mCurrentStatus, tracks whether an SDK ad is playing, and routes
 * prepared and completion notices through the ad event listener when one is set. A completion seen
 * while offline marks the connection lost, and a later duration query retries playback once the
 * network is back.
 */
package com.mirono.player.lib.core.letv;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;
import com.lecloud.sdk.player.IPlayer;
import com.lecloud.sdk.player.base.BaseMediaPlayer;
import com.lecloud.sdk.surfaceview.ISurfaceView;
import com.lecloud.sdk.surfaceview.impl.BaseSurfaceView;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
import com.mirono.player.lib.core.ad.AdPlayer;
import com.mirono.player.lib.core.interfaces.IPlayReport;

public class NewLePlayer extends AdPlayer {

	/**
	 * Taken from the video view built in su_originalPrepare; the control hooks use it first and
	 * use the view only when it is null.
	 */
	private IPlayer mPlayer = null;
	private IMediaDataVideoView videoView = null;

	/**
	 * Set on each prepare from the ad's live flag; while true, position and duration report 0 and
	 * seeks are ignored.
	 */
	private boolean isLive = false;

	/**
	 * Cleared when a completion arrives without network outside an SDK ad, and set back by
	 * su_originalGetDuration when it retries after the network returns.
	 */
	private boolean isConnected = true;

	/**
	 * True between the SDK's ad start and ad complete events, so a completion fired in that span
	 * is not reported as the end of the content.
	 */
	private boolean isAdStart = false;

	@Override
	public void initPlayer(MironoMediaPlayer vmp, Context context,
			MironoMediaPlayerListener listener, IPlayReport iPlayReport) {
		LogUtil.d("NewLePlayer-->initPlayer");
		initMediaPlayer(context);

		super.initPlayer(vmp, context, listener, iPlayReport);
	}

	private void initMediaPlayer(Context context) {

	}

	@Override
	protected void su_originalPrepare(String url) {

	}

	@Override
	protected void su_originalPrepare(Ad ad) {
		LogUtil.d("NewLePlayer->su_originalPrepare");
		// Removes views from the previous item and drops the old references, so the null checks
		// below always build a fresh view and player for this ad.
		mMironoMediaPlayer.removeAllViews();
		videoView = null;
		mPlayer = null;

		Bundle bundle;

		// Only the value "2" selects live playback; any other value, including null, takes the
		// on-demand path.
		if ("2".equals(ad.getIsLiveShow())) {  //直播
			isLive = true;
			//视频view
			if(videoView == null){
				videoView = new CPActionLiveVideoView(mContext);

				videoView.setVideoViewListener(mVideoViewListener);
			}

			//mediaPlayer
			if(mPlayer == null){
				// The player comes from the view just created, so both fields drive the same
				// playback.
				mPlayer = ((CPActionLiveVideoView)videoView).getMediaPlayer();
			}

			//设置参数
			bundle = LetvParamsUtils.setActionLiveParams(ad.getLefid(), false, ad.getLep(), ad.getLeuu());
		}else {
			isLive = false;
			//视频view
			if(videoView == null){
				videoView = new CPVodVideoView(mContext);

				videoView.setVideoViewListener(mVideoViewListener);
			}

			//mediaPlayer
			if(mPlayer == null){
				mPlayer = ((CPVodVideoView)videoView).getMediaPlayer();
			}

			bundle = LetvParamsUtils.setVodParams(ad.getLeuu(), ad.getLefid(), "", "", "", ad.getLep());
		}

		//添加到播放器
		mMironoMediaPlayer.addView((View)videoView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

		//设置播放
		videoView.setDataSource(bundle);
	}

	@Override
	protected void su_originalStart() {
		LogUtil.d("NewLePlayer->su_originalStart");
		if(mPlayer != null){
			mPlayer.start();
		}else {
			if(videoView != null){
				videoView.onStart();
			}
		}
	}

	@Override
	protected void su_originalPause() {
		LogUtil.d("NewLePlayer->su_originalPause");
		if(mPlayer != null){
			mPlayer.pause();
		}else {
			if(videoView != null){
				videoView.onPause();
			}
		}
	}

	@Override
	protected void su_originalStop() {
		LogUtil.d("NewLePlayer->su_originalStop");
		if(mPlayer != null){
			// Unlike start and pause, stop has no fallback to the view when no player was taken.
			mPlayer.stop();
		}
	}

	@Override
	public void setLooping(boolean isLooping) {

	}

	@Override
	protected int su_originalGetCurrentPosition() {
		// Live streams and a missing view both report position 0; the SDK value is cast to int.
		int position = 0;
		if(videoView != null && !isLive){
			if(mPlayer != null){
				position = (int)mPlayer.getCurrentPosition();
			}else {
				position = (int)videoView.getCurrentPosition();
			}
		}

		return position;
	}

	@Override
	protected int su_originalGetDuration() {
		int duration = 0;
		if(videoView != null && !isLive){
			if(mPlayer != null){
				duration = (int)mPlayer.getDuration();
			}else {
				duration = (int)videoView.getDuration();
			}
		}else {
			// This branch runs when live or when no view exists. Example: completion arrived
			// offline, so isConnected is false; on a later poll with network available,
			// isConnected is reset first, the data source is cleared and retry() is called, so the
			// retry runs once per disconnection.
			if(!isConnected && NetUtil.isNetWorkAvailable(mContext)){
				if(mPlayer != null){
					LogUtil.d("NewLePlayer->su_originalGetDuration, 断网后恢复，重新请求播放...");
					isConnected = true;
					((BaseMediaPlayer) mPlayer).clearDataSource();
					mPlayer.retry();
				}else {
					LogUtil.d("NewLePlayer->su_originalGetDuration, 断网后恢复，但是mediaplayer为空");
				}
			}
		}

		return duration;
	}

	@Override
	protected void su_originalReset() {
		LogUtil.d("NewLePlayer->su_originalReset");
		// The view is stopped and released only when no player was taken from it.
		if(mPlayer != null){
			mPlayer.reset();
		}else {
			if(videoView != null){
				videoView.stopAndRelease();
			}
		}
	}

	@Override
	protected void su_originalInit(Context context) {
		LogUtil.d("NewLePlayer->su_originalInit");
		// Before su_originalPrepare there is no view, so this does nothing.
		if(videoView != null){
			//监听
			videoView.setVideoViewListener(mVideoViewListener);
		}
	}

	@Override
	protected void su_originalSeek(int seektime) {
		LogUtil.d("NewLePlayer->su_originalSeek");
		if(mPlayer != null){
			// Seeks on a live stream are dropped without notice.
			if(!isLive){
				mPlayer.seekTo(seektime);
			}
		}
	}

	@Override
	protected boolean isLive() {
		return isLive;
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		LogUtil.d("NewLePlayer->setVolume");
		if(mPlayer != null){
			mPlayer.setVolume(leftVolume, rightVolume);
		}
	}

	@Override
	public int getVideoWidth() {
		LogUtil.d("NewLePlayer->getVideoWidth");
		int vwidth = 0;
		if(mPlayer != null){
			vwidth = mPlayer.getVideoWidth();
		}
		return vwidth;
	}

	@Override
	public int getVideoHeight() {
		LogUtil.d("NewLePlayer->getVideoHeight");
		int vheight = 0;
		if(mPlayer != null){
			vheight = mPlayer.getVideoHeight();
		}
		return vheight;
	}

	@Override
	public void releaseNoRecycle() {

	}

	@Override
	public void recycle() {

	}

	/**
	 * 监听播放器状态结果回调
	 */
	VideoViewListener mVideoViewListener = new VideoViewListener() {

		@Override
		public void onStateResult(int event, Bundle bundle) {
			// Every SDK event goes to both handlers, player events first.
			handlePlayerEvent(event, bundle);
			handleLiveEvent(event, bundle);
		}
	};

	/**
	 * 处理播放事件
	 */
	private void handlePlayerEvent(int event, Bundle bundle) {
		switch (event) {
		case 208: // PLAY_PREPARED
			LogUtil.d("NewPlayer, PLAY_PREPARED");
			// The status is set before notifying, so anything reading it during the callback
			// already sees Prepared.
			mCurrentStatus = com.mirono.player.lib.core.interfaces.IPlayer.Status.Prepared;

			Runnable appTask_prepared = new Runnable() {
				@Override
				public void run() {
					notifyOnPrepared();
				}
			};
			// When an ad event listener exists it receives the task and decides when to run it;
			// otherwise the task runs at once. Completion follows the same pattern.
			if(mMironoAdEventListener != null){
				mMironoAdEventListener.onPrepared(appTask_prepared);
			}else {
				appTask_prepared.run();
			}
			break;

		case 201: // PLAY_BUFFERING
			LogUtil.d("NewPlayer, PLAY_BUFFERING");
			break;

		case 202: // PLAY_COMPLETION
			LogUtil.d("NewPlayer, PLAY_COMPLETION");

			if(!isAdStart){
				if(NetUtil.isNetWorkAvailable(mContext)){
					LogUtil.d("NewPlayer, PLAY_COMPLETION, connected");
					Runnable appTask_completion = new Runnable() {
						@Override
						public void run() {
							notifyOnCompletion();
							// Preview time is reset only after the completion notice has run.
							mPreviewTime = 0;
						}
					};
					if(mMironoAdEventListener != null){
						mMironoAdEventListener.onCompletion(appTask_completion);
					}else {
						appTask_completion.run();
					}
				}else {
					// Without network the completion is treated as a dropout: nothing is reported,
					// and the flag arms the retry in su_originalGetDuration.
					isConnected = false;
					LogUtil.d("NewPlayer, PLAY_COMPLETION, disconnected");
				}
			}
			break;

		case 205:  // 乐视播放错误
			LogUtil.d("NewPlayer, PLAY_ERROR");
			// The same code is passed as both what and extra, and the ad listener gets a null
			// player argument.
			int errorCode = bundle.getInt("errorCode");

			if(mMironoAdEventListener != null){
				mMironoAdEventListener.onError(null, errorCode, errorCode);
			}
			notifyOnError(errorCode, errorCode);

			break;

		case 209: // PLAY_SEEK_COMPLETE
			LogUtil.d("NewPlayer, PLAY_SEEK_COMPLETE");
			notifyOnSeekComplete();
			break;

		case 207: // PLAY_LOADINGSTART
			LogUtil.d("NewPlayer, PLAY_LOADINGSTART");
			break;

		case 206: // 状态回调
			int status_code = bundle.getInt("status_code");
			LogUtil.d("NewPlayer, PLAY_INFO, code = " + status_code);
			// SDK buffering statuses are turned into info codes 701 and 702, sent to the ad
			// listener when present and always to the base notifier; other status codes are only
			// logged.
			if(status_code == 500004){ // 缓冲开始
				if(mMironoAdEventListener != null){
					mMironoAdEventListener.onInfo(701, 701);
				}
				notifyOnInfo(701, 701);
			}else if(status_code == 500005){ // 缓冲结束
				if(mMironoAdEventListener != null){
					mMironoAdEventListener.onInfo(702, 702);
				}
				notifyOnInfo(702, 702);
			}
			break;

		case 210: // 视频尺寸变化
			if(videoView != null){
				ISurfaceView surfaceView = null;
				if(videoView instanceof CPActionLiveVideoView){
					surfaceView = ((CPActionLiveVideoView) videoView).getSurfaceView();
				}else if(videoView instanceof CPVodVideoView){
					surfaceView = ((CPVodVideoView)videoView).getSurfaceView();
				}

				if(surfaceView != null && surfaceView instanceof BaseSurfaceView){
					// 修正画面的比例
					((BaseSurfaceView) surfaceView).setDisplayMode(1);
					int width = bundle.getInt("width");
					int height = bundle.getInt("height");
					LogUtil.d("NewLePlayer->handlePlayerEvent, width = " + width + ", height = " + height);
					if (width <= height) {
						((BaseSurfaceView) surfaceView).onVideoSizeChanged(width, height);
					}
				}
			}

			break;

		case 7004:
			LogUtil.d("NewLePlayer->handlePlayerEvent, AD_TIME");
			break;
		case 7005:
			LogUtil.d("NewLePlayer->handlePlayerEvent, AD_START");
			// Suppresses completion handling until the matching ad complete event below.
			isAdStart = true;
			break;
		case 7006:
			LogUtil.d("NewLePlayer->handlePlayerEvent, AD_COMPLETE");
			isAdStart = false;
			break;
		case 7007:
			LogUtil.d("NewLePlayer->handlePlayerEvent, AD_PROGRESS");
			break;
		case 7008:
			LogUtil.d("NewLePlayer->handlePlayerEvent, AD_ERROR");
			break;

		default:
			break;
		}
	}

	/**
	 * 处理直播事件
	 */
	private void handleLiveEvent(int event, Bundle bundle) {

	}

}
