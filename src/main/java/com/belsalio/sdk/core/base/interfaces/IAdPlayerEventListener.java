/*
 * Callbacks that the wrapped player raises back to the controller. AdBasePlayerController stores
 * the Runnable from onPrepared or runs it at once, and runs the one from onCompletion.
 */
package com.belsalio.sdk.core.base.interfaces;

/**
 * 类描述： 实际的播放器事件回调
 * 由AdPlayerController实现，并在originalInit时提供给播放器
 */
public interface IAdPlayerEventListener {
    /**
     * 底层播放器开始缓冲
     */
    public final static int MEDIA_INFO_BUFFERING_START=701;

    /**
     * 底层播放器结束缓冲
     */
    public final static int MEDIA_INFO_BUFFERING_END=702;

    /**
     * 媒体预装载完毕
     */
    void onPrepared(Runnable externTask);

    /**
     * 媒体播放完毕
     */
    void onCompletion(Runnable externTask);

    /**
     * 媒体播放时报错
     */
    boolean onError(Runnable externTask,int what,int extra);

    /**
     * AdBasePlayerController ignores position updates.
     */
    void onPositionChanged(int currentPos);

    /**
     * 播放器内部消息（系统播放器内部消息）
     */
    boolean onInfo(int what,int extra);

}
