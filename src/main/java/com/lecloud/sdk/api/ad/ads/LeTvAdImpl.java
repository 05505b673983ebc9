/*
 * Runs the ad flow for a player. init checks that two config files are in the assets and starts
 * ArkAdManager in the background. getAdData fetches an ad list, and combineAds asks a server to
 * join the items' media URLs into one stream. Accepted items become adItems, their durations are
 * summed into totalDuration, and the combined URL goes to the listener under event 7003. The
 * player then feeds positions to adTime, which maps each position to an ad index and drives
 * AdStatusManager start and complete callbacks at each boundary. Every failure goes through
 * notifyError with status 80001.
 */
package com.lecloud.sdk.api.ad.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.lecloud.sdk.api.ad.ILeTvAd;
import com.lecloud.sdk.api.ad.ILeTvAdContext;
import com.lecloud.sdk.api.ad.entity.AdCombineInfo;
import com.lecloud.sdk.api.ad.request.AdCombineRequest;
import com.lecloud.sdk.api.ad.request.AdDataRequest;
import com.lecloud.sdk.http.request.HttpRequest;
import com.letv.adlib.managers.status.ad.AdStatusManager;
import com.letv.adlib.model.ad.common.AdInfo;
import com.letv.adlib.model.ad.common.CommonAdItem;

import lombok.SneakyThrows;

import java.io.IOException;
import java.util.ArrayList;

public final class LeTvAdImpl extends BaseLeTvAd implements ILeTvAd {

    private final String tag = "LeTvAd";
    /**
     * Only the items the combine server accepted, in sent order; stays null until a combine
     * succeeds.
     */
    ArrayList<CommonAdItem> adItems;
    public String mark;
    private ILeTvAdContext adContext;
    /**
     * 广告的总时长
     */
    int totalDuration = 0;

    /**
     * Index of the ad now playing, or -1 before the first adTime change. totalDuration above is
     * the sum of the accepted items' durations and bounds the positions adTime accepts.
     */
    private int currentIndex = -1;
    public String version = "4.1.1";
    ArrayList<String> adUrls;
    /**
     * Tracks the ad at the current index; while it is null, the pause, resume, error and complete
     * calls do nothing.
     */
    private AdStatusManager statusManager;
    public String suffix = "";

    public LeTvAdImpl(ILeTvAdContext adContext) {
        super(adContext);
        this.adContext = adContext;
    }

    @Override
    @SneakyThrows
    public void init(Context context, Bundle bundle) throws IOException {
        // Lists the root folder of the app's assets.
        String[] files = context.getAssets().list("");
        boolean flag = false;
        // flag becomes true only when both arkapsconf.json and sdkconfig.xml are present.
        for (int i = 0; i < files.length; i++) {
            if (files[i].equals("arkapsconf.json")) {
                for (int j = 0; j < files.length; j++) {
                    if (files[j].equals("sdkconfig.xml")) {
                        flag = true;
                        assetsReady = true;
                        break;
                    }
                }
                break;
            }
        }
        if (!flag) {
            throw new Exception(
                    "there're no assets files arkapsconf.json and sdkconfig.xml");
        }
        // The SDK init runs on a worker thread, so init returns before it is done.
        new AdInitAsyncTask(bundle, context).execute();
    }

    /**
     * Positions below 0 or above totalDuration are ignored.
     */
    @Override
    public void adTime(int currentTimeMillis) {
        if (adItems != null) {
            if (currentTimeMillis >= 0 && currentTimeMillis <= totalDuration) {
                // Acts only when the index changes. With durations 5 and 10, position 3 gives
                // index 0 and position 12 gives index 1, because 12 is above 5 and at most 15.
                if (currentIndex != getAdIndex(currentTimeMillis)) {
                    currentIndex = getAdIndex(currentTimeMillis);
                    // A non-null manager means an earlier ad was started, so its completion is
                    // reported first. For an index that is neither the first nor the last, the
                    // manager is rebuilt for the previous item before that report.
                    if (statusManager != null) {
                        if (currentIndex > 0 && currentIndex < adItems.size() - 1) {
                            statusManager = new AdStatusManager(adItems.get(currentIndex - 1));
                        }
                        onAdPlayComplete();
                    }
                    // An index equal to the list size keeps the old manager.
                    if (currentIndex < adItems.size()) {
                        statusManager = new AdStatusManager(adItems.get(currentIndex));
                    }
                    onAdPlayStart();
                }
            }
        }
    }

    @Override
    public void onAdLoadError() {
        if (statusManager != null) {
            statusManager.onAdLoadError();
        }
    }

