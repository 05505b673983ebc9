package com.belsalio.sdk.core.controller;

import android.content.Context;

import com.belsalio.sdk.core.Utils.Lg;
import com.belsalio.sdk.core.base.AdEvent;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerController;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerEventListener;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerOperationHandler;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;

import java.util.Map;

/**
 * Sits between the caller and the wrapped IAdPlayer. Operation-handler calls are forwarded to the
 * player's original* methods, and the player reports back through the event-listener methods. init
 * must come first; after release the player is null, so forwarding calls do nothing and
 * getDuration and getCurrentPosition return 0. A prepared task from the player either runs at once
 * or waits for onCountComplete, depending on mIsPlayerLoading.
 */
abstract class AdBasePlayerController implements IAdPlayerController, IAdPlayerOperationHandler, IAdPlayerEventListener
{
  protected IAdPlayer mAdPlayer = null;
  protected IAdPlayerUIController mAdPlayerUIController = null;
  protected AdRegister mAdRegister = null;

  /**
   * While true, onPrepared only stores its task. It is false by default and only read here;
   * subclasses can set it.
   */
  protected boolean mIsPlayerLoading = false;
  /**
   * Last task from onPrepared. onCountComplete runs it, and onReset clears it.
   */
  private Runnable mPrepareTask;

  @Override
  public void init(Context ctx, IAdPlayer adPlayer, IAdPlayerUIController adUIController, AdRegister adRegister)
  {

    mAdPlayer = adPlayer;
    mAdPlayerUIController = adUIController;
    mAdRegister = adRegister;
    // The player receives this object twice, as operation handler and event listener. A null
    // adPlayer throws NullPointerException here.
    mAdPlayer.originalInit(ctx, this, this);

  }

  @Override
  public void release()
  {
    Lg.d("AdBasePlayerController , release()");
    // mAdRegister is not cleared by release.
    mAdPlayer = null;
    mAdPlayerUIController = null;
  }

  @Override
  public void onPrepare(String videoUrl, final Map<String, String> extMaps)
  {
    Lg.d("AdBasePlayerController , onPrepare() , extMaps = " + extMaps);
    if (mAdPlayer != null)
    {


      // extMaps is only logged and is not passed to the player.
      mAdPlayer.originalPrepare(videoUrl);


    }
  }

  @Override
  public void onPrepareUrl(String videoUrl)
  {
    Lg.d("AdBasePlayerController , onPrepareUrl() , playUrl = " + videoUrl);
    if (mAdPlayer != null)
    {
      mAdPlayer.originalPrepareUrl(videoUrl);
    }
  }

  @Override
  public void onStart(int previousPosition)
  {
    Lg.d("AdBasePlayerController , onStart(int pos) , pos = " + previousPosition);
    if (mAdPlayer != null)
    {
      // previousPosition is only logged; no seek happens before the start.
      mAdPlayer.originalStart();
    }
  }

  @Override
  public void onStart()
  {
    Lg.d("AdBasePlayerController , onStart()");
    if (mAdPlayer != null)
    {
      mAdPlayer.originalStart();

    }
  }

  @Override
  public void onPause(boolean bShowUI)
  {
    Lg.d("AdBasePlayerController , onPause()");
    if (mAdPlayer != null)
    {
      // bShowUI is ignored.
      mAdPlayer.originalPause();


    }
  }

  @Override
  public void onStop()
  {
    Lg.d("AdBasePlayerController , onStop()");
    if (mAdPlayer != null)
    {
      mAdPlayer.originalStop();


    }
  }

  @Override
  public void onSeek(int timeMS)
  {
    if (mAdPlayer != null)
    {
      mAdPlayer.originalSeek(timeMS);


    }
  }

  @Override
  public int getDuration()
  {
    return mAdPlayer != null ? mAdPlayer.originalGetDuration() : 0;
  }

  @Override
  public int getCurrentPosition()
  {
    return mAdPlayer != null ? mAdPlayer.originalGetCurrentPosition() : 0;
  }

  @Override
  public boolean onKeyDown(int vkCode)
  {
    return false;
  }

  @Override
  public void onReset()
  {
    Lg.d("AdBasePlayerController , onReset()");
    if (mAdPlayer != null)
    {
      mAdPlayer.originalReset();
    }
    // Cleared so that an onCountComplete after a reset runs no task from an earlier prepare.
    mPrepareTask = null;
  }

  @Override
  public void onPrepared(Runnable externTask)
  {
    Lg.d("AdBasePlayerController , onPrepared(Runnable appListenerTask) , mIsPlayerLoading = " + mIsPlayerLoading);
    // The task is stored even when it runs now. For example, with mIsPlayerLoading false it runs
    // here, and a later onCountComplete runs it again.
    mPrepareTask = externTask;
    if (externTask != null && !mIsPlayerLoading)
    {
      externTask.run();

    }
  }

  /**
   * Runs the stored prepared task. It does nothing if no onPrepared has stored one since the last
   * reset.
   */
  public void onCountComplete()
  {
    Lg.d("AdBasePlayerController , onCountComplete()");
    if (mPrepareTask != null)
    {
      mPrepareTask.run();

    }
  }

  @Override
  public void onCompletion(Runnable externTask)
  {
    Lg.d("AdBasePlayerController , onCompletion(Runnable appListenerTask)");
    if (externTask != null)
    {
      externTask.run();
    }
    else
    {
      // With no task from the player, the UI controller gets a LOADING / AD_END event.
      notifyAdEvent(new AdEvent(AdEvent.AdType.LOADING, AdEvent.AdStatus.AD_END));
    }

  }

  @Override
  public boolean onInfo(int what, int extra)
  {
    return false;
  }

  @Override
  public boolean onError(Runnable externTask, int what, int extra)
  {
    // externTask is not run, and false is returned for every code.
    return false;
  }

  @Override
  public void onPositionChanged(int currentPos)
  {

  }

  /**
   * The event is dropped when no UI controller is set, which is the case before init and after
   * release.
   */
  protected void notifyAdEvent(AdEvent adEvent)
  {

    if (mAdPlayerUIController != null)
    {
      mAdPlayerUIController.onAdEvent(adEvent);
    }
  }
}
