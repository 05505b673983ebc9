package com.belsalio.sdk.core.base.interfaces;

/**
 * 类描述： startup 广告显示时对外播放与退出回调
 */
public interface IAdStartupListener {

    /**
     * 可以开始播放媒资
     */
    void onAdEnd();

    /**
     * back按键按下，退出遥控器界面
     */
    void onAdBack();
}
