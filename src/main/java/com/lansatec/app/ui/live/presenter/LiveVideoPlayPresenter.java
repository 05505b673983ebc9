/*
 * Presenter for a live TV screen that turns a chosen channel into a resolved play URL with request
 * headers and hands it to the LivePlayView. Every way of choosing a channel (launch intent, typed
 * digits, voice, up/down keys, page moves, source switches, resume from sleep) feeds a
 * ChannelModel Observable through buildPlayTransformer, then createLifecycleBinder, then a fresh
 * PlayVideoObserver. The observer's onError picks the follow-up: a no-source screen, a recommended
 * channel, a jump to the next channel, or a retry with the next source. Shared state covers the
 * current and previous channel, per-number source index and retry counts, the cached page of
 * channels with the current channel's position in it, and a time-shift offset that is non-zero
 * only during playback. loadIjkPlayer, run on ON_CREATE, must come first because it fetches
 * mHdpApi and handles the launch intent.
 */
package com.lansatec.app.ui.live.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.pelronex.pcdn.PcdnManager;
import com.google.gson.Gson;
import com.lansatec.api.CompatibilityApi;
import com.lansatec.api.OrangeApi;
import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.ChannelKeywordModel;
import com.lansatec.app.model.entity.ChannelModel;
import com.lansatec.app.model.entity.Recommend;
import com.lansatec.stream_decode.StreamDecode;
import com.mirora.player.R;
import com.mirora.player.BuildConfig;
import com.zalvirix.sdk.VolManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import settings.VolSettings;
import storage.AppPreferences;
import prefs.PreferenceStore;

import manager.FavoriteManager;
import data.ChannelDataManager;
import manager.ApkConfigManager;

import view.LivePlayView;

import util.AppLogger;
import util.BlockRepository;
import util.RxSchedulers;
import util.OptionalValue;
import util.ActivityNavigator;
import util.PlayerFlags;

import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import io.reactivex.subjects.PublishSubject;

import service.ServiceLocator;

import io.reactivex.disposables.Disposable;

import exception.NetworkException;
import exception.BlockedChannelException;
import exception.UnplayableException;
import exception.SourceExhaustedException;
import exception.ChannelNotFoundException;

import manager.SessionHolder;
import manager.AppManager;

import observer.ResultObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

public class LiveVideoPlayPresenter extends BasePresenter<LivePlayView> {

    /**
     * Log tag; URL-resolution messages use this tag with a ":Resolve" suffix.
     */
    public static final String TAG = AppLogger.tag("LiveVideoPlayPresenter");

    /**
     * Source of channel lookups: search, paging, default, cached and recommended channels, and the
     * channel built from a direct URL.
     */
    public ChannelDataManager mChannelManager;

    /**
     * Decides whether a channel's raw URLs are kept as they are or passed through StreamDecode
     * when the URL list is first built.
     */
    public FavoriteManager mFavoriteManager;

    /**
     * When vol is enabled, each picked URL is first checked for a vol channel before normal
     * resolution.
     */
    public VolSettings mVolSettings;
    /**
     * Player preferences read throughout: key and switch modes, switch lock, EPG and voice
     * toggles, and the player profile used to parse source lists.
     */
    public PreferenceStore mPlayerSettings;
    /**
     * Receives the number and item id of every successfully resolved channel, and is read at
     * startup to pick the boot channel.
     */
    public AppPreferences mLastWatchStore;

    /**
     * Provides the alias channel numbers that get the region suffix, and the favorite state shown
     * after each successful resolve.
     */
    public ApkConfigManager mChannelIdStore;
    /**
     * Answers whether a channel number is blocked outright or blocked for the current EPG, which
     * URLs to drop, and what to recommend instead.
     */
    public BlockRepository mBlockTimeChecker;

    /**
     * Wall-clock time at which the latest channel entered the pipeline; resolve cost is measured
     * from it.
     */
    public long mPlayStartTime;
    /**
     * Set to the wall-clock time just after the original stream URL was obtained.
     */
    public long mPlayCost;

    /**
     * 0 means live. Set to the requested time only after a playback URL arrives, and reset to 0
     * each time a channel enters the play pipeline.
     */
    public long mTimeShiftOffset;

    /**
     * Time of the first back press in time-shift mode; a second press within 2000 ms returns to
     * live.
     */
    public long mLastBackDate;

    /**
     * Last positive rate parsed by parsePlaybackRate; 0 means none yet, so the first parsed value
     * is only stored.
     */
    public float mPlaybackRate = 0f;

    /**
     * Channel currently playing or being resolved; it is replaced inside the pipeline before the
     * URL is resolved.
     */
    public ChannelModel mCurrentChannelModel;
    /**
     * Channel that was current before the last real change; digit 0 on an empty buffer switches
     * back to it.
     */
    public ChannelModel mLastChannelModel;
    /**
     * True when the latest pipeline entry had a different number or item id from the previous
     * current channel; it gates the switching UI and the delayed EPG fetch.
     */
    public boolean mIsChannelChanged;

    /**
     * -1 means nothing pending. The pipeline clears it when a different channel number arrives,
     * and updatePendingFlags turns a positive value into mNeedFirstPlay.
     */
    public int mPendingChannelNum = -1;

    /**
     * Set by updatePendingFlags when a pending number is consumed, and cleared there when the
     * channel has changed.
     */
    public boolean mNeedFirstPlay;

    /**
     * Mapping of channel num and source url index
     */
    public HashMap<Integer, Integer> mChannelSourceIndexS = new HashMap<>();
    /**
     * Mapping of channel num and play failed count
     */
    public HashMap<Integer, Integer> mChannelSourceRetryS = new HashMap<>();

    /**
     * Two-digit region suffix appended to alias channel numbers; it stays "00" when no region is
     * known.
     */
    public String mCurrentRegionNumber = "00";

    /**
     * Digits typed so far for number entry; cleared once it holds more than 6 characters, and
     * after each delayed switch.
     */
    public StringBuilder mChannelNumString = new StringBuilder();

    /**
     * May be null; every use except buildVoiceDictionary checks for null before calling it.
     */
    public OrangeApi mHdpApi;

    /**
     * Delayed EPG display scheduled after a successful channel change; disposed on pause.
     */
    public Disposable mTinyRecommendDisposable;
    /**
     * Pending search-then-switch for typed digits; each new digit replaces it.
     */
    public Disposable mChannelNumSwitchDisposable;

    /**
     * Only the newest play observer stays subscribed: createPlayVideoObserver disposes the
     * previous one, so a later switch cancels an earlier resolve still in flight.
     */
    public PlayVideoObserver mLastPlayVideoSingleObserver;

    /**
     * Created lazily; presses are debounced by 150 ms so rapid presses play only the last index.
     */
    public PublishSubject<Integer> mNextChannelSubject;

    /**
     * Counterpart of mNextChannelSubject for moving backwards through the cached page.
     */
    public PublishSubject<Integer> mPrevChannelSubject;

    /**
     * Optional external callback told about each play URL after the view has it.
     */
    public PlayUrlListener mPlayUrlListener;

    /**
     * Must be set before ON_CREATE, since loadIjkPlayer and notifyPlayUrlReady fetch services from
     * it.
     */
    public ServiceLocator mServiceLocator;

