/*
 * Adapts a player fragment found in the host activity to the AdPlayer template methods. initPlayer
 * attaches a layout once, finds the fragment by the "play_fragment" resource id through the
 * activity's support FragmentManager, then hands over to the superclass init. The su_original*
 * overrides forward seek, start, pause, stop, reset and URL preparation to that fragment, and each
 * does nothing while no fragment is held. The inner listener, registered in su_originalInit, turns
 * fragment callbacks into the superclass notify calls, and routes prepared, completion, error and
 * info through mMironoAdEventListener first when one is set.
 */
package com.mirono.player.lib.core.sohu;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.MResource;
import com.sohutv.tv.player.interfaces.ISohuTVPlayerCallback;
import com.sohutv.tv.player.interfaces.impl.SohuTVPlayFragment;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
import com.mirono.player.lib.core.ad.AdPlayer;
import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.player.lib.core.interfaces.IPlayer;

/**
 * sohu播放器
 */
public class SohuPlayer extends AdPlayer {

	/**
	 * Null until initPlayer finds the fragment and again after release, so every forwarding method
	 * checks it before use.
	 */
	private SohuTVPlayFragment mPlayer = null;
	private FragmentManager mFragmentManager = null;
	/**
	 * Kept across initPlayer calls; release and recycle here leave it attached to the player view.
	 */
	private View mLayout = null;

	public SohuPlayer() {

	}

	@Override
	public void initPlayer(MironoMediaPlayer mironoMediaPlayer, Context context,
			MironoMediaPlayerListener mironoMediaPlayerListener,
			IPlayReport playReportListener) {

		// The layout is inflated and added to mironoMediaPlayer only once; later calls only make it
		// visible again.
		if (mLayout == null) {
			LogUtil.d("SohuPlayer-->initPlayer-->mLayout == null");
			// 0.添加搜狐播放器的布局
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int layoutId = MResource.getIdByName(context, "layout",
					"cs_vooleplayer_sohu");
			LogUtil.d("SohuPlayer-->initPlayer-->layoutId-->" + layoutId);
			mLayout = inflater.inflate(layoutId, null);

			// The layout fills the player view in both directions.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			mironoMediaPlayer.addView(mLayout, params);
		} else {
			LogUtil.d("SohuPlayer-->initPlayer-->mLayout != null");
		}

		// Set visible on every call, including when the layout was added by an earlier call.
		mLayout.setVisibility(View.VISIBLE);

		// 1.获取搜狐播放器
		mFragmentManager = ((FragmentActivity) context)
				.getSupportFragmentManager();

		// The context must be a FragmentActivity, or the cast above throws ClassCastException. The
		// id is resolved by name at run time; if the layout holds no such fragment,
		// findFragmentById returns null and every forwarding call is skipped.
		int playerId = MResource.getIdByName(context, "id", "play_fragment");
		LogUtil.d("SohuPlayer-->initPlayer-->playerId-->" + playerId);
		// Looked up again on each initPlayer call, replacing any earlier reference.
		mPlayer = (SohuTVPlayFragment) mFragmentManager
				.findFragmentById(playerId);

		// 2.初始化搜狐播放器实例
		super.initPlayer(mironoMediaPlayer, context, mironoMediaPlayerListener,
				playReportListener);
	}

	@Override
	protected void su_originalSeek(int position) {
		if (mPlayer != null) {
			LogUtil.d("SohuPlayer-->su_originalSeek");
			mPlayer.seekTo(position);
		}
	}

	@Override
	protected void su_originalStop() {
		if (mPlayer != null) {
			LogUtil.d("SohuPlayer-->su_originalStop");
			mPlayer.stop();
		}
	}

	@Override
	protected void su_originalInit(Context context) {

		// Each call registers a new SohuPlayerListener object with the fragment.
		if (mPlayer != null) {
			LogUtil.d("SohuPlayer-->su_originalInit");
			mPlayer.setPlayerCallback(new SohuPlayerListener());
		}
	}

	/**
	 * The URL overload does nothing; playback is prepared through the Ad overload at the end of
	 * the class.
	 */
	@Override
	protected void su_originalPrepare(String playUrl) {
	}

	@Override
	protected void su_originalStart() {
		if (mPlayer != null) {
			LogUtil.d("SohuPlayer-->su_originalStart");
			mPlayer.start();
		}
	}

	@Override
	protected void su_originalPause() {
		if (mPlayer != null) {
			LogUtil.d("SohuPlayer-->su_originalPause");
			mPlayer.pause();
		}
	}

	@Override
	protected int su_originalGetDuration() {
		// Despite its name this holds the duration; it is 0 when no fragment is held.
		int currentTime = 0;
		if (mPlayer != null) {
			currentTime = mPlayer.getDuration();
			LogUtil.d("SohuPlayer-->su_originalGetDuration-->status-->"
					+ mCurrentStatus + "-->time-->" + currentTime);
		}

		return currentTime;
	}

	@Override
	protected int su_originalGetCurrentPosition() {
		int currentTime = 0;

		if (mPlayer != null) {
			currentTime = mPlayer.getCurrentPosition();
		}
		return currentTime;
	}

