/*
 * Drives a channel-list screen for a TV-style player. Lifecycle callbacks do three jobs: on create
 * they show an advert and the region, on start they restore the channel and list from the
 * launching intent, and on destroy they drop cached channel types. Pages of channels go through
 * loadChannels, which resolves a category, shows its name and hint, fetches or reuses the list,
 * adds region aliases and hands it to showChannelList, which may splice advert entries in. A
 * channel click can open advert details, a recommendation button or the channel menu. The chosen
 * recommendation stays in recommend for the play button and the download callbacks.
 */
package com.lansatec.app.ui.live.presenter;

import android.webkit.URLUtil;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.gson.Gson;
import com.lansatec.api.OrangeApi;
import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.AdvertDetailModel;
import com.lansatec.app.model.entity.ChannelModel;
import com.lansatec.app.model.entity.ChannelSetModel;
import com.lansatec.app.model.entity.ChannelTypeModel;
import com.lansatec.app.model.entity.Recommend;
import com.mirora.player.R;

import java.io.File;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;
import okio.Okio;

import storage.ApkFileCache;
import storage.AppPreferences;

import manager.AdvertManager;
import manager.ApkConfigManager;
import data.ChannelDataManager;
import manager.FavoriteManager;

import event.ApkInstallRequest;

import observer.ChannelModelObserver;
import observer.DetailObserver;
import observer.ResultObserver;

import manager.SessionHolder;

import dispatch.RequestDispatcher;

import view.ChannelPageView;

import util.BlockRepository;
import util.OptionalValue;
import util.RxSchedulers;
import util.ActivityNavigator;

import service.ServiceLocator;

import rx.ChannelListObservable;
import rx.ConfigObservable;
import rx.ModelCallback;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Downloading;
import zlc.season.rxdownload3.core.Failed;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;

public class ChannelListPresenter extends BasePresenter<ChannelPageView> {

    /**
     * Collaborators held as public fields; none is assigned here and all are dereferenced without
     * null checks, so they must be set before the lifecycle callbacks fire.
     */
    public ApkConfigManager apkConfigManager;
    public ChannelDataManager channelDataManager;
    public FavoriteManager favoriteManager;
    public BlockRepository blockRepository;
    public ServiceLocator serviceLocator;
    public ApkFileCache apkFileCache;
    public AdvertManager advertManager;
    public AppPreferences appPreferences;

    /**
     * Channel passed in by the intent; it picks the default selection and guards collect and
     * remove against touching the playing channel.
     */
    public ChannelModel currentChannel;
    /**
     * Last list delivered by loadChannels or the intent; reused when refreshList is true and
     * changed in place by removeChannel.
     */
    public List<ChannelModel> channelList;
    /**
     * Written by onChannelClick and read later by onPlayButtonClick, downloadRecommend and
     * onDownloadStatus, so a play press only acts after a click has set it.
     */
    public Recommend recommend;
    /**
     * -1 means no category is known yet; resolveTypeId then takes ids from the channel types
     * instead.
     */
    public int currentTypeId = -1;
    /**
     * Changed only when a page load reaches onNext, so paging always steps from the last page
     * actually shown.
     */
    public int pageIndex = 0;
    /**
     * A live, undisposed subscription means a download is running, and downloadRecommend then
     * starts no second one.
     */
    public Disposable downloadSubscription;
    /**
     * Set when a collect or remove touches the current channel's category; nothing here clears it.
     */
    public boolean channelChanged;
    /**
     * Two-digit suffix for number aliases; stays "00" until ON_START finds a region.
     */
    public String regionCode = "00";

