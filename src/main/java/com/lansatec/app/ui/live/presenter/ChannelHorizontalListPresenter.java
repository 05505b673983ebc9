/*
 * Drives a horizontal channel list screen through lifecycle callbacks. On create it shows the
 * first advert whose start time has passed and passes the region to the view. On start it reads
 * the playing channel and list from the intent, loads channel types and folds some of them into
 * two synthetic groups, loads or reuses the channel list, and starts a clock tick.
 * fetchChannelList is the central path: it resolves a type id, takes the cached list or one page
 * from the data manager, applies number aliases, stores the result in channels and pageIndex, and
 * hands it to showChannelsWithAdverts, which splices advert rows in. Clicks are routed to the
 * add-more view, advert detail, block and recommendation handling, or playback, and recommended
 * apps can be downloaded and passed on as an install event.
 */
package com.lansatec.app.ui.live.presenter;

import android.util.Pair;
import android.webkit.URLUtil;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.gson.Gson;
import com.lansatec.api.HdpApi;
import com.lansatec.api.OrangeApi;
import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.AdvertDetailModel;
import com.lansatec.app.model.entity.ChannelModel;
import com.lansatec.app.model.entity.ChannelSetModel;
import com.lansatec.app.model.entity.ChannelTypeModel;
import com.lansatec.app.model.entity.Recommend;
import com.mirora.player.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import lombok.Lombok;
import okio.BufferedSource;
import okio.Okio;

import storage.ApkFileCache;
import storage.AppPreferences;

import manager.AdvertManager;
import manager.ApkConfigManager;
import data.ChannelDataManager;
import manager.FavoriteManager;

import event.ApkInstallRequest;

import observer.ResultObserver;

import view.ChannelListView;

import util.ActivityNavigator;
import util.BlockRepository;
import util.OptionalValue;
import util.RxSchedulers;

import service.ServiceLocator;

import io.reactivex.Observable;
import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Downloading;
import zlc.season.rxdownload3.core.Failed;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;

/**
 * 横向频道列表
 */
public class ChannelHorizontalListPresenter extends BasePresenter<ChannelListView> {

    /**
     * 当前选中的分类ID
     */
    public int currentItemId = -1;
    /**
     * 正在播放的频道
     */
    public ChannelModel currentChannel;

    /**
     * 当前的频道
     */
    public List<ChannelModel> channels;
    /**
     * 数据管理
     */
    public ChannelDataManager dataManager;
    /**
     * 收藏管理
     */
    public FavoriteManager favoriteManager;
    /**
     * 广告管理
     */
    public AdvertManager advertManager;
    /**
     * 拦截仓库
     */
    public BlockRepository blockRepository;
    /**
     * Set by onChannelClick when a blocked channel is clicked; openRecommend and startDownload
     * read it, and startDownload expects it to be non-null.
     */
    public Recommend recommend;
    /**
     * Page last passed to a successful fetchChannelList; every reload method reuses it, and it
     * only changes after a list has been shown.
     */
    public int pageIndex = 0;

    /**
     * Looked up for the OrangeApi service, typed here as HdpApi; both lifecycle callbacks allow
     * for a null result.
     */
    public ServiceLocator serviceLocator;

    /**
     * Two-digit suffix used by applyNumAlias. It stays "00" unless a region is reported, and then
     * becomes that region's index in R.array.regions, formatted with "00": index 3 gives "03", and
     * a region missing from the array gives indexOf -1, formatted as "-01".
     */
    public String regionCode = "00";
    /**
     * Synthetic top-level group that splitChannelTypes fills with the first kind of matched types;
     * setupTypes reports its id when the current type sits inside it.
     */
    public ChannelTypeModel localType = new ChannelTypeModel(9999, "地方台", 0);
    /**
     * Second synthetic group, filled with the loop-named types; setupTypes checks it after
     * localType, so it wins when both contain the current id.
     */
    public ChannelTypeModel loopType = new ChannelTypeModel(9998, "轮播", 0);
    /**
     * Non-null and undisposed while a download runs, which makes startDownload ignore repeated
     * calls; onDownloadStatus clears it on failure, or on success when the file exists.
     */
    public Disposable downloadDisposable;
    public ApkFileCache apkFileCache;
    public AppPreferences appPreferences;
    public ApkConfigManager apkConfigManager;
    /**
     * Raised when a favorite change touches the type of the playing channel; refreshIfNeeded reads
     * it, and nothing in this class sets it back to false.
     */
    public boolean needRefresh;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void clearChannelTypeCache() {
        dataManager.clearTypeCache();
    }

