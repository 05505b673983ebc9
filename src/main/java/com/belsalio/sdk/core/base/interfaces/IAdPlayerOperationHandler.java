/*
 * Player commands issued during ad playback. AdBasePlayerController forwards each one to the
 * wrapped IAdPlayer, but only while a player is set.
 */
package com.belsalio.sdk.core.base.interfaces;

import java.util.Map;

/**
 * 类描述：  广告播放时播放器操作行为响应
 * 媒资端播放器监听此接口用以与AdPlayerUIController协调各种对播放器的
 * 操作指令
 */
public interface IAdPlayerOperationHandler
{

  public abstract void onPrepare(String videoUrl, Map<String, String> extMaps);

  public abstract void onPrepareUrl(String videoUrl);

  public abstract void onStart(int previousPosition);

  public abstract void onStart();

  public abstract int getCurrentPosition();

  public abstract int getDuration();

  /**
   * AdBasePlayerController ignores this flag.
   */
  public abstract void onPause(boolean isAllowShowAd);

  public abstract void onStop();

  public abstract void onReset();

  public abstract void onSeek(int position);

  /**
   * AdBasePlayerController returns false for every key.
   */
  public abstract boolean onKeyDown(int keyCode);
}