    /**
     * Nothing is reported until adTime has set an index.
     */
    @Override
    public void onAdPlayStart() {
        if (currentIndex != -1) {
            if (statusManager != null) {
                statusManager.onAdPlayStart();
            }
        }
    }

    @Override
    public void onAdResumed() {
        if (statusManager != null) {
            statusManager.onAdResumed();
        }
    }

    @Override
    public void clickAd() {
    }

    @Override
    public void onAdPaused() {
        if (statusManager != null) {
            statusManager.onAdPaused();
        }
    }

    @Override
    public void onAdPlayComplete() {
        if (statusManager != null) {
            statusManager.onAdPlayComplete();
        }
    }

    /**
     * On a null ad context the listener gets event 7001 and no request is made.
     */
    @Override
    public void getAdData(Bundle bundle) {
        // Durations and the current index restart with each load so a reused instance does not
        // add to the previous total or keep the previous set's item.
        totalDuration = 0;
        currentIndex = -1;
        if (this.adContext == null) {
            // 没有context内容
            notifyError(7001);
        } else {
            if (bundle != null) {
                // mark is sent later with the combine request; a null bundle keeps the mark from
                // the last call.
                mark = bundle.getString("mark");
            }
            AdDataRequest dataRequest = new AdDataRequest();
            dataRequest.setAdContext(this.adContext);
            dataRequest.setAdRequestListener(new AdRequestListener() {
                @Override
                public void preLog(String url, int type) {
                    if (adListener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(StatisticsDefine.ParamKey.TAG_AD_LOG,
                                new AdLogInfo(StatisticsDefine.TAG_AD_LOAD_GET, url, type));
                        adListener.onAdEvent(StatisticsDefine.EVENT_ID_AD_OPERATION, bundle);
                    }
                }

                @Override
                public void afterLog(HttpRequest httpRequest, String url, Object obj) {
                    if (adListener != null) {
                        AdInfo adInfo = null;
                        if (obj != null)
                            adInfo = ((AdInfo) obj);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(StatisticsDefine.ParamKey.TAG_AD_LOG,
                                new AdLogInfo(StatisticsDefine.TAG_AD_LOAD_ET,
                                        httpRequest, url, adInfo));
                        adListener.onAdEvent(StatisticsDefine.EVENT_ID_AD_OPERATION, bundle);
                    }
                }
            });
            dataRequest.setOnResultListener(new HttpRequest.OnResultListener() {
                @Override
                public void OnRequestResult(HttpRequest httpRequest, Object obj) {
                    if (obj != null) {
                        // This local list shadows the field; the field is set only after the
                        // combine step.
                        final ArrayList<CommonAdItem> adItems = ((AdInfo) obj).adList;
                        // An empty list and a missing result both end in event 7000.
                        if (adItems.size() > 0) {
                            // 获取到了广告内容,
                            combineAds(adItems);
                        } else {
                            // 广告内容长度为0，返回
                            notifyError(7000);
                        }
                    } else {
                        // 在获取广告内容的环节出错
                        notifyError(7000);
                    }
                }
            });
            dataRequest.executeOnPoolExecutor();
        }
    }

    /**
     * Adds up durations in order and returns the first index whose running end is at or above the
     * position. With durations 5 and 10, position 5 gives 0 and position 20 gives the list size.
     * It returns 0 when there are no items.
     */
    private int getAdIndex(int currentTimeMillis) {
        if (adItems != null) {
            int totalTimeMillis = 0;
            for (int i = 0; i < adItems.size(); i++) {
                totalTimeMillis += adItems.get(i).duration;
                if (currentTimeMillis <= totalTimeMillis) {
                    return i;
                }
            }
            return adItems.size();
        }
        return 0;
    }

    /**
     * Subtracts the durations of the ads before the current one, times 1000, from the play
     * position. With durations 5 and 10, currentIndex 1 and playPosition 7000, the result is 7000
     * - 5000 = 2000; the cast drops any fraction.
     */
    public int getAdOffset(double playPosition) {
        if (adItems != null) {
            int totalTimeMillis = 0;
            for (int i = 0; i < currentIndex; i++) {
                if (i < adItems.size()) {
                    totalTimeMillis += adItems.get(i).duration;
                }
            }
            return (int) (playPosition - totalTimeMillis * 1000);
        }
        return 0;
    }

    private class AdInitAsyncTask extends AsyncTask<String, Integer, Boolean> {
        Bundle bundle;
        Context context;

        public AdInitAsyncTask(Bundle bundle, Context context) {
            this.bundle = bundle;
            this.context = context;
        }

