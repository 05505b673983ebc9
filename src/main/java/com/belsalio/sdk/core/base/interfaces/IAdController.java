/*
 * Declares the main ad controller contract: registering with a key and domain (optionally with a
 * user and password), looking up ad positions by position name with optional channel, program and
 * extra fields, showing position, startup and exit ads, building ad-put and player-ad URLs, and
 * setting up and releasing player ads. It fixes signatures only and enforces no order of calls.
 */
package com.belsalio.sdk.core.base.interfaces;

import android.content.Context;
import android.view.ViewGroup;

import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.view.ExitAdView;

import java.util.List;

/**
 * 类描述： 主控制器接口
 */
public interface IAdController
{
    /**
     * Int play-type value. getPlayerAdUrl and initPlayerAd take playType as an int, while
     * getAdInfos and showAd take it as a String.
     */
    public static final int PLAY_TYPE_EPG = 1;

    public static final int PLAY_TYPE_LIVE = 2;

    void release();

    List<AdPos> getAdInfos(String pos);

    List<AdPos> getAdInfos(String pos, String channelId, String programId, String playType, String extField1, String extField2);

    boolean register(String key, String domain);

    boolean register(String key, String domain, String user, String password);

    void open(MediaInfo media, Context ctx, String pos);

    void showAd(String pos, Context ctx, ViewGroup bkgVg, String channelId, String programId, String playType, String extField1, ExitAdView.OnItemClickListener onItemClickListener);

    List<MediaInfo> getApkExitAdInfos(String adType);

    IAdHomeEpgOperationHandler getHomeEpgOperationHandler();

    IAdEpgOperationHandler getEpgOperationHandler();

    boolean showApkStartAd(ViewGroup bkgVg, IAdStartupListener listener, boolean bLoadAd);

    String getAdPutUrl(String adType, String channelId, String programId, String adTitle, String extField1, String extField2, String extField3, String extField4, String extField5, String extField6, String extField7, String extField8, String extField9, String extField10, String extField11, String extField12, String extField13, String extField14, String extField15, String extField16, String extField17, String extField18, String extField19, String extField20, String extField21, String extField22, String extField23);

    void updateApkStartAd(Context ctx);

    String getAdVersion();

    String getPlayerAdUrl(int playType, String channelId, String programId, String channelName, String fatherCategoryId, boolean isH265);

    /**
     * Takes the same player and UI-controller types that AdBasePlayerController.init joins to each
     * other.
     */
    void initPlayerAd(int playType, Context ctx, IAdPlayer adPlayer, IAdPlayerUIController adUIController);

    void releasePlayerAd();

    AdRegister getAdRegister();


}