    /**
     * 获取当前需要展示的广告
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void getAdvertToShow() {
        // Adverts are checked in list order and only the first one that has started is shown; if
        // none has started, showAdvert is not called.
        advertManager.getAdverts().toObservable()
                .flatMap(Observable::fromIterable)
                .filter(advert -> isAdvertStarted(advert))
                .take(1)
                .subscribe(new ResultObserver<AdvertDetailModel>() {
                    @Override
                    public void onNext(AdvertDetailModel advertDetailModel) {
                        super.onNext(advertDetailModel);
                        getView().showAdvert(advertDetailModel);
                    }
                });
        // setRegion is called even when the service is missing, and then receives null.
        HdpApi hdpApi = serviceLocator.getService(OrangeApi.class);
        String region = null;
        if (hdpApi != null) {
            region = hdpApi.getRegion();
        }
        getView().setRegion(region);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void initializeChannelList() {
        // Either extra may be absent: currentChannel then stays null and channels stays null,
        // which sends the code to the uncached load below.
        currentChannel = getIntent().getParcelableExtra("intent_params_channel");
        channels = getIntent().getParcelableArrayListExtra("intent_params_channel_list");

        // Opens the list on the playing channel's type; otherwise currentItemId keeps its previous
        // value, -1 at first, which typeSource resolves to the first channel type.
        if (null != currentChannel) {
            currentItemId = currentChannel.getItemId();
        }

        // setupTypes reads currentItemId when its result arrives, so the id is assigned first.
        setupTypes();

        // With no list in the intent, one page is loaded without the cache; otherwise
        // reloadChannels takes the intent's list from the cache path, which only adds number
        // aliases.
        if (channels == null || channels.isEmpty()) {
            loadChannelList(pageIndex, false, false);
        } else {
            reloadChannels();
        }

        // 每秒更新下时间
        Observable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(getView().scheduler())
                .compose(getView().bindUntilEvent(Lifecycle.Event.ON_STOP))
                .subscribe(new ResultObserver<Long>() {
                    // The tick is bound to ON_STOP, so each ON_START starts a new timer and the
                    // previous one ends at stop; it runs on io and is observed on the view's
                    // scheduler.
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        getView().updateClock();
                    }
                });

        HdpApi orangeApi = serviceLocator.getService(OrangeApi.class);
        if (orangeApi != null && orangeApi.getRegion() != null) {
            // regionCode only changes when a region is reported; with no service or no region, the
            // earlier value is kept.
            int index = Arrays.asList(getContext().getResources().getStringArray(R.array.regions))
                    .indexOf(orangeApi.getRegion());
            regionCode = new DecimalFormat("00").format(index);
        }
    }

    /**
     * Loads the types, folds them through splitChannelTypes, and then works out which entry to
     * highlight as a pair (top-level id, subtype id). The default is (currentItemId, 0).
     */
    public final void setupTypes() {
        dataManager.loadChannelTypes()
                .map(this::splitChannelTypes)
                .subscribe(new ResultObserver<List<ChannelTypeModel>>() {
                    @Override
                    public void onNext(List<ChannelTypeModel> channelTypeModels) {
                        super.onNext(channelTypeModels);

                        // Example: if currentItemId is 12 and 12 is in the loop group, the pair
                        // becomes (9998, 12); if it is in neither group, it stays (12, 0).
                        Pair<Integer, Integer> pair = new Pair<>(currentItemId, 0);
                        // The extend lists are stored on the field objects by splitChannelTypes,
                        // so they hold whatever the latest split put there.
                        if (localType.getExtendChannelType() != null) {
                            for (ChannelTypeModel itemType : localType.getExtendChannelType()) {
                                if (itemType.getId() == currentItemId) {
                                    pair = new Pair<>(9999, currentItemId);
                                    break;
                                }
                            }
                        }
                        if (loopType.getExtendChannelType() != null) {
                            for (ChannelTypeModel itemType : loopType.getExtendChannelType()) {
                                if (itemType.getId() == currentItemId) {
                                    pair = new Pair<>(9998, currentItemId);
                                    break;
                                }
                            }
                        }
                        getView().showChannelTypes(channelTypeModels, pair);
                    }
                });
    }