    /**
     * Runs when the owner is destroyed, dropping the channel types the data manager has cached.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void clearChannelTypeCache() {
        channelDataManager.clearChannelTypeCache();
    }

    /**
     * On create, shows the first advert whose start time has passed, then passes the region to the
     * view, or null when no OrangeApi service is registered.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void getAdvertToShow() {
        advertManager.loadAdverts()
                .toList()
                .flatMapIterable(Observable::fromIterable)
                .filter(advertDetailModel -> System.currentTimeMillis() > advertDetailModel.getBeginTime() * 1000L)
                .first()
                .subscribe(new DetailObserver<AdvertDetailModel>() {
                    @Override
                    public void onNext(AdvertDetailModel advertDetailModel) {
                        super.onNext(advertDetailModel);
                        getView().showAdvert(advertDetailModel);
                    }
                });
        OrangeApi orangeApi = (OrangeApi) serviceLocator.get(OrangeApi.class);
        String region = null;
        if (orangeApi != null) {
            region = orangeApi.getRegion();
        }
        getView().setRegion(region);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void initializeChannelList() {
        // Both extras may be absent; a null channel leaves currentTypeId at its current value.
        currentChannel = getIntent().getParcelableExtra("intent_params_channel");
        channelList = getIntent().getParcelableArrayListExtra("intent_params_channel_list");

        if (currentChannel != null) {
            // The playing channel's item id becomes the category to load, so the page opens on
            // that channel's category.
            currentTypeId = currentChannel.getItemId();
        }

        // A list passed in is reused through reloadChannels (refreshList true); otherwise page
        // pageIndex is fetched.
        if (channelList != null && !channelList.isEmpty()) {
            reloadChannels();
        } else {
            loadChannelPage(pageIndex, false, false);
        }

        // Ticks every second on the view's scheduler and calls refreshAfterDelay until ON_STOP, so
        // each start/stop cycle has its own ticker.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(getView().scheduler())
                .takeUntil(getView().lifecycleEvents(Lifecycle.Event.ON_STOP))
                .subscribe(new ChannelModelObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        getView().refreshAfterDelay();
                    }
                });

        OrangeApi orangeApi = (OrangeApi) serviceLocator.get(OrangeApi.class);
        if (orangeApi != null && orangeApi.getRegion() != null) {
            // regionCode is the region's position in R.array.regions, padded to two digits: index
            // 3 gives "03", and an unlisted region (index -1) gives "-01".
            List<String> list = Arrays.asList(getContext().getResources().getStringArray(R.array.regions));
            int index = list.indexOf(orangeApi.getRegion());
            DecimalFormat decimalFormat = new DecimalFormat("00");
            regionCode = decimalFormat.format(index);
        }
    }

    /**
     * Page load that always refetches the list instead of reusing channelList.
     */
    public final void loadChannelPage(int index, boolean toLeft, boolean toRight) {
        loadChannels(index, toLeft, toRight, false);
    }

