/*
 * Runs the launch flow for the main screen. On lifecycle create, prepareLaunchData either opens a
 * screen picked by launch mode or calls loadLaunchData. loadLaunchData merges eight
 * ApkConfigManager streams with combineLatest and keeps only the apk config. It then passes that
 * config on the main thread through a fixed chain of side-effect steps: clear the store, save
 * auto-reboot days, hook channel updates, toggle the boot channel, set device modes, and copy
 * compatibility flags into PlayerFlags. Errors in that chain become an empty config unless strict
 * mode is on. The launch aspect then runs under a ten-second timeout before the view receives the
 * config.
 */
package com.lansatec.app.ui.main.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.lansatec.api.AspectApi;
import com.lansatec.api.CompatibilityApi;
import com.lansatec.api.OrangeApi;
import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.BlockTimesModel;
import com.lansatec.app.model.entity.UpdateApkConfigModel;
import com.lansatec.app.model.entity.UpdateBlockModel;
import com.lansatec.app.model.entity.UpdateChannelConfigModel;
import com.lansatec.app.model.entity.UpdateHiddenConfigModel;
import com.lansatec.app.model.entity.UpdateOperationsConfigModel;
import com.lansatec.app.model.entity.UpdateShoppingModel;
import com.tencent.mars.xlog.Log;

import java.util.List;
import java.util.concurrent.TimeUnit;

import storage.AppPreferences;

import manager.ApkConfigManager;
import data.ChannelDataManager;
import manager.AdvertManager;
import manager.ChannelRepository;
import manager.FavoriteManager;

import observer.ResultObserver;

import view.MainView;

import util.DeviceFeatures;
import util.AppLogger;
import util.PlayerFlags;
import util.BlockRepository;
import util.RxSchedulers;

import service.ServiceLocator;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import io.reactivex.schedulers.Schedulers;

public class MainPresenter extends BasePresenter<MainView> {
    public static final String LOG_TAG = AppLogger.tag("MainPresenter");
    /**
     * These fields are read without null checks by the launch steps below, so they must all be
     * assigned before prepareLaunchData runs.
     */
    public ServiceLocator serviceLocator;
    public ChannelDataManager configRepository;
    public FavoriteManager launchNavigator;
    public BlockRepository blockRepository;
    public ChannelRepository channelRepository;
    public AppPreferences appPreferences;
    public DeviceFeatures deviceFeatures;
    public ApkConfigManager appDataStore;
    public AdvertManager regionInfo;