    /**
     * 收藏有变动时重新显示当前频道，返回是否有变动
     */
    public boolean refreshIfNeeded() {
        if (needRefresh) {
            getView().showChannel(currentChannel, null);
        }
        return needRefresh;
    }

    /**
     * Changes the given list in place and returns the same list; id, num and cid share one running
     * number, and quality, EPG and playback are blanked. An empty list comes back unchanged.
     */
    public final List<ChannelModel> assignFakeIds(List<ChannelModel> channels) {
        int id = 97600;
        // 从97600开始依次分配编号，并归入2004分类
        for (ChannelModel channel : channels) {
            channel.setItemId(ChannelDataManager.FAVORITE_TYPE_ID);
            channel.setId(id);
            channel.setNum(id);
            channel.setCid(id);
            channel.setWeigh(0);
            channel.setQuality("");
            channel.setEpgId("");
            channel.setPlayback("");
            id++;
        }

        return channels;
    }

    /**
     * 切换收藏状态
     *
     * @param channel item
     */
    public void toggleCollect(final ChannelModel channel) {
        // The guards run in this order: advert rows, the add-more placeholder, then protected
        // numbers. Each guard simply returns, and only the advert case tells the user.
        if (channel.isAdvert()) {
            getView().showToast("该频道不能被收藏");
            return;
        }

        if ("点击添加更多频道".equals(channel.getName()) && channel.getId() == ChannelDataManager.ADD_MORE_NUM) {
            return;
        }

        if (dataManager.isProtected(channel.getNum())) {
            return;
        }

        // Inside a favorites type, toggling removes the row from the view instead of flipping the
        // flag. The playing channel (same type and id) and the add-more number are exempt.
        if (favoriteManager.isFavoriteType(channel.getItemId())) {
            if (null != currentChannel && currentChannel.getItemId() == channel.getItemId() && currentChannel.getId() == channel.getId()) {
                getView().showToast("不允许删除当前正在播放的频道");
                return;
            }
            if (channel.getNum() == ChannelDataManager.ADD_MORE_NUM) {
                return;
            }

            getView().removeChannel(channel);
            return;
        }

        // From any other type, the playing channel cannot be toggled while playback comes from the
        // favorites type and the numbers match.
        if (null != currentChannel && dataManager.isFavoriteType(currentChannel.getItemId()) && channel.getNum() == currentChannel.getNum()) {
            getView().showToast("不允许操作收藏分类下正在播放的频道");
            return;
        }

        // The flag and timestamp change on the clicked object first; collectUpdate then copies
        // them onto every stored channel with the same name, or emits the clicked channel itself
        // when there is none.
        channel.setCollect(!channel.isCollect());

        if (channel.isCollect()) {
            channel.setCollectTime(System.currentTimeMillis());
        } else {
            channel.setCollectTime(0L);
        }

        dataManager.findByName(channel.getName())
                .toObservable()
                .flatMap(namesakes -> collectUpdate(channel, namesakes))
                .subscribe(new ResultObserver<ChannelModel>() {
                    @Override
                    public void onNext(ChannelModel item) {
                        super.onNext(item);
                        dataManager.updateChannel(item);
                        // Raised when playback is in the favorites type or the updated channel
                        // shares the playing channel's type, so that refreshIfNeeded can redraw it
                        // later.
                        if (null != currentChannel && (dataManager.isFavoriteType(currentChannel.getItemId()) || item.getItemId() == currentChannel.getItemId())) {
                            needRefresh = true;
                        }
                    }
                });
    }