    public LiveVideoPlayPresenter() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Lets the view free the player when the lifecycle owner is destroyed.
        getView().release();
    }

    /**
     * Runs on ON_PAUSE and also at the start of every play result, so stale info, search overlays,
     * pending digit switches and delayed EPG fetches never outlive a new result.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void disableChannelInfoTips() {
        getView().hideChannelInfo();
        // Disposing before nulling ensures the delayed EPG fetch cannot fire after the pause.
        if (mTinyRecommendDisposable != null && !mTinyRecommendDisposable.isDisposed()) {
            mTinyRecommendDisposable.dispose();
            mTinyRecommendDisposable = null;
        }
        getView().dismissSearch();
        // Cancels a typed-number switch that has not fired yet, so it cannot change channel after
        // the pause.
        if (mChannelNumSwitchDisposable != null && !mChannelNumSwitchDisposable.isDisposed()) {
            mChannelNumSwitchDisposable.dispose();
            mChannelNumSwitchDisposable = null;
        }
    }

    /**
     * Current page of channels that contains the current channel; null after a reset until a page
     * is loaded or supplied.
     */
    public List<ChannelModel> mChannelList;

    /**
     * Position of the current channel in mChannelList, or -1 when it is not there or the page has
     * been reset.
     */
    public Integer mChannelIndex = -1;

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    public void loadIjkPlayer() {
        // Native player libraries are loaded once, before any player use.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        mHdpApi = mServiceLocator.getService(OrangeApi.class);
        if (mHdpApi != null) {
            if (mHdpApi.getRegion() != null) {
                String[] regionArray = getContext().getResources().getStringArray(R.array.regions);
                List<String> regionList = Arrays.asList(regionArray);
                // 设置指定数字编号的增补区域
                int regionId = regionList.indexOf(mHdpApi.getRegion());
                DecimalFormat df = new DecimalFormat("00");
                mCurrentRegionNumber = df.format(regionId);
            }
        }
        // Runs last so the pipeline it starts already sees mHdpApi and the region suffix.
        handleIntent(getIntent());
    }

    /**
     * Dispose current play url request when lifecycle stops or is destroyed
     */
    public final LifecycleTransformer<Pair<String, Map<String, String>>> createLifecycleBinder() {
        try {
            if (mHdpApi != null && mHdpApi.isBindLifecycleToStop()) {
                return getView().bindUntilEvent(Lifecycle.Event.ON_STOP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getView().bindUntilEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * Order matters: a changed channel first clears mNeedFirstPlay, then a positive pending number
     * sets it again and is consumed. Example: need=true, changed=true, pending=5 gives need=true
     * and pending=-1.
     */
    public void updatePendingFlags() {
        if (mNeedFirstPlay && mIsChannelChanged) {
            mNeedFirstPlay = false;
        }
        if (mPendingChannelNum > 0) {
            mNeedFirstPlay = true;
            mPendingChannelNum = -1;
        }
    }

    /**
     * At the end of a stream: in time-shift, continue with the next segment if the API has one,
     * otherwise announce the return to live and reload; in live mode, just reload the channel.
     */
    public void onVideoCompleted() {
        AppLogger.d(TAG, "checkVideoCompletion: isPlaybacking() = " + isPlaybacking());
        if (isPlaybacking()) {
            // mCurrentChannelModel is relied on here because a non-zero offset is only ever set
            // for a current channel.
            if (mHdpApi != null && mHdpApi.hasNextTimeShiftOnCompletion(mCurrentChannelModel.getNum(),
                    mCurrentChannelModel.getPlayback(), mTimeShiftOffset)) {
                resumeTimeShift(mCurrentChannelModel, mTimeShiftOffset);
            } else {
                getView().showToast("时移结束，返回直播");
                resetTimeShiftOffset();
                reloadCurrentChannel();
            }
        } else {
            reloadCurrentChannel();
        }
    }

    /**
     * Shared pipeline from a ChannelModel to (play URL, headers). Main-thread steps update the UI,
     * reset time-shift, stop any earlier resolve, detect a channel change and locate the page.
     * Checks for network, blocking and URL list then emit typed errors. Resolution runs on a
     * background scheduler, and the whole chain times out after 6 seconds. Every typed error is
     * matched by PlayVideoObserver.onError.
     */
    public final ObservableTransformer<ChannelModel, Pair<String, Map<String, String>>> buildPlayTransformer() {
        // Subscribing on the main thread keeps the view calls in the early doOnNext steps on the
        // UI thread.
        return upstream -> upstream.subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(channelModel -> getView().setSwitchState(!mPlayerSettings.isSwitchLocked()))
                .doOnNext(channelModel -> {
                    AppLogger.i(TAG + ":Resolve", "Resolving Channel: " + channelModel.getName());
                    getView().showResolving(channelModel.getName());
                })
                .doOnNext(channelModel -> resetTimeShiftOffset())
                .doOnNext(channelModel -> {
                    // Stops a resolve still running for an earlier channel before this one starts.
                    if (mHdpApi != null) {
                        mHdpApi.stopResolveUrl();
                    }
                })
                .doOnNext(channelModel -> getView().hideLoading())
                .doOnNext(channelModel -> {
                    mPlayStartTime = System.currentTimeMillis();
                    getView().recordPlayStart(mPlayStartTime);
                })
                .doOnNext(channelModel -> {
                    // A change is detected by number or item id, so the same number reached from
                    // another category still counts as a change; mLastChannelModel keeps the
                    // previous channel for digit 0.
                    if (mCurrentChannelModel == null || channelModel.getNum() != mCurrentChannelModel.getNum()
                            || channelModel.getItemId() != mCurrentChannelModel.getItemId()) {
                        mIsChannelChanged = true;
                        mLastChannelModel = mCurrentChannelModel;
                        getView().onChannelChanged(channelModel);
                    } else {
                        mIsChannelChanged = false;
                    }
                    // The pending number survives only if this is the pending channel itself.
                    if(mPendingChannelNum != channelModel.getNum()){
                        mPendingChannelNum = -1;
                    }
                    AppLogger.i(TAG + ":Resolve", "Resolving doOnSuccess mCurrentChannelModel:  " + channelModel.getName()  + "："+ channelModel.getNum());
                    mCurrentChannelModel = channelModel;

                })
                .doOnNext(channelModel -> {
                    AppLogger.i(TAG, "mLastPlayVideoSingleObserver1:  " + mLastPlayVideoSingleObserver);
                    // Finds the channel's position in the cached page by id; a page whose first
                    // item has another item id is dropped. When there is no match or no page, page
                    // 0 of the item id is loaded asynchronously.
                    mChannelIndex = -1;
                    if (mChannelList != null && mChannelList.size() > 0) {
                        if (mChannelList.get(0).getItemId() != mCurrentChannelModel.getItemId()) {
                            resetCurrentPageCacheData();
                        }
                    }
                    if (mChannelList != null && !mChannelList.isEmpty()) {
                        for (int i = 0; i < mChannelList.size(); i++) {
                            if (mChannelList.get(i).getId() == mCurrentChannelModel.getId()) {
                                mChannelIndex = i;
                                break;
                            }
                        }
                        if (mChannelIndex == -1) {
                            loadChannelListForCurrent();
                        }
                    } else {
                        loadChannelListForCurrent();
                    }
                })
                .doOnNext(channelModel -> {
                    getView().setSwitchEnabled(mIsChannelChanged);
                })
                .flatMap(channelModel -> {
                    // Without a network, a NetworkException ends the chain, and the observer shows
                    // nothing for it.
                    if (!ActivityNavigator.isAvailable(getContext())) {
                        return Observable.error(new NetworkException());
                    } else {
                        return Observable.just(channelModel);
                    }
                })
                .flatMap(channelModel -> {
                    if (mIsChannelChanged) {
                        getView().showSwitching(channelModel);
                    }
                    // Blocked when the number is blocked outright or blocked for its current EPG
                    // entry; the EPG is null when there is no API.
                    if (mBlockTimeChecker.isBlocked(channelModel.getNum())
                            || mBlockTimeChecker.isBlockedNow(channelModel.getNum(), mHdpApi == null
                                    ? null : mHdpApi.getCurrentEpg(channelModel.getEpgId()))) {
                        AppLogger.i(TAG + ":Resolve", channelModel.getName() + " is in block time");
                        return Observable.error(new BlockedChannelException(channelModel.getNum()));
                    } else {
                        return Observable.just(channelModel);
                    }
                })
                .map(channelModel -> {
                    // The URL list is built only once per model, so later source switches reuse
                    // the same list and indexes. Example: tmp URLs "a#b" give two entries, each
                    // decoded unless it belongs to a favorited non-favourites item.
                    if (channelModel.getUrls() == null) {
                        String[] split = channelModel.getTmpUrls().split("#");
                        List<String> tempUrls = new ArrayList<>(split.length);
                        for (String url : split) {
                            // Urls of favorited items are kept raw except for the favourites type, which is
                            // always decoded like non-favorite items.
                            if (channelModel.getItemId() != ChannelDataManager.FAVORITE_TYPE_ID && mFavoriteManager.containsItem(channelModel.getItemId())) {
                                tempUrls.add(url);
                            } else {
                                tempUrls.add(StreamDecode.decode(getContext(), url));
                            }
                        }
                        // The API may reorder or reshape the list based on the player profile and
                        // the channel number.
                        if (mHdpApi != null) {
                            tempUrls = mHdpApi.parseChannelSourceList(mPlayerSettings.getPlayerProfile(),
                                    channelModel.getNum(), tempUrls);
                        }
                        channelModel.setUrls(tempUrls);
                    }
                    return channelModel;
                })
                .map(channelModel -> {
                    // Removes blocked URLs from the model's own list, so they stay removed for
                    // later passes over this model.
                    List<String> blockedUrls = mBlockTimeChecker.getBlockedUrls(channelModel);
                    if (blockedUrls != null) {
                        channelModel.getUrls().removeAll(blockedUrls);
                    }
                    return channelModel;
                })
                .flatMap(channelModel -> {
                    // An empty list raises UnplayableException, which makes the observer announce
                    // the problem and move to the next channel.
                    if (channelModel.getUrls() == null || channelModel.getUrls().isEmpty()) {
                        return Observable.error(new UnplayableException());
                    } else {
                        return Observable.just(channelModel);
                    }
                })
                // 源重试越界检查，触发无源界面
                .flatMap(channelModel -> {
                    // Retry counts rise only through countFailure. With 3 URLs, counts 1 to 3 pass
                    // and a count of 4 fails; a shop channel allows up to 9. On failure both the
                    // count and the index go back to 0, so the next attempt starts fresh.
                    Integer retryCount = mChannelSourceRetryS.get(channelModel.getNum());
                    // check null to avoid NPE
                    if (retryCount == null) {
                        retryCount = 0;
                        // init count
                        mChannelSourceRetryS.put(channelModel.getNum(), retryCount);
                    }

                    // 付费频道的无源判断需特殊处理
                    int sourceSize = channelModel.getUrls().size();
                    boolean shopSource = false;
                    // get(0) is reachable only because an empty list was rejected in the previous
                    // step.
                    if (mHdpApi != null && mHdpApi.isShopChannel(channelModel.getNum(), channelModel.getUrls().get(0))) {
                        // 无源的判断扩大到源数量的3倍
                        sourceSize *= 3;
                        shopSource = true;
                    }
                    if (retryCount > sourceSize) {
                        // reset count
                        mChannelSourceRetryS.put(channelModel.getNum(), 0);
                        // reset index
                        mChannelSourceIndexS.put(channelModel.getNum(), 0);
                        if (shopSource) {
                            return Observable.error(new UnplayableException());
                        } else {
                            return Observable.error(new SourceExhaustedException());
                        }
                    } else {
                        return Observable.just(channelModel);
                    }
                })
                .map(channelModel -> {
                    // Alias numbers get the region suffix: number 5 with region "03" shows as
                    // "503"; other channels show the plain number.
                    List<Integer> aliasChannels = mChannelIdStore.getAliasNumbers();
                    if (aliasChannels != null && aliasChannels.contains(channelModel.getNum())) {
                        channelModel.setNumAlias(String.format(Locale.getDefault(), "%d%s", channelModel
                                .getNum(), mCurrentRegionNumber));
                    } else {
                        channelModel.setNumAlias(String.valueOf(channelModel.getNum()));
                    }
                    return channelModel;
                })
                .observeOn((PlayerFlags.isSingleThread()
                        ? Schedulers.single() : RxSchedulers.computation()))
                .map(channelModel -> {
                    // The index for this channel number, taken modulo the URL count, picks the
                    // source to resolve.
                    String url = pickSourceUrl(channelModel);
                    Pair<String, Map<String, String>> playUrl;
                    if (mHdpApi != null) {
                        String volChannel = null;
                        // A URL that maps to a vol channel is played through VolManager without
                        // headers and skips the resolve-cost report.
                        if (mVolSettings.isVolEnabled()) {
                            volChannel = mHdpApi.parseVolChannel(url);
                        }
                        if (!TextUtils.isEmpty(volChannel)) {
                            playUrl = new Pair<>(VolManager.getInstance().getPlayUrl(volChannel), null);
                        } else {
                            // 获取原始直播流地址
                            playUrl = mHdpApi.getOriginalUrl(channelModel.getNum(), url);
                            AppLogger.i(TAG + ":Resolve", String.format(Locale.getDefault(), "Get %s(%s) original url: %s",
                                    channelModel.getName(), url, playUrl.first));
                            AppLogger.i(TAG, "mLastPlayVideoSingleObserver2:  " + mLastPlayVideoSingleObserver);
                            // Time from pipeline entry to a resolved original URL, reported to the
                            // view.
                            long resolveCost = System.currentTimeMillis() - mPlayStartTime;
                            mPlayCost = System.currentTimeMillis();
                            // Resolving runs off the main thread, so the view is told on it.
                            AndroidSchedulers.mainThread().scheduleDirect(() -> getView().recordResolveCost(resolveCost));
                        }
                    } else {
                        // Without the API the picked URL is played as-is, with no headers.
                        playUrl = new Pair<>(url, null);
                    }
                    return playUrl;
                })
                .map(playUrl -> {
                    // A URL ending with the API's PCDN tag has the tag stripped, and the rest is
                    // passed to PcdnManager as a "live" address without headers.
                    if (mHdpApi != null && !TextUtils.isEmpty(mHdpApi.getPcdnTag())) {
                        String pcdnTag = mHdpApi.getPcdnTag();
                        if (!TextUtils.isEmpty(playUrl.first) && playUrl.first.endsWith(pcdnTag)) {
                            playUrl = new Pair<>(PcdnManager.PCDNAddress("live",
                                    playUrl.first.substring(0, playUrl.first.length() - pcdnTag.length())), null);
                        }
                    }
                    return playUrl;
                })
                .timeout(6, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers());

    }

    /**
     * Voice text is compared exactly against the four command strings; any other text is treated
     * as a channel name, with the word "切换" removed before the search.
     */
    public void handleVoiceCommand(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (mPlayerSettings.isVoiceEnabled()) {
            if (text.equals(getContext().getResources().getString(R.string.voice_type_back))) {
                getView().goBack();
            } else if (text.equals(getContext().getResources().getString(R.string.voice_type_last_channel))) {
                // 上一个频道
                switchToPrevChannel();
            } else if (text.equals(getContext().getResources().getString(R.string.voice_type_next_channel))) {
                // 下一个频道
                switchToNextChannel();
            } else if (text.equals(getContext().getResources().getString(R.string.voice_type_next_source))) {
                // 下一个源
                try {
                    // false means this switch does not count as a failure; the session is ended
                    // even if switching throws.
                    switchToNextSource(false);
                } finally {
                    SessionHolder.getInstance().endSession();
                }
            } else {
                // 切换到指定频道
                if (text.contains("切换")) {
                    text = text.replace("切换", "");
                }
                // If the search finds nothing, the observer shows the voice no-match toast,
                // provided a channel is already playing.
                mChannelManager.searchChannel(text)
                        .compose(buildPlayTransformer())
                        .compose(createLifecycleBinder())
                        .subscribe(createPlayVideoObserver());
            }
        } else {
            getView().showVoiceUnavailable();
        }
    }

    /**
     * Disposing the previous observer before creating the new one makes the newest switch request
     * win.
     */
    public final PlayVideoObserver createPlayVideoObserver() {
        if (mLastPlayVideoSingleObserver != null && !mLastPlayVideoSingleObserver.isDisposed()) {
            AppLogger.i(TAG, "getPlayVideoSingleObserver  dispose:  " + mLastPlayVideoSingleObserver);
            mLastPlayVideoSingleObserver.dispose();
        }
        mLastPlayVideoSingleObserver = new PlayVideoObserver();
        AppLogger.i(TAG, "mLastPlayVideoSingleObserver new:  " + mLastPlayVideoSingleObserver);
        return mLastPlayVideoSingleObserver;
    }

    /**
     * 异常状态下，切换到下个源
     */
    public void handlePlayError(boolean isFirstSource) {
        AppLogger.d(TAG, "doWithPlayError: isPlaybacking() = " + isPlaybacking());
        if (isPlaybacking()) {
            getView().showToast("时移异常，返回直播");
            resetTimeShiftOffset();
            reloadCurrentChannel();
        } else if (isFirstSource && mHdpApi != null && mHdpApi.isOpenPlayErrorChangeFirstSource()) {
            try {
                switchSourceByIndex(0);
            } finally {
                SessionHolder.getInstance().endSessionOnError();
            }
        } else {
            switchSourceOnError();
        }
    }

    /**
     * 重置时移进度
     */
    public final void resetTimeShiftOffset() {
        // Zero makes isPlaybacking false; callers then reload the channel to get a live URL.
        mTimeShiftOffset = 0;
    }

    public ChannelModel getCurrentChannel() {
        return mCurrentChannelModel;
    }

    /**
     * The stored index for the channel number defaults to 0 and is saved. It is used modulo the
     * URL count, so index 5 with 3 URLs picks entry 2.
     */
    public final String pickSourceUrl(ChannelModel channelModel) {
        Integer index = mChannelSourceIndexS.get(channelModel.getNum());
        if (index == null) {
            index = 0;
            mChannelSourceIndexS.put(channelModel.getNum(), index);
        }
        int sourceIndex = index % channelModel.getUrls().size();
        AppLogger.i(TAG + ":Resolve", String.format(Locale.getDefault(), "Get %s source index: %d",
                channelModel.getName(), sourceIndex));
        return channelModel.getUrls().get(sourceIndex);
    }

    /**
     * 当前频道最新分页的频道list
     */
    public final void loadChannelListForCurrent() {
        // Loads page 0 of the current channel's item id and records the channel's position once it
        // arrives; mCurrentChannelModel must be non-null.
        mChannelManager.getChannelList(mCurrentChannelModel.getItemId(), 0).subscribe(new ResultObserver<List<ChannelModel>>() {
            @Override
            public void onSuccess(List<ChannelModel> channelModels) {
                mChannelList = channelModels;
                for (int i = 0; i < mChannelList.size(); i++) {
                    if (mChannelList.get(i).getId() == mCurrentChannelModel.getId()) {
                        mChannelIndex = i;
                        break;
                    }
                }
            }

        });
    }

    public ChannelModel getPreviousChannel() {
        return mLastChannelModel;
    }

    /**
     * Maps each of the four command strings to its phrase array, then adds per-channel fuzzy words
     * from the API's JSON, split on commas; a channel key equal to a command string replaces that
     * command's entry.
     */
    public HashMap<String, String[]> buildVoiceDictionary() {
        HashMap<String, String[]> voiceDictionary = new HashMap<String, String[]>() {
            {
                put(getContext().getResources().getString(R.string.voice_type_last_channel),
                        getContext().getResources().getStringArray(R.array.voice_dict_last_channel));
                put(getContext().getResources().getString(R.string.voice_type_next_channel),
                        getContext().getResources().getStringArray(R.array.voice_dict_next_channel));
                put(getContext().getResources().getString(R.string.voice_type_next_source),
                        getContext().getResources().getStringArray(R.array.voice_dict_next_source));
                put(getContext().getResources().getString(R.string.voice_type_back),
                        getContext().getResources().getStringArray(R.array.voice_dict_back));
            }
        };

        // The API is fetched again when ON_CREATE has not supplied it yet, because the keywords
        // come only from it.
        if (mHdpApi == null) {
            mHdpApi = mServiceLocator.getService(OrangeApi.class);
        }
        ChannelKeywordModel channelKeywordModel = new Gson().fromJson(mHdpApi.getVoiceKeywords(), ChannelKeywordModel.class);
        List<ChannelKeywordModel.AllChannelsBean> allChannels = channelKeywordModel.getAllChannels();
        for (ChannelKeywordModel.AllChannelsBean channelsBean : allChannels) {
            voiceDictionary.put(channelsBean.getTargetKey(), channelsBean.getFuzzyWord().split(","));
        }
        return voiceDictionary;
    }

    /**
     * 是否响应点击退出时的应用退出
     */
    public boolean shouldHideExitDialog() {
        // Either intent extra means leaving the player should exit the app rather than just close
        // the screen.
        return getIntent().getBooleanExtra("HIDE_EXIT_DIAG", false)
                || getIntent().getBooleanExtra("HIDE_LOADING_DEFAULT", false);
    }

    /**
     * 当前时移取消(用户点击返回键或者指定消失时间点击返回键)
     */
    public void handleBackPress() {
        handleExit(false);
    }

    /**
     * In live mode, or when exit is forced, the screen closes, or the process exits when the hide
     * extras are set outside debug builds. In time-shift, the first back press shows a hint and a
     * second within 2 seconds returns to live.
     */
    public void handleExit(boolean directly) {
        if (!isPlaybacking() || directly) {
            // 当前为直播模式或者直接退出
            if (shouldHideExitDialog()) {
                if (!BuildConfig.OPEN_DEBUG_MODE) {
                    getView().exitProcess();
                } else {
                    getView().showToast("在测试包下不执行直接退出App...");
                    getView().finishActivity();
                }
            } else {
                getView().finishActivity();
            }
        } else {
            // 当前为时移模式
            if (System.currentTimeMillis() - mLastBackDate < 2 * 1000) {
                // 由时移回到直播的动作
                // Stop current timeShift video
                resetTimeShiftOffset();
                reloadCurrentChannel();
            } else {
                getView().showToast("再按一次返回键退出时移");
                // Record the click time for playback offset
                mLastBackDate = System.currentTimeMillis();
            }
        }
    }

    /**
     * Time-shift mode is defined only by a non-zero offset.
     */
    public final boolean isPlaybacking() {
        return mTimeShiftOffset != 0;
    }

    /**
     * Takes the first run of digits as the speed: "2x" gives 2. After a previous speed of 1, the
     * view rate becomes 1/2 = 0.5; the first positive value is only stored. Parse errors are
     * printed and ignored.
     */
    public void parsePlaybackRate(String playbackRate) {
        if (TextUtils.isEmpty(playbackRate)) {
            return;
        }
        try {
            Pattern pattern = Pattern.compile("(\\d+).*?");
            Matcher matcher = pattern.matcher(playbackRate);
            if (matcher.find()) {
                String rate = matcher.group(1);
                float playSpeed = Float.parseFloat(rate);
                if (playSpeed > 0) {
                    if (mPlaybackRate != 0 && playSpeed != mPlaybackRate) {
                        float playRate = mPlaybackRate / playSpeed;
                        getView().setPlaybackRate(playRate);
                    }
                    mPlaybackRate = playSpeed;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ratio is stored on the current model, and the model is put back into the cached page so
     * the page holds the updated object; a current channel is required.
     */
    public void setAspectRatio(int aspectRatio) {
        mCurrentChannelModel.setSpecifyAspectRatio(aspectRatio);
        replaceCurrentInList();
    }

    /**
     * Page-key mode 0 moves the up key to the previous channel, mode 1 reverses it, and other
     * values do nothing.
     */
    public void handleChannelUpKey() {
        if (mPlayerSettings.getPageKeyMode() == 0) {
            switchToPrevChannel();
        } else if (mPlayerSettings.getPageKeyMode() == 1) {
            // 按键设置为方向键时，处理页面上下键逻辑
            switchToNextChannel();
        }
    }

    /**
     * Key-switch mode 0 replays the current source, mode 1 opens the menu.
     */
    public void handleMenuKey() {
        if (mPlayerSettings.getKeySwitchMode() == 0) {
            reloadCurrentSource();
        } else if (mPlayerSettings.getKeySwitchMode() == 1) {
            // 按键设置为方向键时，处理页面方向键逻辑
            getView().showMenu();
        }
    }

    /**
     * Same mode split as handleMenuKey, but mode 1 shows the info panel.
     */
    public void handleInfoKey() {
        if (mPlayerSettings.getKeySwitchMode() == 0) {
            reloadCurrentSource();
        } else if (mPlayerSettings.getKeySwitchMode() == 1) {
            // 按键设置为方向键时，处理页面方向键逻辑
            getView().showInfo();
        }
    }

    /**
     * Shows the channel list panel only once a channel is current; the page passed may be null.
     */
    public void refreshChannelInfo(){
        if(mCurrentChannelModel != null){
            getView().showChannelList(mCurrentChannelModel, mChannelList);
        }
    }

    /**
     * Mirror of handleChannelUpKey: mode 0 moves to the next channel, mode 1 to the previous one.
     */
    public void handleChannelDownKey() {
        if (mPlayerSettings.getPageKeyMode() == 0) {
            switchToNextChannel();
        } else if (mPlayerSettings.getPageKeyMode() == 1) {
            // 按键设置为方向键时，处理页面上下键逻辑
            switchToPrevChannel();
        }
    }

    /**
     * A 0 typed as the first digit jumps back to the previous channel. Otherwise the digit is
     * appended, matches are shown at once with duplicate names removed, and 2 seconds later the
     * first match is played. Example: typing 1 then 2 searches "1", then "12", and only the "12"
     * search fires.
     */
    public void appendChannelDigit(int digit) {
        if (mChannelNumString.length() > 6) {
            mChannelNumString = new StringBuilder();
        }

        if (mChannelNumString.length() == 0 && digit == 0) {
            if (mLastChannelModel != null) {
                switchChannel(mLastChannelModel);
            }
            return;
        }

        mChannelNumString.append(digit);
        // 取消之前的请求
        if (mChannelNumSwitchDisposable != null && !mChannelNumSwitchDisposable.isDisposed()) {
            mChannelNumSwitchDisposable.dispose();
        }
        
        // Each digit replaces the previous chain, so only the latest 2-second delay reaches the
        // switch.
        mChannelNumSwitchDisposable = mChannelManager.searchByKeyword(mChannelNumString.toString())
                .toObservable()
                .flatMap(Observable::fromIterable)
                .distinct(ChannelModel::getName)
                .toList()
                .doOnSuccess(channelModels -> {
                    if (!channelModels.isEmpty()) {
                        getView().showSearchResult(mChannelNumString.toString(), channelModels);
                    } else {
                        getView().dismissSearch();
                    }
                })
                .delay(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(channelModels -> {
                    getView().dismissSearch();
                    mChannelNumString = new StringBuilder();
                    if (!channelModels.isEmpty()) {
                        switchChannel(channelModels.get(0));
                    }
                });
    }

    /**
     * Priority: search by channel name, then a direct URL, then previous or next relative to the
     * current channel, then the boot channel. The exit extra does not return early, so the
     * remaining extras are still handled after the app is sent home.
     */
    public void handleIntent(Intent intent) {
        int channelNum = intent.getIntExtra("ChannelNum", -1);
        String channelName = intent.getStringExtra("ChannelName");
        String immediateUrl = intent.getStringExtra("ChannelUrl");
        boolean isSwitchLastChannel = intent.getBooleanExtra("INTENT_API_LAST_CHANNEL", false);
        boolean isSwitchNextChannel = intent.getBooleanExtra("INTENT_API_NEXT_CHANNEL", false);
        boolean isExit = intent.getBooleanExtra("INTENT_API_EXIT", false);
        boolean isJump2LastWatchChannel = intent.getBooleanExtra("INTENT_IS_JUMP_LAST_WATCH_CHANNEL", false);

        AppLogger.i(TAG, String.format(Locale.getDefault(),
                "Params: channelNum=%d, channelName=%s, immediateUrl=%s, isSwitchLastChannel=%b, isSwitchNextChannel=%b, " +
                        "isExit=%b, isJump2LastWatchChannel=%b",
                channelNum,
                channelName,
                immediateUrl,
                isSwitchLastChannel,
                isSwitchNextChannel,
                isExit,
                isJump2LastWatchChannel));

        if (isExit) {
            Context context = getContext();
            SessionHolder.getInstance().clearAll();
            AppManager.getInstance().finishAll();
            ActivityNavigator.launchHome(context);
        }
        if (!TextUtils.isEmpty(channelName)) {
            mChannelManager.searchChannel(channelName)
                    .compose(buildPlayTransformer())
                    .compose(createLifecycleBinder())
                    .subscribe(createPlayVideoObserver());
        } else if (!TextUtils.isEmpty(immediateUrl)) {
            switchChannel(mChannelManager.createFromUrl(immediateUrl));
        } else if (mCurrentChannelModel != null && (isSwitchLastChannel || isSwitchNextChannel)) {
            if (isSwitchLastChannel) {
                switchToPrevChannel();
            } else {
                switchToNextChannel();
            }
        } else {
            // Check and select channel: 1. the last channel. 2. the default channel
            // 第一次进入，获取上次的频道记录
            // 判断是否启动时是否进入上一次频道
            boolean finalIsJump2LastWatchChannel = isJump2LastWatchChannel;
            // Boot path. A given number becomes the pair (0, number). Without a number, the pair
            // comes from the last-watched store or the default channel. A second element below 1
            // yields the not-found result; a cached channel is used when present, otherwise the
            // channel is loaded.
            Observable.just(channelNum)
                    .flatMap(channelNum1 -> {
                        if (channelNum1 == -1) {
                            if (mLastWatchStore.hasLastWatched()) {
                                // The pair is (item id, number), as for a given channel number; a
                                // number below 1 is treated as not found in the next step.
                                return Observable.just(new Pair<>(mLastWatchStore.getLastWatchedItemId(), mLastWatchStore.getLastWatchedNum()));
                            } else if (finalIsJump2LastWatchChannel) {
                                // 跳转到上次看的频道
                                return Observable.just(new Pair<>(mLastWatchStore.getLastWatchedNum(), mLastWatchStore.getLastWatchedItemId()));
                            } else {
                                return mChannelManager.getDefaultChannel();
                            }
                        } else {
                            return Observable.just(new Pair<>(0, channelNum1));
                        }
                    })
                    .flatMap(channelNumItemId -> {
                        if (channelNumItemId.second < 1) {
                            // 查询到的结果未找到
                            return mChannelManager.noResult();
                        } else {
                            if (mChannelManager.hasCache(channelNumItemId.second)
                                    && mChannelManager.getCachedChannel() != null) {
                                // 有缓存的频道，使用缓存的频道
                                return Observable.just(mChannelManager.getCachedChannel());
                            }
                            return mChannelManager.loadChannel(channelNumItemId.first, channelNumItemId.second)
                                    .flatMap(optionalValue -> {
                                        // 查询到的结果未找到
                                        if (optionalValue.isPresent()) {
                                            return Observable.just(optionalValue.get());
                                        } else {
                                            return mChannelManager.noResult();
                                        }
                                    });
                        }
                    })
                    .flatMap(channelModel -> {
                        // In switch mode 1, when the number has an item id above 0, the model's
                        // item id is replaced with the selected type's id.
                        if (mPlayerSettings.getChannelSwitchMode() == 1) {
                            // 获取指定频道编号切频道开启, 当前选择的编号切频道
                            return mChannelManager.queryItemId(channelModel.getNum())
                                    .map(itemId -> {
                                        if (itemId > 0) {
                                            // 获取到的对应注释ID 赋给频道model的itemId赋值
                                            channelModel.setItemId(mChannelManager.getSelectedType().getId());
                                        }
                                        return channelModel;
                                    });
                        } else {
                            // 关闭状态直播原注释ID
                            return Observable.just(channelModel);
                        }
                    })
                    .doOnNext(channelModel -> {
                        AppLogger.i(TAG, "Boot Channel: " + channelModel.getName());
                    })
                    .compose(buildPlayTransformer())
                    .compose(createLifecycleBinder())
                    .subscribe(createPlayVideoObserver());
        }
    }

    /**
     * 开始时移播放
     */
    public void resumeTimeShift(ChannelModel channelModel, long time) {
        if (time == 0 && isPlaybacking()) {
            getView().showToast("返回直播");
            resetTimeShiftOffset();
            reloadCurrentChannel();
            return;
        }
        if (mHdpApi == null || channelModel == null) {
            return;
        }
        if (TextUtils.isEmpty(channelModel.getPlayback())) {
            return;
        }
        Observable.<Pair<String, Map<String, String>>>create(emitter -> {
            emitter.onNext(mHdpApi.getPlaybackUrl(channelModel.getNum(), channelModel.getPlayback(), time));
        }).compose(RxSchedulers.applySchedulers())
                .compose(createLifecycleBinder())
                .subscribe(new ResultObserver<Pair<String, Map<String, String>>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().showToast("时移异常，返回直播");
                        resetTimeShiftOffset();
                        reloadCurrentChannel();
                    }

                    @Override
                    public void onSuccess(Pair<String, Map<String, String>> playUrl) {
                        super.onSuccess(playUrl);
                        notifyPlayUrlReady(playUrl.first, playUrl.second);
                        mTimeShiftOffset = time;
                    }
                });
    }

    public void setCurrentChannel(ChannelModel channelModel) {
        mCurrentChannelModel = channelModel;
    }

    /**
     * The player type comes from the current source URL via CompatibilityApi; any exception, such
     * as a missing service or URL list, falls back to type 0. The listener is told after the view.
     */
    public final void notifyPlayUrlReady(String playUrl, Map<String, String> headers) {
        try {
            CompatibilityApi api = mServiceLocator.getService(CompatibilityApi.class);
            int source = api.getPlayerTypeBySource(mCurrentChannelModel.getUrls()
                    .get(mChannelSourceIndexS.getOrDefault(mCurrentChannelModel.getNum(), 0)));
            getView().showPlayUrl(playUrl, headers, source);
        } catch (Exception e) {
            getView().showPlayUrl(playUrl, headers, 0);
        }

        if (mPlayUrlListener != null) {
            mPlayUrlListener.onPlayUrlReady(mCurrentChannelModel, playUrl, headers);
        }
    }

    /**
     * Matches by number and replaces only the first match, so the page holds the current model
     * object.
     */
    public final void replaceCurrentInList() {
        if (mChannelList == null || mChannelList.isEmpty()) {
            return;
        }
        for (int i = 0; i < mChannelList.size(); i++) {
            if (mChannelList.get(i).getNum() == mCurrentChannelModel.getNum()) {
                mChannelList.set(i, mCurrentChannelModel);
                break;
            }
        }
    }

    /**
     * 重新加载当前频道
     */
    public void reloadCurrentChannel() {
        // Replaying the same model leaves number and item id unchanged, so mIsChannelChanged
        // becomes false and neither the switching UI nor the EPG refresh appears.
        AppLogger.d(TAG, "reloadChannel: mCurrentChannelModel = " + mCurrentChannelModel);
        switchChannel(mCurrentChannelModel);
    }

    /**
     * 重置频道分页缓存
     */
    public void resetCurrentPageCacheData() {
        // With no page cached, the next pipeline pass loads page 0 for the channel it plays.
        mChannelIndex = -1;
        mChannelList = null;
        AppLogger.d(TAG, "resetCurrentPageCacheData");
    }

    /**
     * Restart from sleep
     */
    public void resumeFromSleep() {
        // Mirrors the boot path of handleIntent, but the (item id, number) pair comes from
        // restoreLastChannel(true).
        AppLogger.d(TAG, "restartFromSleep");
        mChannelManager.restoreLastChannel(true)
                .flatMap(channelNumItemId -> {
                    if (channelNumItemId.second < 1) {
                        // 查询到的结果未找到
                        return mChannelManager.noResult();
                    } else {
                        if (mChannelManager.hasCache(channelNumItemId.second)
                                && mChannelManager.getCachedChannel() != null) {
                            // 有缓存的频道，使用缓存的频道
                            return Observable.just(mChannelManager.getCachedChannel());
                        }
                        return mChannelManager.loadChannel(channelNumItemId.first, channelNumItemId.second)
                                .flatMap(optionalValue -> {
                                    if (optionalValue.isPresent()) {
                                        return Observable.just(optionalValue.get());
                                    } else {
                                        // 查询到的结果未找到
                                        return mChannelManager.noResult();
                                    }
                                });
                    }
                })
                .flatMap(channelModel -> {
                    if (mPlayerSettings.getChannelSwitchMode() == 1) {
                        // 获取指定频道编号切频道开启, 当前选择的编号切频道
                        return mChannelManager.queryItemId(channelModel.getNum())
                                .map(itemId -> {
                                    if (itemId > 0) {
                                        // 获取到的对应注释ID 赋给频道model的itemId赋值
                                        channelModel.setItemId(mChannelManager.getSelectedType().getId());
                                    }
                                    return channelModel;
                                });
                    } else {
                        // 关闭状态直播原注释ID
                        return Observable.just(channelModel);
                    }
                })
                .doOnNext(channelModel -> {
                    AppLogger.i(TAG, "Boot Channel: " + channelModel.getName());
                })
                .compose(buildPlayTransformer())
                .compose(createLifecycleBinder())
                .subscribe(createPlayVideoObserver());
    }

    public void setPlayUrlListener(PlayUrlListener playUrlListener) {
        this.mPlayUrlListener = playUrlListener;
    }

    /**
     * 切换到下一个频道
     */
    @SuppressLint("CheckResult")
    public void switchToNextChannel() {
        // Needs a current channel and a cached page. At the last position, the next page is
        // loaded. Otherwise the index is advanced now and published, and the 150 ms debounce plays
        // only the final index: from 2, three quick presses publish 3, 4 and 5, and only 5 plays.
        if (mCurrentChannelModel == null) {
            return;
        }

        if (mChannelList == null) {
            return;
        }

        AppLogger.d(TAG, "switchAfterChannel");
        if (mChannelIndex >= mChannelList.size() - 1) {
            switchToNextPage();
        } else {
            if (mNextChannelSubject == null) {
                initNextChannelSubject();
            }
            mChannelIndex += 1;
            mNextChannelSubject.onNext(mChannelIndex);
        }
    }

    /**
     * 切换到上个频道
     */
    @SuppressLint("CheckResult")
    public void switchToPrevChannel() {
        // At position 0 or -1 (not found), the previous page is loaded; otherwise the index is
        // decremented and published through the debounced subject.
        if (mCurrentChannelModel == null) {
            return;
        }

        AppLogger.d(TAG, "switchBeforeChannel");
        if (mChannelIndex <= 0) {
            switchToPrevPage();
        } else {
            if (mPrevChannelSubject == null) {
                initPrevChannelSubject();
            }
            mChannelIndex -= 1;
            mPrevChannelSubject.onNext(mChannelIndex);
        }
    }

    public void switchToChannelNum(int channelNum) {
        // Numbers of 0 or below are ignored; a cached channel with this number is played directly,
        // otherwise it is loaded by number.
        if (channelNum <= 0){
            return;
        }
        if (mChannelManager.hasCache(channelNum)
                && mChannelManager.getCachedChannel() != null) {
            // 有缓存的频道，使用缓存的频道
            switchChannel(mChannelManager.getCachedChannel());
        } else {
            mChannelManager.loadChannelByNum(channelNum)
                    .compose(buildPlayTransformer())
                    .compose(createLifecycleBinder())
                    .subscribe(createPlayVideoObserver());
        }
    }

    public void switchChannel(ChannelModel channelModel) {
        // Null is ignored; the channel is resolved even when it is already current.
        if (channelModel == null) {
            return;
        }
        AppLogger.i(TAG, "switchChannel channelModel:  " + channelModel);
        Observable.just(channelModel)
                .compose(buildPlayTransformer())
                .compose(createLifecycleBinder())
                .subscribe(createPlayVideoObserver());
    }

    /**
     * Caches the page supplied by the view and finds the channel's position in it, or resets the
     * cache for an empty page. Playback starts only if the channel differs from the current one by
     * item id or id.
     */
    public void setChannelList(ChannelModel channelModel, List<ChannelModel> channelList) {
        if (channelModel == null) {
            return;
        }
        if (channelList != null && !channelList.isEmpty()) {
            AppLogger.d(TAG, "currentPageCacheData: " + channelList.size());
            mChannelList = channelList;
            mChannelIndex = -1;
            for (int i = 0; i < mChannelList.size(); i++) {
                if (mChannelList.get(i).getId() == channelModel.getId()) {
                    mChannelIndex = i;
                    break;
                }
            }
        } else {
            resetCurrentPageCacheData();
        }
        if (mCurrentChannelModel != null
                && channelModel.getItemId() == mCurrentChannelModel.getItemId()
                && channelModel.getId() == mCurrentChannelModel.getId()) {
            // do nothing;
        } else {
            Observable.just(channelModel)
                    .compose(buildPlayTransformer())
                    .compose(createLifecycleBinder())
                    .subscribe(createPlayVideoObserver());
        }
    }

    /**
     * 播放失败切换下个源
     */
    public void switchSourceOnError() {
        // Counts the failure, so repeated errors end in SourceExhaustedException once the retry
        // bound is passed; the session is ended even if switching throws.
        try {
            switchToNextSource(true);
        } finally {
            SessionHolder.getInstance().endSession();
        }
    }

    /**
     * 切换到下一个源
     *
     * @param accumulateFailure 是否累计源转换失败次数
     */
    public void switchToNextSource(boolean accumulateFailure) {
        // The index wraps: with 3 URLs, index 2 moves to 0. A current channel is required, and
        // nothing happens before its URL list exists.
        if (mCurrentChannelModel.getUrls() == null) {
            return;
        }
        int index = mChannelSourceIndexS.getOrDefault(mCurrentChannelModel.getNum(), 0) + 1;
        if (index >= mCurrentChannelModel.getUrls().size()) {
            index = 0;
        }
        mChannelSourceIndexS.put(mCurrentChannelModel.getNum(), index);

        AppLogger.d(TAG, "switchChannelNextSource: index = " + index + "; "
                + "currentChannelModel = " + mCurrentChannelModel);
        Observable.just(mCurrentChannelModel)
                // 是否累计转换次数的失败
                .doOnNext(channelModel -> {
                    // Counting inside the chain means a failure is recorded only when the pipeline
                    // is actually subscribed.
                    countFailure(accumulateFailure, channelModel);
                })
                .compose(buildPlayTransformer())
                .compose(createLifecycleBinder())
                .subscribe(createPlayVideoObserver());
    }

    /**
     * 切换到指定的源
     *
     * @param index 指定的index
     */
    public void switchSourceByIndex(int index) {
        if (mCurrentChannelModel == null) {
            return;
        }
        AppLogger.d(TAG, "switchChannelSource： index = " + index);

        // The index is taken modulo the URL count by pickSourceUrl, so an out-of-range value still
        // picks a source.
        mChannelSourceIndexS.put(mCurrentChannelModel.getNum(), index);
        mChannelSourceRetryS.put(mCurrentChannelModel.getNum(), 0);
        Observable.just(mCurrentChannelModel)
                // 重置该频道的源重试次数
                .doOnNext(channelModel -> mChannelSourceRetryS.put(channelModel.getNum(), 0))
                .compose(buildPlayTransformer())
                .compose(createLifecycleBinder())
                .subscribe(createPlayVideoObserver());
    }

    /**
     * 频道回到上一个分页，播放返回列表的第一个频道，更新分页逻辑
     */
    public final void switchToPrevPage() {
        // The cache is cleared first, so the pipeline finds no page and loads one for the new
        // channel. An empty previous page completes without playing anything.
        resetCurrentPageCacheData();
        mChannelManager.getChannelList(mCurrentChannelModel.getItemId(), -1)
                .toObservable()
                .flatMap(Observable::fromIterable)
                .firstElement()
                .toObservable()
                // 重置该频道的源重试次数
                .doOnNext(channelModel -> mChannelSourceRetryS.put(channelModel.getNum(), 0))
                .compose(buildPlayTransformer())
                .compose(createLifecycleBinder())
                .subscribe(createPlayVideoObserver());
    }

    /**
     * 频道跳到下一个分页，播放返回列表的最后一个频道，更新分页逻辑
     */
    public final void switchToNextPage() {
        // Same as switchToPrevPage, but requests page 1 and plays its last channel.
        resetCurrentPageCacheData();
        mChannelManager.getChannelList(mCurrentChannelModel.getItemId(), 1)
                .toObservable()
                .flatMap(Observable::fromIterable)
                .lastElement()
                .toObservable()
                // 重置该频道的源重试次数
                .doOnNext(channelModel -> mChannelSourceRetryS.put(channelModel.getNum(), 0))
                .compose(buildPlayTransformer())
                .compose(createLifecycleBinder())
                .subscribe(createPlayVideoObserver());
    }

    /**
     * 由当前分页跳到指定频道，播放切换后的频道，更新分页逻辑
     */
    public final void switchToCachedChannel(Integer index) {
        // The item id is set to the current one so the pipeline keeps the cached page; the index
        // must be inside mChannelList.
        Observable.just(mChannelList.get(index))
                .map(channelModel -> {
                    channelModel.setItemId(mCurrentChannelModel.getItemId());
                    return channelModel;
                })
                // 重置该频道的源重试次数
                .doOnNext(channelModel -> mChannelSourceRetryS.put(channelModel.getNum(), 0))
                .compose(buildPlayTransformer())
                .compose(createLifecycleBinder())
                .subscribe(createPlayVideoObserver());
    }

    /**
     * Only counts when asked; the count starts at 0 for a number not seen before.
     */
    private void countFailure(boolean failed, ChannelModel channelModel) {
        if (failed) {
            int retry = mChannelSourceRetryS.getOrDefault(channelModel.getNum(), 0);
            mChannelSourceRetryS.put(channelModel.getNum(), retry + 1);
        }
    }

    public final void initPrevChannelSubject() {
        mPrevChannelSubject = PublishSubject.create();
        // Indexes of -1 or below load the previous page, other indexes play from the cached page;
        // switching runs on the main thread after 150 ms without a new press.
        mPrevChannelSubject
                .debounce(150, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(prevChannelIndex -> {
                    if (prevChannelIndex <= -1) {
                        switchToPrevPage();
                    } else {
                        switchToCachedChannel(prevChannelIndex);
                    }
                });
    }

    public final void initNextChannelSubject() {
        mNextChannelSubject = PublishSubject.create();
        // The page can be reset during the debounce, so null is checked again here; an index past
        // the end loads the next page.
        mNextChannelSubject
                .debounce(150, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(nextChannelIndex -> {
                    if (mChannelList == null) {
                        return;
                    }
                    if (nextChannelIndex >= mChannelList.size()) {
                        switchToNextPage();
                    } else {
                        switchToCachedChannel(nextChannelIndex);
                    }
                });
    }

    /**
     * 重新播放当前源
     */
    public void reloadCurrentSource() {
        // The view replays the current source index at the current offset; numbers blocked
        // outright are skipped.
        if (mCurrentChannelModel != null) {
            if (mBlockTimeChecker.isBlocked(mCurrentChannelModel.getNum()) == false) {
                getView().showPlayback(mCurrentChannelModel,
                        mChannelSourceIndexS.getOrDefault(mCurrentChannelModel.getNum(), 0), mTimeShiftOffset);
            }
        }
    }

    /**
     * 显示推荐频道
     */
    public final void showRecommendChannel() {
        // Only recommendations of type 2 load a channel to show; anything else, including none,
        // shows the no-recommend state.
        Recommend recommend = mBlockTimeChecker.getRecommend(mCurrentChannelModel.getNum());
        if (recommend == null || recommend.getType() != 2) {
            getView().showNoRecommend();
        } else {
            mChannelManager.loadRecommendChannel(recommend.getChannelNum())
                    // 在当前生命周期结束时取消订阅
                    .compose(getView().bindToLifecycle())
                    .subscribe(optional -> showCurrentChannelInfo(optional));
        }
    }

    /**
     * An empty result shows the no-recommend state instead of a channel.
     */
    private void showCurrentChannelInfo(OptionalValue<ChannelModel> optional) {
        if (optional.isPresent()) {
            getView().showRecommend(optional.get());
        } else {
            getView().showNoRecommend();
        }
    }

    public void setLastItemId(int itemId) {
        // The value is stored as the pending channel number that the pipeline compares against
        // channel numbers.
        mPendingChannelNum = itemId;
    }

    /**
     * Implemented outside this presenter and set through setPlayUrlListener.
     */
    public interface PlayUrlListener {
        /**
         * 频道的播放地址已准备好
         *
         * @param channelModel 频道模型
         * @param playUrl      播放地址
         * @param headers      请求头
         */
        void onPlayUrlReady(ChannelModel channelModel, String playUrl, Map<String, String> headers);
    }

    /**
     * Receives each pipeline result and turns typed errors into UI actions or further switches.
     */
    public class PlayVideoObserver extends ResultObserver<Pair<String, Map<String, String>>> {

        /**
         * SourceExhaustedException shows the no-source screen. BlockedChannelException shows a
         * recommendation and a blocked notice. UnplayableException moves to the next channel.
         * NetworkException is ignored. ChannelNotFoundException plays the local default when
         * nothing is current.
         */
        @Override
        public void onError(Throwable e) {
            AppLogger.error(TAG, "PlayVideoSingleObserver onError: " + AppLogger.stackTrace(e));
            disableChannelInfoTips();
            if (e instanceof SourceExhaustedException) {
                // 无源
                getView().showEmptyChannel();
            } else if (e instanceof BlockedChannelException) {
                // 展示推荐直播
                showRecommendChannel();
                // 显示频道被限制字样
                getView().showSourceNotFound(((BlockedChannelException) e).getChannelNum());
            } else if (e instanceof UnplayableException) {
                //不能播放
                getView().showToast("该频道不能播放，自动跳转到下一频道！");
                switchToNextChannel();
            } else if (e instanceof NetworkException) {
                // 网络未连接
            } else if (e instanceof ChannelNotFoundException) {
                // 返回的第一个获取到的频道数据为空
                if (mCurrentChannelModel == null) {
                    // 播放本地默认频道
                    mChannelManager.noResult()
                            .compose(buildPlayTransformer())
                            .compose(createLifecycleBinder())
                            .subscribe(createPlayVideoObserver());
                } else {
                    // 语音调台未找到匹配频道时，提示
                    getView().showToast(getContext().getString(R.string.error_voice_no_match));
                }
            } else {
                // Timeouts and resolve failures land here and count as a source failure, which
                // moves to the next source.
                super.onError(e);
                switchSourceOnError();
            }

        }

        @Override
        public void onSuccess(Pair<String, Map<String, String>> playUrl) {
            // An empty URL is treated as a failed source; otherwise the last-watched record is
            // written before the URL reaches the view.
            super.onSuccess(playUrl);
            disableChannelInfoTips();
            if (TextUtils.isEmpty(playUrl.first)) {
                AppLogger.i(TAG, "PlayVideoSingleObserver playUrl is empty need switchChannelNextSource");
                // 地址为空的情况下转到下一个源
                switchSourceOnError();
            } else {
                // 记录最后一次看的频道ID
                mLastWatchStore.setLastNum(mCurrentChannelModel.getNum());
                mLastWatchStore.setLastItemId(mCurrentChannelModel.getItemId());
                notifyPlayUrlReady(playUrl.first, playUrl.second);

                getView().setFavoriteState(mChannelIdStore.isFavorite(mCurrentChannelModel.getId()));

                // EPG is fetched 2 seconds later and only after a real channel change, so reloads
                // do not refresh it.
                if (mIsChannelChanged) {
                    // 延时两秒获取Epg信息
                    mTinyRecommendDisposable = Observable.timer(2, TimeUnit.SECONDS)
                            .flatMap(l -> fetchCurrentEpg(l))
                            .compose(RxSchedulers.applySchedulers())
                            // 将请求结果展示到界面上
                            .subscribe(optional -> showEpg(optional));
                }
            }
        }

        /**
         * Returns an empty optional when there is no API or EPG is disabled, so showEpg still
         * updates the view.
         */
        private Observable<OptionalValue> fetchCurrentEpg(Long l) {
            if (mHdpApi != null && mPlayerSettings.isEpgEnabled()) {
                return Observable.just(OptionalValue.of(mHdpApi.getCurrentEpgWithNext(mCurrentChannelModel.getEpgId())));
            } else {
                return Observable.just(OptionalValue.empty());
            }
        }

        /**
         * Passes the current channel, not the channel at scheduling time, to the view.
         */
        private void showEpg(OptionalValue optional) {
            getView().updateEpg(mCurrentChannelModel, optional);
        }
    }
}
