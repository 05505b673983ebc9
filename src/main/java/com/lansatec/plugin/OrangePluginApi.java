/*
 * Answers the app's stream, guide, region and device questions from fields that server requests
 * started in the constructor fill, so each getter gives null or its initial value until its
 * response arrives. Guides are fetched per epg id on first use and cached in guides, while
 * loadingGuides lets only one request per id run and frees the id on error so a later call
 * retries. Many switches return fixed constants; the two low-memory ones follow the system's
 * low-RAM flag.
 */
package com.lansatec.plugin;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Pair;

import com.brironex.app.model.ServerResultWrapper;
import com.lansatec.api.AspectApi;
import com.lansatec.api.CompatibilityApi;
import com.lansatec.api.OrangeApi;
import com.lansatec.app.model.entity.UpdateBlockModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import api.ServerApi;
import observer.ResultObserver;
import util.AppLogger;
import util.PlayerFlags;

/**
 * The plugin that the @Plugin annotations of OrangeApi, CompatibilityApi and AspectApi name ("hdp.jar"): stream
 * addresses, the programme guides, the viewer's region, voice keywords, feature switches and the device
 * compatibility flags. What comes from the server is loaded in the background and answered from memory, so that no
 * caller waits on the network.
 */
public class OrangePluginApi implements OrangeApi, CompatibilityApi, AspectApi {
    private static final String TAG = AppLogger.tag("OrangePluginApi");
    private static final String VOL_SCHEME = "vol://";
    private static final String SHOP_SCHEME = "shop://";
    private static final String PCDN_TAG = "$pcdn";

    private final Context context;
    private final ServerApi api;
    /**
     * Epg id to its one-day guide, keyed by a start time in zero-padded HH:mm form.
     */
    private final Map<String, Map<String, String>> guides = new ConcurrentHashMap<>();
    /**
     * Epg ids whose request was sent and has not failed; a false result from add stops a second
     * request for the same id.
     */
    private final Set<String> loadingGuides = ConcurrentHashMap.newKeySet();
    /**
     * Written by the response callbacks and read by callers on other threads, hence volatile; it
     * stays null until its response comes.
     */
    private volatile String region;
    private volatile Map<String, String> location;
    private volatile UpdateBlockModel blocks;
    /**
     * An empty channel list until the server's keywords arrive, so callers get a value before the
     * server answers.
     */
    private volatile String voiceKeywords = "{\"allChannels\":[]}";

    public OrangePluginApi(Context context) {
        // The application context is kept rather than the one passed in, so a screen handed to the
        // constructor is not held after it closes.
        this.context = context.getApplicationContext();
        api = ServerApi.create(context);
        // Nothing here handles a failed request, so on failure the field keeps its initial value.
        api.getLocation().map(ServerResultWrapper::transformer).subscribe(new ResultObserver<Map<String, String>>() {
            @Override
            public void onNext(Map<String, String> location) {
                // The region is the "province" entry alone; the whole map is kept for
                // getRegionInfo.
                region = location.get("province");
                OrangePluginApi.this.location = location;
            }
        });
        api.getBlocks().map(ServerResultWrapper::transformer).subscribe(new ResultObserver<UpdateBlockModel>() {
            @Override
            public void onNext(UpdateBlockModel loaded) {
                blocks = loaded;
            }
        });
        api.getVoiceKeywords().map(ServerResultWrapper::transformer).subscribe(new ResultObserver<Object>() {
            @Override
            public void onNext(Object keywords) {
                voiceKeywords = keywords.toString();
            }
        });
    }

    @Override
    public String parseVolChannel(String volLink) {
        return volLink != null && volLink.startsWith(VOL_SCHEME) ? volLink.substring(VOL_SCHEME.length()) : null;
    }

    @Override
    public String getPcdnTag() {
        return PCDN_TAG;
    }

    @Override
    public boolean isOpenShafaAddCustomChannel() {
        return false;
    }

    @Override
    public String getRegion() {
        return region;
    }

    @Override
    public boolean inspectBlock(int num, boolean checkAll) {
        UpdateBlockModel blocks = this.blocks;
        // Until the block list arrives, no number counts as blocked.
        if (blocks == null || blocks.getBlockNums() == null) return false;
        // A negative number asks whether anything is blocked at all, and only when checkAll is
        // set: with blocks {5}, num -1 gives true with checkAll and false without it.
        return num < 0 ? checkAll && !blocks.getBlockNums().isEmpty() : blocks.getBlockNums().contains(num);
    }

    @Override
    public Map<String, String> getRegionInfo() {
        return location;
    }

    /** The apks download from where the configuration says. */
    @Override
    public String rewriteApkDownloadUrl(String url) {
        return url;
    }

    @Override
    public boolean isDisableForceUpgrade() {
        return false;
    }

    @Override
    public String getCurrentEpg(String epgId) {
        return getCurrentEpgWithNext(epgId).first;
    }

    @Override
    public Pair<String, String> getCurrentEpgWithNext(String epgId) {
        Map<String, String> guide = guide(epgId);
        // Zero-padded HH:mm strings sort as text in time order ("09:30" before "10:00"), so
        // compareTo below acts as a time comparison.
        String now = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        String current = null;
        String next = null;
        // Current ends as the last entry at or before now in the map's iteration order, next as
        // the first entry after now; with 08:00, 12:00, 20:00 iterated in that order at 13:05,
        // current is the 12:00 one and next the 20:00 one.
        for (Map.Entry<String, String> programme : guide.entrySet()) {
            if (programme.getKey().compareTo(now) <= 0) {
                current = programme.getValue();
            } else if (next == null) {
                next = programme.getValue();
            }
        }
        // A half is null when the guide is empty or not loaded yet, or when no programme falls on
        // that side of now.
        return new Pair<>(current, next);
    }

