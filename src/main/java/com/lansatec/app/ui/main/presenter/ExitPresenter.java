/*
 * Fills the exit and settings screen on ON_CREATE with version text, an advert detail, debug
 * details, whitelist flags and membership status, and handles the screen's actions: boot-startup
 * toggle, log upload, APK download, debug dump, session clear and membership refresh. Membership
 * follows one of two paths chosen by featureFlags.isFeatureEnabled: a product query through
 * VolManager, or order and pay-URL requests through memberRepository. The whitelist flags are
 * stored in fields on the main thread and read later by buildDebugInfo, which prints null until
 * they arrive. downloadDisposable allows one download at a time: startDownload refuses while it is
 * active, and onDownloadStatus clears it when the download ends.
 */
package com.lansatec.app.ui.main.presenter;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.webkit.URLUtil;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.lansatec.api.Api;
import com.lansatec.api.OrangeApi;
import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.AdvertDetailModel;
import com.lansatec.app.model.entity.MxMemberOrderModel;
import com.lansatec.app.model.entity.UpdateApkConfigModel;
import com.mirora.player.R;
import com.mirora.player.BuildConfig;
import com.zalvirix.sdk.VolManager;
import com.zalvirix.sdk.model.ProductModel;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import store.UserPrefs;
import store.ChannelStore;
import data.Settings;
import storage.ApkFileCache;
import storage.AppPreferences;
import prefs.PreferenceStore;
import store.PluginRepository;

import manager.FavoriteManager;
import manager.AdvertManager;
import data.ChannelDataManager;
import api.LogApi;
import service.MxMemberService;
import manager.ApkConfigManager;

import view.ExitView;

import util.AppLogger;
import util.DeviceFeatures;
import util.RxSchedulers;
import util.OptionalValue;
import util.ActivityNavigator;

import api.ApiInfo;
import service.ServiceLocator;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import observer.ResultObserver;

import event.ApkInstallRequest;

import org.greenrobot.eventbus.EventBus;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Failed;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;

public class ExitPresenter extends BasePresenter<ExitView> {

    public AppPreferences cacheManager;
    public ChannelDataManager userSession;
    public PreferenceStore settings;
    public Settings environment;
    public ServiceLocator apiManager;
    public ChannelStore channelRepository;
    public DeviceFeatures whiteListStore;
    public UserPrefs featureFlags;
    public FavoriteManager versionProvider;
    public ApkConfigManager configRepository;
    public PluginRepository pluginRepository;
    public LogApi logUploader;
    public MxMemberService memberRepository;
    public AdvertManager advertRepository;
    public ApkFileCache storageHelper;

    /**
     * Non-null and not disposed while a download runs; onDownloadStatus sets it back to null on
     * success or failure.
     */
    public Disposable downloadDisposable;

