package com.lansatec.api;

import android.util.Pair;

import java.util.List;
import java.util.Map;

public interface HdpApi extends Api {
    boolean isOpenShafaAddCustomChannel();

    /** The viewer's province, once known; null before. */
    String getRegion();

    /** The programme on air now, or null while the channel's programme guide is not loaded. */
    String getCurrentEpg(String epgId);

    /** The programme on air now and the next one. */
    Pair<String, String> getCurrentEpgWithNext(String epgId);

    boolean isBindLifecycleToStop();

    /** Whether channels can be played back (time shift). */
    boolean enablePlayback();

    /** Whether the channel's programme guide of each day (yyyyMMdd) is ready. */
    boolean isEpgReady(String epgId, String... days);

    /** The channel's programmes on the days (yyyyMMdd): start time (s) and title. */
    List<Pair<Long, String>> getChannelEpgWithTimeList(String epgId, String[] days);

    /** How many days, from today, can be played back. */
    int getPlaybackSupportDayNumber();

    /** Makes the channel's programme guide ready for the time shift: loads it unless it is loaded or loading. */
    void readyOrDownloadTimeShiftEpg(String epgId);

    boolean hasNextTimeShiftOnCompletion(int num, String playback, long offset);

    void stopResolveUrl();

    List<String> parseChannelSourceList(String profile, int num, List<String> urls);

    /**
     * Takes the same channel number and source address as getOriginalUrl.
     */
    boolean isShopChannel(int num, String url);

    /** The address to play for a channel source, with the request headers it needs. */
    Pair<String, Map<String, String>> getOriginalUrl(int num, String url);

    /** The address that plays the channel back from a time (ms). */
    Pair<String, Map<String, String>> getPlaybackUrl(int num, String playback, long time);

    boolean isOpenPlayErrorChangeFirstSource();

    /** The voice keywords of the channels, as JSON: {"allChannels": [{"targetKey", "fuzzyWord"}]}. */
    String getVoiceKeywords();

    /** Whether the points tasks and shop are held back for an app older than the configured version. */
    boolean isOpenShopTaskUpgradeCheck();

    /** Whether copyright blocking applies to the channel (-1: to any channel). */
    boolean inspectBlock(int num, boolean checkAll);

    /** Where the viewer is (province, city, country), once known; null before. */
    Map<String, String> getRegionInfo();

    /** The address to download the app's apk from. */
    String rewriteApkDownloadUrl(String url);
}