	@Override
	protected void su_originalReset() {
		// Reset releases the fragment but keeps the reference, unlike release, so later forwarding
		// calls still reach the same fragment object.
		LogUtil.d("SohuPlayer-->su_originalReset");
		if (mPlayer != null) {
			mPlayer.onRelease();
		}
	}

	@Override
	protected boolean isLive() {
		// This player always reports itself as not live.
		return false;
	}

	@Override
	public void releaseNoRecycle() {
		// Same as release here; no separate no-recycle path exists.
		release();
	}

	@Override
	public void release() {

		// After this mPlayer is null, so forwarding calls are skipped until initPlayer finds the
		// fragment again.
		if (mPlayer != null) {
			LogUtil.d("SohuPlayer-->release");
			mPlayer.onRelease();
			mPlayer = null;
		}
		super.release();
	}

	@Override
	public void recycle() {
		LogUtil.d("SohuPlayer-->recycle");
		// Recycle releases the fragment but keeps mPlayer, clears only the FragmentManager
		// reference and does not call super.
		if (mPlayer != null) {
			mPlayer.onRelease();
		}
		mFragmentManager = null;
	}

	@Override
	public void setLooping(boolean looping) {
		if (mPlayer != null) {
			// Whatever the looping value, this only calls setRetainInstance(true), which keeps the
			// fragment instance across activity re-creation.
			mPlayer.setRetainInstance(true);
		}
	}

	@Override
	public int getVideoHeight() {
		
		// Both size getters return 0 while no fragment is held.
		return mPlayer!=null?mPlayer.getVideoHeight():0;
	}

	@Override
	public int getVideoWidth() {
		return mPlayer!=null?mPlayer.getVideoWidth():0;
	}

	public class SohuPlayerListener implements ISohuTVPlayerCallback {

		@Override
		public void OnSeekCompleteListener() {
			LogUtil.d("SohuPlayer-->onSeekComplete");
			notifyOnSeekComplete();
		}

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			LogUtil.d("SohuPlayer-->onBufferingUpdate-->percent-->" + percent);
			notifyOnBufferingUpdate(percent);
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			LogUtil.d("SohuPlayer-->onCompletion");
			// Completion is wrapped in a Runnable so the ad event listener decides when
			// notifyOnCompletion runs; without a listener it runs at once on the callback's
			// thread.
			Runnable technologyTask = new Runnable() {
				@Override
				public void run() {
					notifyOnCompletion();
				}
			};
			if (mMironoAdEventListener != null) {
				mMironoAdEventListener.onCompletion(technologyTask);
			} else {
				technologyTask.run();
			}

		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			LogUtil.d("SohuPlayer-->onError-->what-->" + what + "-->extra-->"
					+ extra);

			// With a listener set, its result is returned and notifyOnError is not called here;
			// the player argument passed on is null.
			return mMironoAdEventListener != null ? mMironoAdEventListener
					.onError(null, what, extra) : notifyOnError(what, extra);
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			LogUtil.d("SohuPlayer-->onInfo-->what-->" + what + "-->extra-->"
					+ extra);
			// The listener is told first, but the return value always comes from notifyOnInfo.
			if (mMironoAdEventListener != null) {
				mMironoAdEventListener.onInfo(what, extra);
			}
			return notifyOnInfo(what, extra);
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			LogUtil.d("SohuPlayer-->onPrepared");
			// Status becomes Prepared at once, even when the ad listener delays notifyOnPrepared.
			mCurrentStatus = IPlayer.Status.Prepared;
			Runnable technologyTask = new Runnable() {
				@Override
				public void run() {
					notifyOnPrepared();
				}
			};
			if (mMironoAdEventListener != null) {
				mMironoAdEventListener.onPrepared(technologyTask);
			} else {
				technologyTask.run();
			}
		}

		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			LogUtil.d("SohuPlayer-->onVideoSizeChanged");
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			LogUtil.d("SohuPlayer-->surfaceChanged");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			LogUtil.d("SohuPlayer-->surfaceCreated");
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			LogUtil.d("SohuPlayer-->surfaceDestroyed");
		}
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		if(mPlayer!=null){
			// Only the left value is used, rounded to an int: 0.4f gives 0 and 0.5f gives 1, so
			// values in 0..1 reach the fragment as 0 or 1.
			mPlayer.setVolume(Math.round(leftVolume));
		}
	}

	@Override
	protected void su_originalPrepare(Ad ad) {
		// Nothing happens, and no error is reported, when no fragment is held.
		if (mPlayer != null) {
			try {
				String playUrl = ad.getPlayUrl();
				LogUtil.d("SohuPlayer-->su_originalPrepare-->url-->" + playUrl);
				mPlayer.setVideoParam(playUrl);
			} catch (Exception e) {
				LogUtil.d("SohuPlayer-->su_originalPrepare-->exception-->"
						+ e.toString());
				// Any exception while reading the play URL or handing it to the fragment is
				// reported as MEDIA_ERROR_UNKNOWN with extra 0.
				notifyOnError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}

	}
}