        /**
         * Runs on an AsyncTask worker thread, so the listener receives the init event off the main
         * thread.
         */
        @Override
        protected Boolean doInBackground(String... args) {
            boolean initialized;
            Config.getContext();
            initialized = ArkAdManager.init(context, "YOUR_APP_KEY", "YOUR_APP_SECRET", "YOUR_APP_ID", "0", bundle);
            Bundle bundle = new Bundle();
            if (initialized) {
                bundle.putInt("status_code", StatisticsDefine.STATUS_CODE_INIT_AD_SUCCESS);
                adListener.onAdEvent(StatisticsDefine.EVENT_ID_AD_INIT, bundle);
            } else {
                bundle.putInt("status_code", StatisticsDefine.STATUS_CODE_INIT_AD_FAILURE);
                adListener.onAdEvent(StatisticsDefine.EVENT_ID_AD_INIT, bundle);
            }
            return initialized;
        }

        /**
         * Runs on the main thread after the background init, whether or not it succeeded.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            Config.init();
        }

    }

    //组装urls
    public void combineAds(final ArrayList<CommonAdItem> adItems) {
        // Joins the items' URLs with "|", each followed by "&m3v=1&tss=ios". Two items a and b
        // give "a&m3v=1&tss=ios|b&m3v=1&tss=ios".
        AdCombineRequest adRequest = new AdCombineRequest();
        StringBuilder adUrls = new StringBuilder();
        for (int i = 0, size = adItems.size(); i < size; i++) {
            CommonAdItem adItem = adItems.get(i);
            adUrls.append(adItem.mediaFileUrl);
            adUrls.append("&m3v=1&tss=ios");
            if (i < adItems.size() - 1) {
                adUrls.append("|");
            }
        }
        adRequest.setAdUrls(adUrls.toString());
        adRequest.addCommonParams();
        adRequest.setVideoUrl(adContext.getVideoUrl());
        adRequest.setMark(mark);
        adRequest.setRequestMethod(1);
        adRequest.setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void OnRequestResult(HttpRequest httpRequest, Object obj) {
                // 获取合成广告url的http结果
                if (obj != null) {
                    // ahs holds one comma-separated result for each sent item, in the same order.
                    AdCombineInfo adCombineInfo = (AdCombineInfo) obj;
                    String combineLog = adCombineInfo.ahs;
                    if (!TextUtils.isEmpty(combineLog)) {
                        // A positive entry keeps the item at the same index: "1,0,2" keeps items 0
                        // and 2 and adds only their durations to totalDuration.
                        String[] combineResults = combineLog.split(",");
                        // Each successful combine replaces the field's lists rather than adding to
                        // them.
                        LeTvAdImpl.this.adItems = new ArrayList<CommonAdItem>();
                        LeTvAdImpl.this.adUrls = new ArrayList<String>();
                        int count = 0;
                        for (int i = 0; i < combineResults.length; i++) {
                            if (combineResults[i] != null && Integer.valueOf(combineResults[i]) > 0) {
                                LeTvAdImpl.this.adItems.add(adItems.get(i));
                                count++;
                                totalDuration += adItems.get(i).duration;
                            } else {
                                String error = "Ad combine failed" + adItems.get(i).mediaFileUrl;
                            }
                        }
                        // Success and failure both use event id 7003, so listeners tell them apart
                        // by status_code: 80000 here, 80001 from notifyError.
                        if (count > 0) {
                            //使用回调发送给播放器随片广告元素
                            Bundle bundle = new Bundle();
                            bundle.putInt("status_code", 80000);
                            bundle.putString("error_msg", "");
                            bundle.putInt("adDuration", totalDuration);
                            bundle.putSerializable("adElements", LeTvAdImpl.this.adItems);
                            // muri is the combined stream URL returned by the server.
                            bundle.putString("adUrl", adCombineInfo.muri);
                            adListener.onAdEvent(7003, bundle);
                        } else {
                            notifyError(7003);
                        }
                    } else {
                        notifyError(7003);
                    }
                } else {
                    notifyError(7003);
                }
            }
        });
        adRequest.executeOnPoolExecutor();
    }

    /**
     * The event id names the failing step: 7000 for the ad list fetch, 7001 for a missing context,
     * 7003 for combining. The status is always 80001 with "NO AD EXISTS".
     */
    private void notifyError(int eventId) {
        Bundle bundle = new Bundle();
        bundle.putInt("status_code", 80001);
        bundle.putString("error_msg", "NO AD EXISTS");
        adListener.onAdEvent(eventId, bundle);
    }
}