    /**
     * @param index       当前频道列表序号
     * @param toLeft      true-选中列表最后一个频道
     * @param toRight     true-选中列表第一个频道
     * @param refreshList true-优先使用已加载的列表
     */
    public final void loadChannels(int index, boolean toLeft, boolean toRight, boolean refreshList) {
        // Resolves the category id, loads that category's model for the index, shows its name and
        // hint, gets the channels, passes each through applyNumberAlias, and stops on ON_DESTROY.
        // cache() shares one run among subscribers.
        Observable.just(currentTypeId)
                .flatMap(this::resolveTypeId)
                .flatMap(integer -> loadChannelType(index, integer))
                .doOnNext(this::showCategoryName)
                .doOnNext(this::showLongPressHint)
                .flatMap(model -> loadChannelsForType(refreshList, index, model))
                .toList()
                .flatMapIterable(Observable::fromIterable)
                .map(this::applyNumberAlias)
                .cache()
                .takeUntil(getView().lifecycleEvents(Lifecycle.Event.ON_DESTROY))
                .subscribe(new ResultObserver<List<ChannelModel>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(List<ChannelModel> channelModels) {
                        super.onNext(channelModels);
                        // Stored before selection, so later refreshList loads reuse this page.
                        channelList = channelModels;
                        // Selection starts as -1/-1 (nothing) or the current channel; toLeft takes
                        // the last entry, toRight the first, and if both are true toRight wins
                        // because it is applied last.
                        int number = -1, type = -1;
                        if (currentChannel != null) {
                            number = currentChannel.getNum();
                            type = currentChannel.getItemId();
                        }
                        if (toLeft && channelModels != null) {
                            ChannelModel item = channelModels.get(channelModels.size() - 1);
                            number = item.getNum();
                            type = item.getItemId();
                        }
                        if (toRight && channelModels != null) {
                            ChannelModel item = channelModels.get(0);
                            number = item.getNum();
                            type = item.getItemId();
                        }

                        showChannelList(channelList, number, type);
                        // Updated only on success; on error pageIndex keeps its old value.
                        pageIndex = index;
                    }
                });
    }

    /**
     * 频道类型为-1时使用第一个可用的频道类型id
     */
    private ConfigObservable resolveTypeId(Integer typeId) {
        // With no category known, ids come from the loaded channel types; otherwise currentTypeId
        // is used, which equals typeId here because the chain starts from it.
        if (typeId == -1) {
            return channelDataManager.loadChannelTypes().map(ChannelTypeModel::getId);
        }
        return Observable.just(currentTypeId);
    }

    private ConfigObservable loadChannelType(int index, Integer typeId) {
        // Returns the category model for typeId at the given page index.
        return channelDataManager.loadChannelsOfType(typeId, index);
    }

    private void showLongPressHint(ChannelTypeModel channelTypeModel) {
        // Checked in this order: collect categories get the cancel-collect hint, deletable
        // categories the delete hint, all others the collect hint, matching the branches in
        // toggleCollect.
        if (channelDataManager.isCollectType(channelTypeModel.getId())) {
            getView().showHint("（长按OK键或菜单键取消收藏）");
        } else if (favoriteManager.isDeletable(channelTypeModel.getId())) {
            getView().showHint("（长按OK键或菜单键删除该节目）");
        } else {
            getView().showHint("（长按OK键或菜单键收藏该节目）");
        }
    }

    private void showCategoryName(ChannelTypeModel type) {
        getView().showCategoryName(type.getName());
    }

    /**
     * @param refreshList      true-列表已加载时直接使用已加载的列表
     * @param index            当前频道列表所在序号
     * @param channelTypeModel 频道类型
     */
    private ConfigObservable loadChannelsForType(boolean refreshList, int index, ChannelTypeModel channelTypeModel) {
        // Reuse needs both refreshList and a non-empty list; a null or empty list falls back to
        // fetching the category.
        if (refreshList && (channelList != null && !channelList.isEmpty())) {
            return Observable.just(channelList);
        } else {
            return channelDataManager.loadCategoryChannels(channelTypeModel.getId(), index);
        }
    }

    private ChannelModel applyNumberAlias(ChannelModel channelModel){
        // Numbers in the configured list get an alias of the number followed by regionCode: number
        // 12 with regionCode "03" becomes "1203". A null list leaves channels unchanged, and the
        // model is changed in place.
        List<Integer> numberList = apkConfigManager.getNumberList();
        if (numberList != null && numberList.contains(channelModel.getNum())) {
            channelModel.setNumAlias(
                    String.format(
                            Locale.getDefault(),
                            "%d%s",
                            channelModel.getNum(),
                            regionCode
                    )
            );
        }
        return channelModel;
    }


    /**
     * Relative to pageIndex, which only moves after a load succeeds, so presses made before it
     * completes request the same page again.
     */
    public void goToNextPage(){
        loadChannelPage(pageIndex + 1, false, false);
    }

    public void goToPreviousPage(){
        loadChannelPage(pageIndex - 1, false, false);
    }

    public void onChannelClick(final ChannelModel channel, final String inputString) {
        // The add-more entry is recognised by both its text and its id; it opens the add-more view
        // and nothing else.
        if ("点击添加更多频道".equals(channel.getName()) && channel.getId() == ChannelDataManager.ADD_MORE_NUM) {
            getView().showAddMore();
            return;
        }

        // Advert entries look up the advert whose display id equals the channel number and show
        // its detail.
        if (channel.isAdvert()) {
            advertManager.loadAdvertsByType(channel.getItemId())
                    .toList()
                    .flatMapIterable(Observable::fromIterable)
                    .filter(advertDetailModel -> channel.getNum() == advertDetailModel.getChannelAdvertDisplayId())
                    .firstElement()
                    .subscribe(new ResultObserver<AdvertDetailModel>() {
                        @Override
                        public void onNext(AdvertDetailModel advertDetailModel) {
                            super.onNext(advertDetailModel);
                            getView().showAdvertDetail(advertDetailModel);
                        }
                    });
        } else {
            // A recommendation applies when the number is listed or the typed input matches its
            // code; the channel's own recommendation wins, with the configured default as
            // fallback.
            if (blockRepository.isRecommended(channel.getNum()) || blockRepository.matchesCode(channel.getNum(), inputString)) {
                recommend = blockRepository.findRecommend(channel.getNum());
                if (recommend == null) {
                    recommend = apkConfigManager.getDefaultRecommend();
                }
                // Type 2 points at another channel: if it loads, the normal menu shows; if not,
                // the default recommendation is tried as a type 1 or 3 button, else the menu.
                if (recommend != null && recommend.getType() == 2) {
                    channelDataManager.loadRecommendChannel(recommend.getChannelNum())
                            .observeOn(getView().scheduler())
                            .subscribe(new ResultObserver<OptionalValue<ChannelModel>>() {
                                @Override
                                public void onNext(OptionalValue<ChannelModel> channelModelOptionalValue) {
                                    super.onNext(channelModelOptionalValue);
                                    if (channelModelOptionalValue.isPresent()) {
                                        getView().showChannelMenu(channel, channelList);
                                    } else {
                                        recommend = apkConfigManager.getDefaultRecommend();
                                        if (recommend != null && (recommend.getType() == 1 || recommend.getType() == 3)) {
                                            // The button label depends on whether the recommended
                                            // package is installed: the open text if so, the
                                            // install text if not.
                                            getView().showRecommendButton(recommend, ActivityNavigator.isInstalled(getContext(), recommend.getPackageName()) ? "打开" : "安装");
                                        } else {
                                            getView().showChannelMenu(channel, channelList);
                                        }
                                    }
                                }
                            });
                } else if (recommend != null && (recommend.getType() == 1 || recommend.getType() == 3)) {
                    getView().showRecommendButton(recommend, ActivityNavigator.isInstalled(getContext(), recommend.getPackageName()) ? "打开" : "安装");
                } else {
                    getView().showChannelMenu(channel, channelList);
                }
            } else {
                getView().showChannelMenu(channel, channelList);
            }
        }
    }

    public void onPlayButtonClick() {
        // Only recommendations of type 1 or 3 stored by the last click are acted on.
        if (recommend == null || (recommend.getType() != 1 && recommend.getType() != 3)) {
            return;
        }

        if (ActivityNavigator.isInstalled(getContext(), recommend.getPackageName())) {
            getView().openApp(recommend.getPackageName());
        } else {
            try {
                // The finally block clears SessionHolder even when starting the download throws.
                downloadRecommend();
            } finally {
                SessionHolder.getInstance().clear();
            }
        }
    }

    public final void downloadRecommend(){
        // Without a cache directory, a toast asks for external storage and nothing is downloaded.
        File dir = apkFileCache.getCacheDirectory();
        if (dir == null) {
            getView().showToast("扩展储存不可用，请插入U盘后重试！");
            return;
        }
        if (downloadSubscription == null || downloadSubscription.isDisposed()) {
            // File name is guessed from the URL and saved in the cache directory; status updates
            // arrive on an io thread and go to onDownloadStatus.
            Mission mission = new Mission(recommend.getDownloadUrl(), URLUtil.guessFileName(recommend.getDownloadUrl(), null, null), dir.getAbsolutePath());
            downloadSubscription = RxDownload.INSTANCE
                    .create(mission, true)
                    .subscribeOn(Schedulers.io())
                    .subscribe(status -> onDownloadStatus(mission, status));
        }
    }

    public final void showChannelList(final List<ChannelModel> channels, int number, int type) {
        // When preferences are ready, the list is shown as is; otherwise adverts for the first
        // channel's category are spliced in, and an error, no adverts or an empty list all show
        // the plain list.
        if (appPreferences.isReady()) {
            getView().showChannelList(channels, number, type);
        } else if (channels != null && !channels.isEmpty()) {
            advertManager.loadAdvertsByType(channels.get(0).getItemId()).subscribe(new ResultObserver<List<AdvertDetailModel>>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    getView().showChannelList(channels, number, type);
                }

                @Override
                public void onNext(List<AdvertDetailModel> advertDetailModels) {
                    super.onNext(advertDetailModels);
                    if (advertDetailModels.isEmpty()) {
                        getView().showChannelList(channels, number, type);
                    } else {
                        // Works on a copy, so the list passed in (often channelList) keeps no
                        // advert entries.
                        List<ChannelModel> channelModels = new ArrayList<>(channels);
                        for (AdvertDetailModel advertDetailModel : advertDetailModels) {
                            ChannelModel advertChannel = new ChannelModel();
                            advertChannel.setAdvert(true);
                            advertChannel.setNum(advertDetailModel.getChannelAdvertDisplayId());
                            advertChannel.setId(advertDetailModel.getChannelAdvertDisplayId());
                            advertChannel.setEpgId(advertDetailModel.getTips());
                            advertChannel.setName(advertDetailModel.getChannelAdvertDisplayName());
                            advertChannel.setItemId(advertDetailModel.getChannelAdvertTypeId());
                            // An in-range index inserts there and shifts later channels; a larger
                            // one appends. With 10 channels, index 3 goes to position 3 and index
                            // 15 goes to the end. Earlier inserts count toward later indexes.
                            if (advertDetailModel.getChannelAdvertIndex() < channelModels.size()) {
                                channelModels.add(advertDetailModel.getChannelAdvertIndex(), advertChannel);
                            } else {
                                channelModels.add(advertChannel);
                            }
                        }
                        getView().showChannelList(channelModels, number, type);
                    }
                }
            });
        } else {
            getView().showChannelList(channels, number, type);
        }
    }

    public void toggleCollect(ChannelModel channelModel) {
        // Advert, add-more and placeholder entries can't be collected; adverts get a toast, the
        // others return silently.
        if (channelModel.isAdvert()) {
            getView().showToast("该频道不能被收藏");
            return;
        }
        if ("点击添加更多频道".equals(channelModel.getName()) && channelModel.getId() == ChannelDataManager.ADD_MORE_NUM) {
            return;
        }

        if (channelDataManager.isPlaceholder(channelModel.getNum())) {
            return;
        }

        // In deletable categories the action asks for removal confirmation, refusing the playing
        // channel (same item id and id) and the add-more number.
        if (favoriteManager.isDeletable(channelModel.getItemId())) {
            if (currentChannel != null && currentChannel.getItemId() == channelModel.getItemId() && currentChannel.getId() == channelModel.getId()) {
                getView().showToast("不允许删除当前正在播放的频道");
                return;
            }
            if (channelModel.getNum() == ChannelDataManager.ADD_MORE_NUM) {
                return;
            }

            getView().showRemoveConfirm(channelModel);
        } else {
            // In other categories the collect flag flips, refused when playing from the collect
            // category with the same number.
            if (currentChannel != null && channelDataManager.isCollectType(currentChannel.getItemId()) && channelModel.getNum() == currentChannel.getNum()) {
                getView().showToast("不允许操作收藏分类下正在播放的频道");
                return;
            }
            channelModel.setCollect(!channelModel.isCollect());
            if (channelModel.isCollect()) {
                // Collect time is stamped when collected and reset to 0 when uncollected.
                channelModel.setCollectTime(System.currentTimeMillis());
            } else {
                channelModel.setCollectTime(0);
            }

            // Channels matching the name get the same collect state through copyCollectState and
            // are saved one by one; channelChanged is set when the current category is the collect
            // one or matches this channel's.
            channelDataManager.updateCollect(channelModel.getName())
                    .toList()
                    .flatMapIterable(channelModels -> copyCollectState(channelModel, channelModels))
                    .subscribe(new ChannelModelObserver<ChannelModel>() {
                        @Override
                        public void onNext(ChannelModel channelModel) {
                            super.onNext(channelModel);
                            channelDataManager.updateChannel(channelModel);
                            if (currentChannel != null && (channelDataManager.isCollectType(currentChannel.getItemId()) || channelModel.getItemId() == currentChannel.getItemId())) {
                                channelChanged = true;
                            }
                        }
                    });
        }
    }

    public void removeChannel(ChannelModel channelModel) {
        // Requires channelList to be loaded. After deleting, the entry before the removed one is
        // selected; removing the first entry (index 0) selects nothing (-1).
        if (channelModel != null && favoriteManager.isDeletable(channelModel.getItemId())) {
            favoriteManager.delete(channelModel);
            int index = channelList.indexOf(channelModel);
            ChannelModel previous;
            if (index > 0) {
                previous = channelList.get(index - 1);
            } else {
                previous = null;
            }
            channelList.remove(channelModel);
            showChannelList(channelList, previous == null ? -1 : previous.getId(), previous != null ? previous.getItemId() : -1);
            // Marks a change only when the removed channel shares the current channel's category.
            if (currentChannel != null && channelModel.getItemId() == currentChannel.getItemId()) {
                channelChanged = true;
            }
        }
    }

    /**
     * With no matches, the toggled model itself is emitted so it is still saved; otherwise each
     * match takes its collect flag and time.
     */
    private static ChannelListObservable copyCollectState(ChannelModel currentChannel, List<ChannelModel> channelModels){
        if (channelModels.isEmpty()) {
            return Observable.just(currentChannel);
        } else {
            return Observable.fromIterable(channelModels)
                    .map(channelModel -> {
                        channelModel.setCollect(currentChannel.isCollect());
                        channelModel.setCollectTime(currentChannel.getCollectTime());
                        return channelModel;
                    });
        }
    }

    /**
     * When anything changed, reopens the menu for the current channel with a null list; returns
     * whether a change happened.
     */
    public boolean notifyChannelChanged() {
        if (channelChanged) {
            getView().showChannelMenu(currentChannel, null);
        }

        return channelChanged;
    }

    public void reloadChannels() {
        // Reloads the current page, reusing channelList when it is non-empty and keeping the
        // default selection.
        loadChannels(pageIndex, false, false, true);
    }

    public void selectFirstChannel() {
        // Same reuse, selecting the first channel.
        loadChannels(pageIndex, false, true, true);
    }

    public void selectLastChannel() {
        // Same reuse, selecting the last channel.
        loadChannels(pageIndex, true, false, true);
    }

    /**
     * 刷新当前列表
     */
    public void refreshChannels() {
        // Same page, but always refetched from the data manager.
        loadChannels(pageIndex, false, false, false);
    }

    /**
     * 加载频道列表
     */
    public Observable<List<ChannelModel>> loadBufferChannels() {
        // Reads a bundled JSON asset, keeps channels with item id 1 plus one named entry,
        // shuffles, renumbers them into category 2004, reloads that category and saves them,
        // delivering on the main thread.
        return Observable.create(emitter -> emitChannelJson(emitter))
                .map(json -> new Gson().fromJson(json, ChannelSetModel.class).getChannels())
                .flatMapIterable(Observable::fromIterable)
                .filter(channelModel -> {
                    if (channelModel.getItemId() == 1 || channelModel.getName().equals("湖南卫视")) {
                        return true;
                    } else {
                        return false;
                    }
                })
                .cache()
                .map(this::shuffle)
                .map(this::assignBufferChannelIds)
                .doOnNext(this::reloadCategory)
                .doOnNext(this::persistChannels)
                .observeOn(RxSchedulers.mainThread());
    }

    @SneakyThrows
    private void emitChannelJson(ModelCallback emitter) {
        emitter.onResult(Okio.buffer(Okio.source(getAppContext().getAssets().open("cctv.json"))).readString(Charset.forName("utf-8")));
    }

    /**
     * Numbers run sequentially from 97600, so the third channel gets 97602 as id, number and cid;
     * quality, EPG id and playback are blanked. The list is changed in place.
     */
    public final List<ChannelModel> assignBufferChannelIds(List<ChannelModel> channelModels) {
        int number = 97600;
        for (ChannelModel channelModel : channelModels) {
            channelModel.setItemId(2004);
            channelModel.setId(number);
            channelModel.setNum(number);
            channelModel.setCid(number);
            channelModel.setWeigh(0);
            channelModel.setQuality("");
            channelModel.setEpgId("");
            channelModel.setPlayback("");
            number++;
        }
        return channelModels;
    }

    private void reloadCategory(List<ChannelModel> channelModels) {
        // Uses the same category id 2004 that assignBufferChannelIds assigns.
        channelDataManager.loadCategory(2004);
    }

    private void persistChannels(List<ChannelModel> channelModels) {
        channelDataManager.saveChannels(channelModels);
    }

    private void onDownloadStatus(Mission mission, Status status) {
        if (status instanceof Downloading) {
            // Sizes are cast to int for the progress view, along with the percent text.
            getView().showProgress((int) status.getTotalSize(), (int) status.getDownloadSize(), status.percent());
        } else if (status instanceof Succeed) {
            getView().hideProgress();
            // Rebuilt from the mission's save path and name, which were set from the cache
            // directory and guessed file name.
            File apk = new File(mission.getSavePath() + File.separator + mission.getSaveName());
            if (apk.exists()) {
                RequestDispatcher.getInstance().dispatch(new ApkInstallRequest(apk.getAbsolutePath()));
                // Clearing the subscription lets the next play press start a new download.
                downloadSubscription = null;
            } else {
                // 文件已被删除
                RxDownload download = RxDownload.INSTANCE;
                // The mission is cleared and deleted from RxDownload before the user is asked to
                // download again.
                download.clear(mission);
                download.delete(mission, false);
                getView().showToast("文件已被删除，请重新下载");
            }
        } else if (status instanceof Failed) {
            getView().hideProgress();
            // Failure also clears the subscription, so a retry can start.
            downloadSubscription = null;
            getView().showToast("文件下载失败，请检查权限或网络并重新下载");
            File file = new File(recommend.getDownloadUrl());
            if (file.exists()) {
                file.delete();
            }
        }
    }
    /**
     * 随机排列频道
     *
     * @param channelModels 原始频道列表
     * @return 随机排列后的频道列表
     */
    public <T> List<T> shuffle(List<T> channelModels) {
        int size = channelModels.size();
        Random random = new Random();
        for (int i = 0; i < size; i++) {
            int j = random.nextInt(size);
            T obj = channelModels.get(i);
            channelModels.set(i, channelModels.get(j));
            channelModels.set(j, obj);
        }
        return channelModels;
    }
}