    /**
     * Runs as a doOnNext step, so it takes the config only to match the Consumer shape. It does
     * nothing when no OrangeApi is registered.
     */
    private void openShafaCustomChannel(UpdateApkConfigModel updateApkConfig) {
        OrangeApi orangeApi = serviceLocator.getService(OrangeApi.class);
        if (orangeApi == null) return;
        orangeApi.isOpenShafaAddCustomChannel();
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * True when the stored config version is 0 or the saved version differs from 20240104. For
     * example, a saved version of 20231201 gives true even when the config version is non-zero.
     */
    public boolean needsConfigRefresh() {
        return appPreferences.getConfigVersion() == 0
                || appPreferences.getSavedVersion() != 20240104;
    }

    /**
     * If loading fails, the local list is emitted in its place, so a failed channel load never
     * errors the combineLatest in loadLaunchData.
     */
    private Observable<List> loadChannels(final List localChannels) {
        return configRepository.loadChannelList(localChannels)
                .onErrorReturnItem(localChannels);
    }

    /**
     * Any exception, from the lookup or from any getter, is caught and printed, so a failure here
     * never reaches the stream. Flags set before the failing call stay set.
     */
    private void applyCompatibilityFlags(final UpdateApkConfigModel updateApkConfig) {
        try {
            CompatibilityApi api = serviceLocator.getService(CompatibilityApi.class);
            if (api != null) {
                PlayerFlags.setSupportMediaCodec(api.supportMediaCodec());
                PlayerFlags.setAndroidMedia(api.enabledAndroidMedia());
                PlayerFlags.setMediaLightweightRelease(api.enableMediaLightweightRelease());
                PlayerFlags.setLivePlaySingleScheduler(api.enableLivePlaySingleScheduler());
                PlayerFlags.setFixedThreadPool(api.enableFixedThreadPool());
                PlayerFlags.setTextureView(api.enabledTextureView());
                PlayerFlags.setLowDeviceMode(api.enabledLowDeviceMode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In strict mode the error is rethrown, which reaches the subscriber's onError and showError.
     * Otherwise an empty model is substituted, so flatMap still runs and the view gets a blank
     * config.
     */
    private UpdateApkConfigModel recoverFromError(Throwable throwable) throws Exception {
        if (appPreferences.isStrictMode()) throw (Exception) throwable;
        AppLogger.error(LOG_TAG, "second  error but still can in app: " + AppLogger.stackTrace(throwable));
        return new UpdateApkConfigModel();
    }

    /**
     * Used by the timeout's onErrorReturn. It returns the config that went in, so a timeout or an
     * aspect failure still yields that config instead of an error.
     */
    public static UpdateApkConfigModel fallbackConfig(UpdateApkConfigModel combined, Throwable throwable) {
        return combined;
    }

    // Waits for all launch sources and passes on only the apk config.
    public static UpdateApkConfigModel combineLaunchData(UpdateApkConfigModel apkConfig, List channels,
            UpdateBlockModel blockModel, UpdateChannelConfigModel channelConfig,
            UpdateOperationsConfigModel operations, UpdateShoppingModel shopping, List favorites,
            UpdateHiddenConfigModel hiddenConfig) {
        return apkConfig;
    }

    /**
     * timeout errors if no item arrives within 10 seconds of subscription or of the previous item.
     * onErrorReturn turns that error, or any thrown by the aspect call, into the input config, so
     * this inner stream ends with a value, not an error.
     */
    private Observable<UpdateApkConfigModel> loadConfigWithTimeout(final UpdateApkConfigModel combined) {
        return Observable.<UpdateApkConfigModel>create(callback -> applyAspectAtLaunch(combined, callback))
                .timeout(10L, TimeUnit.SECONDS)
                .onErrorReturn(throwable -> fallbackConfig(combined, throwable));
    }

    /**
     * Reads the cached config rather than the passed model. When no config is cached, the boot
     * channel is left as it was.
     */
    private void applyForceBootChannel(final UpdateApkConfigModel updateApkConfig) {
        if (appDataStore.getCachedConfig().isPresent()) {
            if (appDataStore.getCachedConfig().get().isForceShowBootChannel()) {
                AppLogger.i(LOG_TAG + ":hide", "ForceShowBootChannel");
                configRepository.showBootChannel();
            } else {
                configRepository.hideBootChannel();
            }
        }
    }

    private void applyAutoReboot(final UpdateApkConfigModel updateApkConfig) {
        appPreferences.setAutoRebootDays(updateApkConfig.getAutoRebootDays());
    }

    /**
     * The TV box check runs after the legacy check, so a device matching both ends with boot and
     * display mode 2. Player and decode modes are set to 2 on every device.
     */
    private void applyDeviceFeatureFlags(UpdateApkConfigModel config) {
        if (deviceFeatures.isLegacyDevice()) {
            appDataStore.setBootMode(1);
            appDataStore.setDisplayMode(1);
        }
        if (deviceFeatures.isTvBox()) {
            appDataStore.setBootMode(2);
            appDataStore.setDisplayMode(2);
        }
        appDataStore.setPlayerMode(2);
        appDataStore.setDecodeMode(2);
        configRepository.applyDeviceFlags();
    }

    /**
     * The config is emitted whether or not an AspectApi is registered. The emitter is never
     * completed here, which is why loadConfigWithTimeout relies on timeout.
     */
    private void applyAspectAtLaunch(final UpdateApkConfigModel updateApkConfig,
                                     ObservableEmitter callback) {
        AspectApi aspectApi = serviceLocator.getService(AspectApi.class);
        if (aspectApi != null) {
            AppLogger.d(LOG_TAG, "aspectAtLaunch");
            aspectApi.aspectAtLaunch();
        }
        callback.onNext(updateApkConfig);
    }

    /**
     * The loaded list is not used; any emission simply triggers a repository refresh.
     */
    private void onChannelsLoaded(List channelModels) {
        channelRepository.refresh();
    }

    /**
     * No subscription is made while the channel cache is null. Otherwise each channel emission
     * calls onChannelsLoaded.
     */
    private void subscribeChannelList(final UpdateApkConfigModel updateApkConfig) {
        if (channelRepository.getChannelCache() != null) {
            channelRepository.observeChannels()
                    .doOnNext(updateChannelModels -> onChannelsLoaded(updateChannelModels))
                    .subscribe(new ResultObserver<>());
        }
    }

    /**
     * First step of the doOnNext chain, so the store is cleared before later steps write boot,
     * display, player and decode modes into it.
     */
    private void resetStore(UpdateApkConfigModel updateApkConfig) {
        appDataStore.clear();
    }

    /**
     * Same fallback as loadChannels: a failed load emits the given channel config instead of an
     * error.
     */
    private Observable<UpdateChannelConfigModel> loadChannelConfig(UpdateChannelConfigModel channelConfig) {
        return configRepository.loadConfig(channelConfig)
                .onErrorReturnItem(channelConfig);
    }

    /**
     * Launch mode 2 opens home, 3 opens live, and any other value runs the full load. The launch
     * count is incremented after dispatch in all three cases.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void prepareLaunchData() {
        if (appPreferences.getLaunchMode() == 2L) {
            getView().openHome();
        } else if (appPreferences.getLaunchMode() == 3L) {
            getView().openLive();
        } else {
            loadLaunchData();
        }

        appPreferences.setLaunchCount(appPreferences.getLaunchCount() + 1);
    }

    public void loadLaunchData() {
        // Loading is shown only when the intent extra is true. A missing extra defaults to false
        // and shows nothing.
        if (getIntent().getBooleanExtra("HIDE_LOADING_DEFAULT", false)) {
            getView().showLoading();
        }
        // combineLatest emits only after all eight sources have emitted once, then again whenever
        // any source emits, rerunning the whole doOnNext chain each time. subscribeOn puts the
        // sources on the io scheduler, while observeOn moves the steps to the main thread.
        Observable.combineLatest(
                appDataStore.observeApkConfig(),
                appDataStore.observeChannels().flatMap(this::loadChannels),
                appDataStore.observeBlocks(), appDataStore.observeChannelConfig()
                        .flatMap(this::loadChannelConfig),
                appDataStore.observeOperations(), appDataStore.observeShopping(),
                appDataStore.observeFavorites(), appDataStore.observeHidden(),
                MainPresenter::combineLaunchData)
                .observeOn(RxSchedulers.mainThread())
                .doOnNext(this::resetStore)
                .doOnNext(this::applyAutoReboot)
                .doOnNext(this::subscribeChannelList)
                .doOnNext(this::applyForceBootChannel)
                .doOnNext(this::applyDeviceFeatureFlags)
                .doOnNext(this::openShafaCustomChannel)
                .doOnNext(this::applyCompatibilityFlags)
                // 第一层的失败回馈
                .onErrorReturn(this::recoverFromError)
                .flatMap(this::loadConfigWithTimeout)
                .subscribeOn(Schedulers.io())
                .compose(getView().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new ResultObserver<UpdateApkConfigModel>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        AppLogger.error(getLogTag(), AppLogger.stackTrace(throwable));
                        // Flushes the xlog appender synchronously so the logged stack trace is
                        // written before the error screen appears.
                        Log.appenderFlush(true);
                        getView().showError();
                    }

                    @Override
                    public void onNext(UpdateApkConfigModel updateApkConfig) {
                        super.onNext(updateApkConfig);
                        AppLogger.d(getLogTag(), "zip get configs onSuccess");
                        getView().showConfig(updateApkConfig);
                    }
                });
    }

    public BlockTimesModel getBlockTimes() {
        return blockRepository.getBlockTimes();
    }
}