    /**
     * 选中分类
     *
     * @param itemId 分类ID
     */
    public void selectItem(int itemId) {
        // Choosing the type that is already current does nothing; any other type loads without the
        // cache at the current pageIndex.
        if (this.currentItemId == itemId) {
            return;
        }

        this.currentItemId = itemId;

        loadChannelList(pageIndex, false, false);
    }

    /**
     * 执行推荐行为
     */
    public void openRecommend() {
        // 类型1、3为应用推荐
        if (recommend != null && (recommend.getType() == 1 || recommend.getType() == 3)) {
            // Installed apps are launched, and otherwise the APK download starts. Other
            // recommendation types, or a null recommend, do nothing here.
            if (ActivityNavigator.isPackageInstalled(getContext(), recommend.getPackageName())) {
                getView().launchApp(recommend.getPackageName());
            } else {
                startDownload();
            }
        }
    }


    /**
     * 重新加载
     */
    public void reloadChannels() {
        fetchChannelList(pageIndex, false, false, true);
    }


    /**
     * Selects the first channel of the reloaded list instead of the playing one; an empty list
     * keeps the playing channel as the selection.
     */
    public void reloadSelectFirst() {
        fetchChannelList(pageIndex, false, true, true);

    }

    /**
     * Same as reloadSelectFirst, but it selects the last channel.
     */
    public void reloadSelectLast() {
        fetchChannelList(pageIndex, true, false, true);
    }

    /**
     * 重新加载, 不使用缓存
     */
    public void reloadWithoutCache() {
        fetchChannelList(pageIndex, false, false, false);
    }

