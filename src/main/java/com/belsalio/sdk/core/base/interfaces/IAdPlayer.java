/*
 * Wraps the real media player behind original* calls. AdBasePlayerController.init passes itself to
 * originalInit as both operation handler and event listener, then forwards its own on* operations
 * to the matching original* methods.
 */
package com.belsalio.sdk.core.base.interfaces;

import android.content.Context;

public interface IAdPlayer
{
  public abstract void originalInit(Context context, IAdPlayerOperationHandler operationHandler, IAdPlayerEventListener eventListener);

  public abstract void originalPrepareUrl(String videoUrl);

  public abstract void originalPrepare(String videoUrl);

  public abstract int originalGetDuration();

  public abstract int originalGetCurrentPosition();

  public abstract void originalStart();

  public abstract void originalPause();

  public abstract void originalStop();

  public abstract void originalReset();

  public abstract void originalSeek(int position);

  public abstract boolean isAutoPushCurrentPosition();
}