    /**
     * Both stay null until applyWhiteList runs; channelCopyright also stays null when no OrangeApi
     * service exists.
     */
    public Boolean channelHidden;
    public Boolean channelCopyright;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void initializeExitInformation() {
        // 主地址接口解析
        final OrangeApi orangeApi = apiManager.getService(OrangeApi.class);
        // Stays null without the service, and string concatenation then puts "[null]" into the
        // version text; an empty region gives "[]".
        String orangeRegion = null;
        if (orangeApi != null) {
            orangeRegion = orangeApi.getRegion();
        }
        // 线上塞个base64编码
        if (!TextUtils.isEmpty(orangeRegion)) {
            // NO_WRAP and NO_PADDING produce a single line with no trailing '=' characters.
            orangeRegion = Base64.encodeToString(orangeRegion.getBytes(), Base64.NO_WRAP|Base64.NO_PADDING);
        }
        // The switch shows the stored setting, not a default.
        getView().showBootStartup(settings.isBootStartup());
        boolean isDebug = BuildConfig.OPEN_DEBUG_MODE;
        // In debug builds the debug page opens on every creation of this screen.
        if (isDebug) {
            ActivityNavigator.openDebugPage(getContext());
        }
        if (isDebug && !TextUtils.isEmpty(cacheManager.getCacheInfo())) {
            String cache = cacheManager.getCacheInfo();
        }
        // getString fills the resource's placeholders from these arguments by position, so their
        // order has to match the string resource.
        getView().showVersion(getContext().getString(R.string.txt_version_tips
                , "5.0.2[" + orangeRegion + "]"
                , Base64.encodeToString("sample".getBytes(), Base64.NO_WRAP|Base64.NO_PADDING)
                , isDebug ? "(debug)":""
                , ActivityNavigator.getVersionName(getContext())
                , versionProvider.getVersionCode()));

        // 广告信息，用于确认广告点位
        advertRepository.getAdverts()
                .toObservable()
                .flatMapIterable(adverts -> adverts)
                .filter(ExitPresenter::isBegun)
                .firstElement()
                .subscribe(new ResultObserver<AdvertDetailModel>() {
                    // No type or show-count filter is applied here, so this reports whichever
                    // started advert comes first in the list.
                    @Override
                    public void onSuccess(AdvertDetailModel advert) {
                        super.onSuccess(advert);
                        getView().showAdvertDetail(advert);
                    }
                });

        if (isDebug) {
            // Only OrangeApi is described; see describeApis for the text layout.
            getView().showDebugInfo(describeApis(Collections.singletonList(OrangeApi.class)));
        }

        // 部分接口有开关白名单
        Observable.<Pair<Boolean, Boolean>>create(consumer -> emitWhiteList(orangeApi, consumer))
                .observeOn(RxSchedulers.mainThread())
                .forEach(s -> applyWhiteList(s));

        // The flag selects the membership source: the product query in this branch, or the member
        // service in the else branch.
        if (featureFlags.isFeatureEnabled()) {
            // just(empty) only triggers the map; queryProduct ignores its argument. No subscribeOn
            // is applied, so the query runs on the thread that subscribes.
            Observable.just(OptionalValue.empty())
                    .map(ExitPresenter::queryProduct)
                    .observeOn(RxSchedulers.mainThread())
                    .compose(getView().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .subscribe(new ResultObserver<OptionalValue<ProductModel>>() {
                        @Override
                        public void onNext(OptionalValue<ProductModel> model) {
                            super.onNext(model);
                            if (!model.isPresent()) {
                                getView().showMemberStatus("未能正确获取订阅信息: NULL");
                                return;
                            }
                            final ProductModel product = model.get();
                            final String payUrl = product.getPayUrl();
                            getView().showPayUrl(payUrl);

                            // Status 0 always means not subscribed. A nonzero status with an end
                            // time X shows "于X到期", and a nonzero status with an empty end time
                            // also shows not subscribed.
                            if (product.getStatus() == 0) {
                                getView().showMemberStatus("未订购");
                            } else if (!TextUtils.isEmpty(product.getEndTime())) {
                                getView().showMemberStatus("于" + product.getEndTime() + "到期");
                            } else {
                                getView().showMemberStatus("未订购");
                            }

                            // The user id shown is the "uid" query parameter of the pay URL;
                            // getQueryParameter returns null when it is absent.
                            if (!TextUtils.isEmpty(payUrl)) {
                                Uri uri = Uri.parse(payUrl);
                                String phone = uri.getQueryParameter("uid");
                                getView().showUid(phone);
                            }
                        }
                    });
        } else {
            // Loading stays until the order request answers; a failure replaces it with "未捐赠". The
            // order and pay-URL requests run independently, and both are bound to destroy.
            getView().showMemberLoading();
            memberRepository.getOrder().compose(getView().bindUntilDestroy())
                    .subscribe(new ResultObserver<MxMemberOrderModel>() {
                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            getView().showMemberStatus("未捐赠");
                        }

                        @Override
                        public void onNext(MxMemberOrderModel e) {
                            super.onNext(e);
                            getView().showMemberStatus("于" + e.getTimeEnd() + "到期");
                            getView().showUid(e.getPhoneNum());
                        }
                    });

            memberRepository.getPayUrl()
                    .compose(getView().bindUntilDestroy())
                    .subscribe(new ResultObserver<String>() {
                        @Override
                        public void onNext(String payUrl) {
                            super.onNext(payUrl);
                            getView().showPayUrl(payUrl);
                        }
                    });
        }
    }

    /**
     * Wraps the SDK's product query result; the parameter exists only to fit the map call.
     */
    public static OptionalValue<ProductModel> queryProduct(OptionalValue product) {
        return OptionalValue.of(VolManager.getInstance().doProductQuery());
    }

    private void emitWhiteList(OrangeApi orangeApi, ObservableEmitter<Pair<Boolean, Boolean>> consumer) {
        Boolean channelHidden = whiteListStore.getChannelHidden();
        Boolean channelCopyright = null;
        if (orangeApi != null) {
            channelCopyright = !orangeApi.inspectBlock(-1, true);
        }
        consumer.onNext(new Pair<>(channelHidden, channelCopyright));
    }

    private void applyWhiteList(Pair<Boolean, Boolean> s) {
        channelHidden = s.first;
        channelCopyright = s.second;
    }

    /**
     * Appends one block per class and stops at the first class with no ApiInfo, then always adds
     * the environment line, for example "OrangeApi:\n\tname-version\nEnv: 线上环境".
     */
    public final <T extends Api> String describeApis(final List<Class<T>> classes) {
        StringBuilder builder = new StringBuilder();
        for(Class<T> cls : classes) {
            ApiInfo apiInfo = apiManager.getInfo(cls);
            if (apiInfo == null) {
                break;
            }
            builder.append(String.format(Locale.getDefault(), "%s:\n\t%s-%s\n",
                    cls.getSimpleName(), apiInfo.getName(), apiInfo.getVersion()));
        }
        String runEnv = "Env: " + (environment.isOnline() ? "线上环境" : "测试环境");
        return builder.toString() + runEnv;
    }

    /**
     * Writes the value, then reads it back so the view shows what was stored.
     */
    public void setBootStartup(boolean bootStartup) {
        settings.setBootStartup(bootStartup);
        getView().showBootStartup(settings.isBootStartup());
    }