    /**
     * Simple mode and empty or null lists are shown without adverts. Adverts are looked up by the
     * first channel's type id, and a load error falls back to the plain list.
     */
    public final void showChannelsWithAdverts(List<ChannelModel> channels, int selectId, int selectItemId) {
        if (appPreferences.isSimpleMode()) {
            getView().showChannels(channels, selectId, selectItemId);
            return;
        }
        if (channels == null || channels.isEmpty()) {
            getView().showChannels(channels, selectId, selectItemId);
            return;
        }

        advertManager.loadAdverts(channels.get(0).getItemId()).toObservable()
                .subscribe(new ResultObserver<List<AdvertDetailModel>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().showChannels(channels, selectId, selectItemId);

                    }

                    @Override
                    public void onNext(List<AdvertDetailModel> advertDetailModels) {
                        super.onNext(advertDetailModels);
                        if (advertDetailModels.isEmpty()) {
                            getView().showChannels(channels, selectId, selectItemId);
                            return;
                        }

                        // Works on a copy, so the presenter's channels field never contains advert
                        // rows.
                        List<ChannelModel> withAdverts = new ArrayList<>(channels);

                        // Each advert becomes a fake row whose num and id are the display id,
                        // which matchesAdvert later pairs back, with the tips in the EPG field.
                        // Adverts are inserted in order, so earlier inserts shift later positions.
                        // An index at or past the size appends. Example: with 5 channels and
                        // adverts at index 2 and 10, the first lands at position 2 and the second
                        // at the end, position 6.
                        for (AdvertDetailModel advert : advertDetailModels) {
                            ChannelModel channel = new ChannelModel();
                            channel.setAdvert(true);
                            channel.setNum(advert.getChannelAdvertDisplayId());
                            channel.setId(advert.getChannelAdvertDisplayId());
                            channel.setEpgId(advert.getTips());
                            channel.setName(advert.getChannelAdvertDisplayName());
                            channel.setItemId(advert.getChannelAdvertTypeId());
                            if (advert.getChannelAdvertIndex() < withAdverts.size()) {
                                withAdverts.add(advert.getChannelAdvertIndex(), channel);
                            } else {
                                withAdverts.add(channel);
                            }
                        }
                        getView().showChannels(withAdverts, selectId, selectItemId);
                    }

                });

    }

    /**
     * Shuffles in place: each position i is swapped with a random position from 0 to n-1, possibly
     * itself. The list must support set, and an empty list is returned untouched.
     */
    public <T> List<T> shuffle(List<T> mList) {
        int n = mList.size();
        Random random = new Random();
        for (int i = 0; i < n; i++) {
            int change = random.nextInt(n);
            T helper = mList.get(i);
            mList.set(i, mList.get(change));
            mList.set(change, helper);
        }
        return mList;
    }

    /**
     * Always skips the cache, so the page comes from the data manager.
     */
    public final void loadChannelList(int page, boolean selectLast, boolean selectFirst) {
        fetchChannelList(page, selectLast, selectFirst, false);
    }


    /**
     * Reads the bundled cctv.json asset as UTF-8, parses it, keeps the main channels, shuffles
     * them, and renumbers them into the favorites type. It then removes the stored favorites type,
     * saves the new list, and delivers it on the main thread.
     */
    public Single<List<ChannelModel>> initChannelFlow() {
        return Single.<String>create(emitter -> {
                    try {
                        InputStream open = getApplication().getAssets().open("cctv.json");
                        BufferedSource source = Okio.buffer(Okio.source(open));
                        emitter.onSuccess(source.readString(Charset.forName("utf-8")));
                    } catch (IOException e) {
                        // The IOException is rethrown unchecked. Single.create catches it, so it
                        // reaches the subscriber as onError.
                        throw Lombok.sneakyThrow(e);
                    }
                }).map(s -> parseChannels(s))
                .flattenAsObservable(channels -> channels)
                .filter(channelModel -> isMainChannel(channelModel))
                .toList()
                .map(this::shuffleChannels)
                .map(this::assignAdvertIds)
                .doOnSuccess(this::removeFavoriteType)
                .doOnSuccess(this::saveChannels)
                .observeOn(RxSchedulers.mainThread());
    }

    /**
     * The list is not used; the parameter only fits the doOnSuccess signature, as in saveChannels.
     */
    private void removeFavoriteType(List<ChannelModel> channelModels) {
        dataManager.removeItemType(ChannelDataManager.FAVORITE_TYPE_ID);
    }

    private void saveChannels(List<ChannelModel> channelModels) {
        dataManager.saveChannels(channelModels);
    }

    /**
     * Checked in this order: the add-more placeholder opens the add view; advert rows open the
     * first matching advert in their type; blocked channels go through recommendation handling;
     * anything else plays with the current list.
     */
    public void onChannelClick(ChannelModel channel, String lastNum) {

        if ("点击添加更多频道".equals(channel.getName()) && channel.getId() == ChannelDataManager.ADD_MORE_NUM) {
            getView().showAddMore();
            return;
        }

        if (channel.isAdvert()) {
            advertManager.loadAdverts(channel.getItemId())
                    .toObservable()
                    .flatMap(Observable::fromIterable)
                    .filter(advertDetailModel -> matchesAdvert(channel, advertDetailModel))
                    .take(1)
                    .subscribe(new ResultObserver<AdvertDetailModel>() {
                        @Override
                        public void onNext(AdvertDetailModel advertDetailModel) {
                            super.onNext(advertDetailModel);
                            getView().openAdvert(advertDetailModel);
                        }
                    });
            return;
        }

        // A channel counts as blocked if its number is listed, or if it is blocked given the
        // previously played number lastNum. The channel's own recommendation wins over the default
        // one.
        if (blockRepository.isBlocked(channel.getNum()) || blockRepository.isBlockedNow(channel.getNum(), lastNum)) {
            recommend = blockRepository.getRecommend(channel.getNum());
            if (recommend == null) {
                recommend = apkConfigManager.getDefaultRecommend();
            }

            // 类型2为频道推荐
            if (recommend != null && recommend.getType() == 2) {
                // A channel recommendation plays the target channel if it loads. If it does not,
                // recommend is replaced by the default, which is shown only when it is an app
                // type; otherwise the clicked channel plays.
                dataManager.loadRecommendChannel(recommend.getChannelNum())
                        .observeOn(getView().scheduler())
                        .subscribe(new ResultObserver<OptionalValue<ChannelModel>>() {
                            @Override
                            public void onNext(OptionalValue<ChannelModel> result) {
                                super.onNext(result);
                                if (result.isPresent()) {
                                    getView().showChannel(result.get(), channels);
                                } else {
                                    recommend = apkConfigManager.getDefaultRecommend();
                                    if (recommend != null && (recommend.getType() == 1 || recommend.getType() == 3)) {
                                        getView().showRecommend(recommend, ActivityNavigator.isPackageInstalled(getContext(), recommend.getPackageName()) ? "打开" : "安装");
                                    } else {
                                        getView().showChannel(channel, channels);
                                    }
                                }
                            }
                        });
            } else {
                // App-type recommendations show a panel whose button label depends on whether the
                // package is installed. Any other type, including null, plays the clicked channel.
                if (recommend != null && (recommend.getType() == 1 || recommend.getType() == 3)) {
                    getView().showRecommend(recommend, ActivityNavigator.isPackageInstalled(getContext(), recommend.getPackageName()) ? "打开" : "安装");
                } else {
                    getView().showChannel(channel, channels);
                }
            }
        } else {
            getView().showChannel(channel, channels);
        }
    }

    /**
     * Advert rows carry the display id as their num, so this pairs a clicked row with its advert.
     */
    public static boolean matchesAdvert(ChannelModel channelModel, AdvertDetailModel advert) {
        return channelModel.getNum() == advert.getChannelAdvertDisplayId();
    }

    /**
     * beginTime is in seconds and is scaled to milliseconds: a beginTime of 1000 means 1,000,000
     * ms since the epoch. A time exactly equal to now counts as not started.
     */
    public static boolean isAdvertStarted(AdvertDetailModel advert) {
        return System.currentTimeMillis() > advert.getBeginTime() * 1000L;
    }

    /**
     * Acts only on favorites-type channels and needs channels to be non-null. The row before the
     * removed one becomes the selection: removing the third of five selects the second. Removing
     * the first row, or one not in the list, gives index 0 or -1 and selects nothing, -1.
     */
    public void removeFavorite(ChannelModel channelModel) {
        if (channelModel == null || !favoriteManager.isFavoriteType(channelModel.getItemId())) {
            return;
        }

        favoriteManager.removeFavorite(channelModel);

        int index = channels.indexOf(channelModel);
        ChannelModel next = null;
        if (index > 0) {
            next = channels.get(index - 1);
        }

        channels.remove(channelModel);
        showChannelsWithAdverts(channels, next == null ? -1 : next.getId(), next == null ? -1 : next.getItemId());

        // needRefresh is raised when the removed channel shares the playing channel's type.
        if (null != currentChannel && channelModel.getItemId() == currentChannel.getItemId()) {
            needRefresh = true;
        }
    }

    /**
     * Storage is checked before the running-download guard, so a missing folder always shows the
     * toast. The file name is guessed from the recommendation's URL, and the file is saved in the
     * APK folder.
     */
    public final void startDownload() {
        File directoryDownloads = apkFileCache.getApkFolder();
        if (directoryDownloads == null) {
            getView().showToast("扩展储存不可用，请插入U盘后重试！");
            return;
        }
        if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
            return;
        }
        Mission mission = new Mission(recommend.getDownloadUrl(), URLUtil.guessFileName(recommend.getDownloadUrl(), null, null), directoryDownloads.getAbsolutePath());
        downloadDisposable = RxDownload.INSTANCE.create(mission, true)
                .subscribeOn(Schedulers.io())
                .subscribe(status -> onDownloadStatus(mission, status));
    }

    /**
     * Downloading passes sizes narrowed to int. Failed deletes any partial file and clears the
     * disposable so a retry can start. Succeed posts an install request if the file exists;
     * otherwise it drops the mission record and calls startDownload again.
     */
    private void onDownloadStatus(Mission mission, Status status) {
        if (status instanceof Downloading) {
            getView().updateProgress((int) status.getTotalSize(), (int) status.getDownloadSize(), status.percent());
        } else if (status instanceof Failed) {
            getView().hideDownloading();
            downloadDisposable = null;
            getView().showToast("文件下载失败，请检查权限或网络并重新下载");
            File file = new File(mission.getSavePath(), mission.getSaveName());
            if (file.exists()) {
                file.delete();
            }
        } else if (status instanceof Succeed) {
            getView().hideDownloading();
            File file = new File(mission.getSavePath() + File.separator + mission.getSaveName());
            if (file.exists()) {
                EventBus.getDefault().post(new ApkInstallRequest(file.getAbsolutePath(), false, true));
                downloadDisposable = null;
            } else {
                RxDownload.INSTANCE.clear(mission);
                RxDownload.INSTANCE.delete(mission, false);
                getView().showToast("文件已被删除，请重新下载");
                startDownload();
            }
        }
    }


    private List<ChannelModel> shuffleChannels(List<ChannelModel> channelModels) {
        return shuffle(channelModels);
    }

    /**
     * Renames and moves types in place. A name containing the first marker, but not the excluded
     * word, loses the marker and joins the local group. A name containing the loop marker loses
     * only the prefix with the separator dot and joins the loop group. Because the second test
     * runs on the possibly shortened name, one type can join both groups. Each non-empty group is
     * removed from the top level and replaced by its synthetic entry, appended at the end.
     */
    private List<ChannelTypeModel> splitChannelTypes(List<ChannelTypeModel> channelTypeModels) {

        List<ChannelTypeModel> localList = new ArrayList<>();
        List<ChannelTypeModel> loopList = new ArrayList<>();
        for (ChannelTypeModel type : channelTypeModels) {
            if (type.getName().contains("节目") && !type.getName().contains("数字")) {
                type.setName(type.getName().replace("节目", ""));
                localList.add(type);
            }
            if (type.getName().contains("轮播")) {
                type.setName(type.getName().replace("轮播·", ""));
                loopList.add(type);
            }
        }
        if (!localList.isEmpty()) {
            channelTypeModels.removeAll(localList);
            localType.setExtendChannelType(localList);
            channelTypeModels.add(localType);
        }

        if (!loopList.isEmpty()) {
            channelTypeModels.removeAll(loopList);
            loopType.setExtendChannelType(loopList);
            channelTypeModels.add(loopType);
        }
        return channelTypeModels;
    }

    private List<ChannelModel> assignAdvertIds(List<ChannelModel> channelModels) {

        return assignFakeIds(channelModels);
    }

    /**
     * -1 means no type is chosen and resolves to the first type's id, without storing it in
     * currentItemId. Any other value returns currentItemId, the field fetchChannelList started
     * from.
     */
    private Single<Integer> typeSource(Integer itemId) {
        if (itemId == -1) {
            return dataManager.getFirstChannelType()
                    .map(ChannelTypeModel::getId);
        } else {
            return Single.just(currentItemId);
        }
    }

    /**
     * The cached list is used only when it is non-empty, and then page and type are ignored, so a
     * cached reload returns the list last stored.
     */
    private Single<List<ChannelModel>> channelsForType(boolean useCache, int page, Integer itemId) {
        if (useCache) {
            if (channels != null && !channels.isEmpty()) {
                return Single.just(channels);
            }
        }
        return dataManager.loadChannelsOf(itemId, page);
    }

    /**
     * Changes the channel in place. Numbers on the alias list get the number followed by
     * regionCode: num 5 with regionCode "03" becomes "503".
     */
    private ChannelModel applyNumAlias(ChannelModel channelModel) {
        List<Integer> aliasNums = apkConfigManager.getAliasNumbers();
        if (aliasNums != null && aliasNums.contains(channelModel.getNum())) {
            channelModel.setNumAlias(String.format(Locale.getDefault(), "%d%s", channelModel.getNum(), regionCode));
        }
        return channelModel;
    }

    /**
     * Selection starts as the playing channel, or -1 for both values if there is none. selectLast
     * overrides it, and selectFirst overrides both when both are true. The chain is bound to
     * ON_DESTROY. On error only ResultObserver's handling runs, and channels and pageIndex stay
     * unchanged.
     */
    public final void fetchChannelList(int page, boolean selectLast, boolean selectFirst, boolean useCache) {
        Single.just(currentItemId)
                .flatMap(this::typeSource)
                .flatMap(itemId -> channelsForType(useCache, page, itemId))
                .toObservable()
                .flatMap(Observable::fromIterable)
                .map(this::applyNumAlias)
                .toList().toObservable()
                .compose(getView().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new ResultObserver<List<ChannelModel>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(List<ChannelModel> channelModels) {
                        super.onNext(channelModels);
                        // Stored before adverts are spliced in, so later cache hits return the
                        // list without adverts; pageIndex is updated only after display.
                        channels = channelModels;
                        int selectNum = currentChannel == null ? -1 : currentChannel.getNum();
                        int selectItemId = currentChannel == null ? -1 : currentChannel.getItemId();

                        if (selectLast && channelModels != null && !channelModels.isEmpty()) {
                            ChannelModel last = channelModels.get(channelModels.size() - 1);
                            selectNum = last.getNum();
                            selectItemId = last.getItemId();
                        }

                        if (selectFirst && channelModels != null && !channelModels.isEmpty()) {
                            ChannelModel first = channelModels.get(0);
                            selectNum = first.getNum();
                            selectItemId = first.getItemId();
                        }
                        showChannelsWithAdverts(channels, selectNum, selectItemId);
                        pageIndex = page;
                    }
                });
    }

    /**
     * With no namesakes the clicked channel is emitted for saving. Otherwise each namesake
     * receives the state, and the clicked object is emitted only if it is itself among them.
     */
    public static Observable<ChannelModel> collectUpdate(ChannelModel channel, List<ChannelModel> namesakes) {
        return namesakes.isEmpty() ? Observable.just(channel) : Observable.fromIterable(namesakes)
                .map(namesake -> copyCollectState(channel, namesake));
    }

    public static ChannelModel copyCollectState(ChannelModel channel, ChannelModel namesake) {
        namesake.setCollect(channel.isCollect());
        namesake.setCollectTime(channel.getCollectTime());
        return namesake;
    }

    /**
     * Keeps channels of type 1 plus one channel matched by exact name; a channel of another type
     * must have a non-null name.
     */
    public static boolean isMainChannel(ChannelModel channelModel) {
        return channelModel.getItemId() == 1
                || channelModel.getName().equals("湖南卫视");
    }

    /**
     * Parses the whole JSON with a new Gson each time. Malformed JSON makes Gson throw, and inside
     * initChannelFlow's map that becomes onError.
     */
    public static List<ChannelModel> parseChannels(String s) {
        return new Gson().fromJson(s, ChannelSetModel.class).getChannels();
    }

}