    /** The channel's guide as far as it is loaded; the first call starts loading it. */
    private Map<String, String> guide(String epgId) {
        // A null id gets an empty guide and starts no request.
        if (epgId == null) return new ConcurrentHashMap<>();
        Map<String, String> guide = guides.get(epgId);
        // Only the first caller's add succeeds, so callers at the same time start one request;
        // after loading the id stays in loadingGuides, but guides.get finds the guide first.
        if (guide == null && loadingGuides.add(epgId)) {
            api.getEpg(epgId).map(ServerResultWrapper::transformer).subscribe(new ResultObserver<Map<String, String>>() {
                @Override
                public void onNext(Map<String, String> loaded) {
                    guides.put(epgId, loaded);
                }

                @Override
                public void onError(Throwable e) {
                    AppLogger.error(TAG, "no guide for " + epgId + ": " + e);
                    // Freeing the id lets the next call for this channel try again.
                    loadingGuides.remove(epgId);
                }
            });
        }
        // The caller gets an empty map until the response lands; a later call sees the loaded
        // guide.
        return guide == null ? new ConcurrentHashMap<>() : guide;
    }

    @Override
    public boolean enablePlayback() {
        return true;
    }

    /** The guide is one day that repeats, so every day of a channel is ready once its guide is loaded. */
    @Override
    public boolean isEpgReady(String epgId, String... days) {
        return epgId != null && guides.containsKey(epgId);
    }

    @Override
    public List<Pair<Long, String>> getChannelEpgWithTimeList(String epgId, String[] days) {
        // Each day string is put before an HH:mm key, so days must be in yyyyMMdd form; the parsed
        // local time is divided down to seconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH:mm", Locale.getDefault());
        List<Pair<Long, String>> programmes = new ArrayList<>();
        // The same guide repeats for every day, so n days give n copies of its entries, in day
        // order and in the map's order within a day.
        for (String day : days) {
            for (Map.Entry<String, String> programme : guide(epgId).entrySet()) {
                try {
                    programmes.add(new Pair<>(format.parse(day + programme.getKey()).getTime() / 1000, programme.getValue()));
                } catch (ParseException e) {
                    // A key that does not parse is logged and skipped instead of failing the whole
                    // list.
                    AppLogger.error(TAG, "bad start time in the guide of " + epgId + ": " + programme.getKey());
                }
            }
        }
        return programmes;
    }

    @Override
    public int getPlaybackSupportDayNumber() {
        return 1;
    }

    @Override
    public void readyOrDownloadTimeShiftEpg(String epgId) {
        // Only starts the guide request when needed; later calls pick up the result.
        guide(epgId);
    }

    @Override
    public boolean isBindLifecycleToStop() {
        return false;
    }

    /** Playback goes on after a programme while the shifted time is still more than a minute behind live. */
    @Override
    public boolean hasNextTimeShiftOnCompletion(int num, String playback, long offset) {
        // The offset is compared as a millisecond time: now minus 90 s gives true, now minus 30 s
        // gives false, and 0 or less gives false.
        return offset > 0 && System.currentTimeMillis() - offset > 60_000L;
    }

    @Override
    public void stopResolveUrl() {
        // Addresses are resolved at once, so no resolution is ever pending.
    }

    @Override
    public List<String> parseChannelSourceList(String profile, int num, List<String> urls) {
        // A new list, so changes to the result do not reach the caller's list.
        return new ArrayList<>(urls);
    }

    @Override
    public boolean isShopChannel(int num, String url) {
        return url != null && url.startsWith(SHOP_SCHEME);
    }

    @Override
    public Pair<String, Map<String, String>> getOriginalUrl(int num, String url) {
        return new Pair<>(url, null);
    }

    @Override
    public Pair<String, Map<String, String>> getPlaybackUrl(int num, String playback, long time) {
        // The time in ms becomes seconds and joins with & when the address already has a query:
        // "a?x=1" and 5000 give "a?x=1&starttime=5", with no headers.
        return new Pair<>(playback + (playback.contains("?") ? "&" : "?") + "starttime=" + time / 1000, null);
    }

    @Override
    public boolean isOpenPlayErrorChangeFirstSource() {
        return false;
    }

    @Override
    public String getVoiceKeywords() {
        return voiceKeywords;
    }

    @Override
    public boolean isOpenShopTaskUpgradeCheck() {
        return true;
    }

    @Override
    public void aspectAtLaunch() {
        // The launch hook of the plugin: nothing of the app needs to be woven in at launch.
    }

    @Override
    public boolean supportMediaCodec() {
        return true;
    }

    @Override
    public boolean enabledAndroidMedia() {
        return false;
    }

    @Override
    public boolean enableMediaLightweightRelease() {
        return enabledLowDeviceMode();
    }

    @Override
    public boolean enableLivePlaySingleScheduler() {
        return enabledLowDeviceMode();
    }

    @Override
    public boolean enableFixedThreadPool() {
        return false;
    }

    @Override
    public boolean enabledTextureView() {
        return false;
    }

    @Override
    public boolean enabledLowDeviceMode() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager counts as not low on memory.
        return manager != null && manager.isLowRamDevice();
    }

    @Override
    public int getPlayerTypeBySource(String url) {
        // The url is not looked at: 1 when PlayerFlags.isAndroidMedia() holds, else 0.
        return PlayerFlags.isAndroidMedia() ? 1 : 0;
    }
}