    public void uploadLogs() {
        // Nothing happens when log upload is disabled in settings.
        if (settings.isLogUploadEnabled()) {
            logUploader.upload().subscribe(new ResultObserver<Object>() {
                @Override
                public void onNext(Object o) {
                    super.onNext(o);
                    AppLogger.d("upload", o.toString());
                }
            });
        }
    }

    /**
     * Storage is checked before the running-download check, so a missing folder gives a toast even
     * during a download, while an active download makes the call return silently.
     */
    public final void startDownload(String url) {
        final File downloadPathDir = storageHelper.getApkFolder();
        if (downloadPathDir == null) {
            getView().showToast("扩展储存不可用，请插入U盘后重试！");
            return;
        }

        if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
            return;
        }

        // The file name is guessed from the URL alone (no content disposition or MIME type), and
        // the file is saved in the APK folder.
        final Mission mission = new Mission(
                url,
                URLUtil.guessFileName(url, null, null),
                downloadPathDir.getAbsolutePath()
        );
        getView().showToast("开始下载远程文件...");

        // Status updates are produced on the io scheduler and handled on the main thread.
        downloadDisposable = RxDownload.INSTANCE.create(mission, true)
                .subscribeOn(Schedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(s -> onDownloadStatus(mission, s));
    }

    private void onDownloadStatus(Mission mission, Status s) {
        // Rebuilds the same path that startDownload gave the mission.
        File downloadFile = new File(mission.getSavePath() +
                File.separator + mission.getSaveName());
        // Only Succeed and Failed end the download; other statuses pass through without action. On
        // success an install request is posted only if the file exists.
        if (s instanceof Succeed) {
            if (downloadFile.exists()) {
                EventBus.getDefault()
                        .post(new ApkInstallRequest(downloadFile.getAbsolutePath(), false, true));
            } else {
                getView().showToast("未在本地找到下载的文件");
            }
            downloadDisposable = null;
        } else if (s instanceof Failed) {
            getView().showToast("文件下载失败或服务器无对应文件");
            // Removes any partly written file so nothing remains under that name after a failure.
            if (downloadFile.exists()){
                downloadFile.delete();
            }
            downloadDisposable = null;
        }
    }

    /**
     * Sections whose set is null are left out entirely. The whitelist section is always added and
     * ends without a newline.
     */
    public String buildDebugInfo() {
        StringBuilder info = new StringBuilder();

        {
            final Set<String> channels = channelRepository.getChannels();
            if (channels != null) {
                info.append("Channels:\n");
                for (String channel : channels) {
                    info.append("\t").append(channel).append("\n");
                }
            }
        }

        {
            Set<String> plugins = pluginRepository.getPlugins();
            if (plugins != null) {
                info.append("Plugins:\n");
                for (String plugin : plugins) {
                    info.append("\t").append(plugin).append("\n");
                }
            }
        }

        {
            Set<String> configs = configRepository.getConfigs();
            if (configs != null) {
                info.append("Configs:\n");
                for (String config : configs) {
                    info.append("\t").append(config).append("\n");
                }
            }
        }

        {
            final OrangeApi orangeApi = apiManager.getService(OrangeApi.class);
            if (orangeApi != null && orangeApi.getRegionInfo() != null) {
                info.append("Region:\n");
                info.append("\t").append(orangeApi.getRegionInfo()).append("\n");
            }
        }

        info.append("WhiteList:\n");

        info.append("\t").append("{channelHidden: ").append(channelHidden).append("}\n");
        info.append("\t").append("{channelCopyright: ").append(channelCopyright).append("}");

        return info.toString();
    }

    /**
     * The URL is apkUrl + "HDP_REMOTE_PUSH/" + name + ".apk", with no separator inserted, so
     * apkUrl must end with "/"; name "tv" gives apkUrl followed by "HDP_REMOTE_PUSH/tv.apk".
     */
    public void downloadUpdateApk(String apkName) {
        configRepository.fetchUpdateConfig(false).subscribe(new ResultObserver<UpdateApkConfigModel>() {
            @Override
            public void onNext(UpdateApkConfigModel model) {
                super.onNext(model);
                String url = String.format(Locale.getDefault(), "%sHDP_REMOTE_PUSH/%s.apk", model.getApkUrl(), apkName);
                startDownload(url);
            }
        });
    }

    /**
     * Cache and settings are cleared before logout. showLogoutDone runs only on completion, and an
     * exception from either clear skips the logout, since it is caught here and only printed.
     */
    public void clearSession() {
        try {
            cacheManager.clearCache();
            settings.clearAll();
            userSession.logout().subscribe(new ResultObserver<Object>() {
                @Override
                public void onComplete() {
                    super.onComplete();
                    getView().showLogoutDone();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored member is cleared before the view refreshes, so the refresh cannot show the old
     * membership.
     */
    public void refreshMembership() {
        memberRepository.clearMember();
        getView().refreshView();
    }

    /**
     * Same check as AdvertPresenter.isBegun: begin time in seconds against the current time in
     * milliseconds.
     */
    public static boolean isBegun(AdvertDetailModel it) {
        return System.currentTimeMillis() > it.getBeginTime() * 1000L;
    }
}
