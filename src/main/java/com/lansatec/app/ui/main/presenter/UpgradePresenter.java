/*
 * Checks for and downloads an app update. requestUpdateCheck fetches a fresh apk config.
 * checkForUpdate resolves a target version and URL, using a regional entry first and otherwise a
 * URL built from the config. It compares that version with the fixed current version 20240104 to
 * show a normal dialog, a forced dialog or a no-update message. startDownload fetches downloadUrl
 * with RxDownload into the apk folder, and handleDownloadStatus reports progress, requests
 * install, retries or reports failure. forceUpgrade, downloadUrl and errorMessage are shared
 * state, so checkForUpdate must run before startDownload for downloadUrl to be set.
 */
package com.lansatec.app.ui.main.presenter;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.webkit.URLUtil;

import androidx.lifecycle.Lifecycle;

import com.lansatec.api.CompatibilityApi;
import com.lansatec.api.OrangeApi;
import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.ApkSpecialRegionModel;
import com.lansatec.app.model.entity.UpdateApkConfigModel;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import version.VersionComparator;

import storage.ApkFileCache;
import storage.AppPreferences;

import manager.AdvertManager;
import manager.ApkConfigManager;

import event.ApkInstallRequest;

import observer.ResultObserver;

import view.UpgradeView;

import util.AppLogger;

import service.ServiceLocator;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Downloading;
import zlc.season.rxdownload3.core.Failed;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;

public class UpgradePresenter extends BasePresenter<UpgradeView> {
    public static final String LOG_TAG = AppLogger.tag("MainPresenter");

    /**
     * Starts false and is only ever set to true, in checkForUpdate. Once set, it stays true for
     * this presenter's lifetime.
     */
    public boolean forceUpgrade;
    public String downloadUrl;
    /**
     * Overwritten by checkCurrentVersion and reset by checkForUpdate. Shown when a download fails
     * without forced upgrade or when the download stream errors.
     */
    public String errorMessage = "文件下载失败，请检查权限或网络并重新下载";
    public ApkFileCache apkFileCache;
    public AdvertManager regionInfo;
    public ApkConfigManager appDataStore;
    public AppPreferences appPreferences;
    public ServiceLocator serviceLocator;

    private void hideLoading() {
        getView().hideLoading();
    }

    /**
     * Bound as doOnSubscribe in requestUpdateCheck. It runs when the config fetch is subscribed,
     * not when a file download begins. The disposable is ignored.
     */
    private void onDownloadRequest(Disposable disposable) {
        getView().showDownloadStart();
    }

    /**
     * The expected file path is the mission's save path joined with its save name. It is checked
     * on success and used to find leftovers on failure.
     */
    private void handleDownloadStatus(Mission mission, Status status) {
        File file = new File(mission.getSavePath() + File.separator + mission.getSaveName());
        if (status instanceof Downloading) {
            // Sizes are narrowed to int, so byte counts above 2^31-1 would not fit.
            getView().showProgress((int) status.getTotalSize(), (int) status.getDownloadSize(),
                    status.percent());
            return;
        }
        if (status instanceof Succeed) {
            getView().hideProgress();
            if (file.exists()) {
                getView().requestInstall(new ApkInstallRequest(file.getAbsolutePath(), true));
            } else {
                // Success was reported but no file exists, so the mission record is cleared and
                // deleted before the whole download is started again.
                RxDownload download = RxDownload.INSTANCE;
                download.clear(mission);
                download.delete(mission, false);
                // 失败了重新下载
                startDownload();
            }
        } else if (status instanceof Failed) {
            AppLogger.error(LOG_TAG, String.format(Locale.getDefault(), "Download Apk(%s) fails: %s",
                    downloadUrl,
                    AppLogger.stackTrace(((Failed) status).getThrowable())));
            getView().hideProgress();
            // With forced upgrade, the user gets only an exit button, since skipping the update is
            // not offered.
            if (!forceUpgrade) {
                getView().showErrorMessage(errorMessage);
                getView().showDismissButton();
            } else {
                getView().showExitButton();
            }
            // Marks the failed file and any same-named partial files for removal.
            deleteStaleApks(file);
        }
    }

    public void resetAppState() {
        appPreferences.reset();
    }

    /**
     * errorMessage is overwritten before the cache check, so it stays changed even when no config
     * is cached and nothing is shown.
     */
    public void checkCurrentVersion() {
        errorMessage = "检测到当前版本并未出现异常";
        if (!appDataStore.getCachedConfig().isPresent()) {
            return;
        }
        UpdateApkConfigModel config = appDataStore.getCachedConfig().get();
        int currentVersion = Math.max(config.getMaxVersion(), 20240104);
        getView().showErrorMessage(errorMessage);
    }

    /**
     * Uses the downloadUrl set by checkForUpdate. A null apk folder ends here with a file error.
     * The file name is guessed from the URL. The subscription is disposed at ON_DESTROY. Errors
     * raised by the stream itself, rather than a Failed status, show errorMessage.
     */
    public void startDownload() {
        File file = apkFileCache.getApkFolder();
        if (file == null) {
            getView().showFileError();
            return;
        }
        Mission mission = new Mission(downloadUrl,
                URLUtil.guessFileName(downloadUrl, null, null),
                file.getAbsolutePath());
        getView().showProgress(0, 0, "正在获取...");
        RxDownload.INSTANCE.create(mission, true).subscribeOn(Schedulers.io())
                .compose(getView().bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(status -> {
            handleDownloadStatus(mission, status);
        }, throwable -> {
            getView().hideProgress();
            getView().showErrorMessage(errorMessage);
        });
    }

    /**
     * pathName is ignored. A listed name matches when it contains the downloaded file's name: for
     * "app.apk", both "app.apk" and "app.apk.tmp" match.
     */
    public static boolean matchesApkName(File file, File pathName, String name) {
        return name.contains(file.getName());
    }

    /**
     * deleteOnExit only schedules deletion for when the JVM exits, so the files stay on disk until
     * then. A null or empty listing returns without action.
     */
    public final void deleteStaleApks(File file) {
        File[] files = file.getParentFile().listFiles((pathName, name) -> matchesApkName(file, pathName, name));
        if (files == null || files.length <= 0) return;
        for (File ff : files) {
            ff.deleteOnExit();
        }
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * doFinally hides loading on completion, error or disposal. A fetch error shows only an exit
     * button.
     */
    public void requestUpdateCheck() {
        appDataStore.fetchUpdateConfig(true)
                .doOnSubscribe(this::onDownloadRequest)
                .doFinally(this::hideLoading)
                .compose(getView().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new ResultObserver<UpdateApkConfigModel>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        AppLogger.error(getLogTag(), AppLogger.stackTrace(throwable));
                        Log.appenderFlush(true);
                        getView().showExitButton();
                    }

                    @Override
                    public void onNext(UpdateApkConfigModel updateApkConfig) {
                        super.onNext(updateApkConfig);
                        checkForUpdate(updateApkConfig);
                    }
                });
    }

    /**
     * Compares today's date, formatted yyyy-MM-dd in the default time zone, with the stored
     * string. A null stored date gives false.
     */
    public final boolean isCheckedToday() {
        String lastCheckDate = appPreferences.getLastCheckDate();
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date()).equals(lastCheckDate);
    }

    /**
     * A null config returns the current version with no URL, so checkForUpdate's strict
     * greater-than test fails and no update is offered. Regional entries are scanned in order, and
     * the first whose area contains the country or province wins.
     */
    public final Pair<Integer, String> resolveUpdateUrl(final UpdateApkConfigModel config) {
        if (config == null) {
            return new Pair<>(20240104, null);
        }
        List<ApkSpecialRegionModel> models = config.getSpecialRegion();
        if (models != null && !models.isEmpty()) {
            String country = regionInfo.getCountry();
            String province = regionInfo.getProvince();
            if (!TextUtils.isEmpty(country) || !TextUtils.isEmpty(province)) {
                for (ApkSpecialRegionModel model : models) {
                    if (model.getArea().contains(country) || model.getArea().contains(province)) {
                        return new Pair<>(model.getMaxVersion(), model.getUrl());
                    }
                }
            }
        }
        // For an apk URL "base/" and max version 20240201, this builds
        // "base/HEIBAI/ORANGE_HEIBAI_20240201.apk". Only this built URL, never a regional one, is
        // passed to the OrangeApi rewrite.
        String downloadUrl = String.format(Locale.getDefault(), "%s%s/ORANGE_%s_%d.apk",
                config.getApkUrl(), "heibai".toUpperCase(),
                "heibai".toUpperCase(), config.getMaxVersion());
        OrangeApi orangeApi = serviceLocator.getService(OrangeApi.class);
        if (orangeApi != null) {
            downloadUrl = orangeApi.rewriteApkDownloadUrl(downloadUrl);
        }
        return new Pair<>(config.getMaxVersion(), downloadUrl);
    }

    /**
     * An update is offered only when the target version is above 20240104 and the skip preference
     * is off. For example, 20240201 with skip off goes to the dialog branch. When
     * canShowUpdateDialog is false, the force-version scan and the once-a-day check are skipped,
     * and the dialog shows with the current forceUpgrade value.
     */
    public void checkForUpdate(final UpdateApkConfigModel config) {
        errorMessage = "文件下载失败，请检查权限或网络并重新下载";
        Pair<Integer, String> updateInfo = resolveUpdateUrl(config);
        int currentVersion = 20240104;
        if (updateInfo.first > currentVersion && !appPreferences.isSkipUpdate()) {
            downloadUrl = updateInfo.second;
            if (getView().canShowUpdateDialog()) {
                if (config.getForceVersions() != null && config.getForceVersions().size() > 0) {
                    boolean isDisabledForceUpgrade;
                    try {
                        CompatibilityApi disabledForceUpgradeApi = serviceLocator.getService(CompatibilityApi.class);
                        // A missing CompatibilityApi or an exception during lookup counts as not
                        // disabled, so force-upgrade stays possible.
                        isDisabledForceUpgrade = disabledForceUpgradeApi != null
                                ? disabledForceUpgradeApi.isDisableForceUpgrade() : false;
                    } catch (Exception e) {
                        isDisabledForceUpgrade = false;
                    }
                    // Each force version is tested against the current version, and the first
                    // match sets forceUpgrade unless it is disabled. The scan stops there either
                    // way.
                    for (String forceVersion : config.getForceVersions()) {
                        VersionComparator forceComparator = VersionComparator.from(currentVersion);
                        if (forceComparator.matches(forceVersion)) {
                            if (!isDisabledForceUpgrade) forceUpgrade = true;
                            break;
                        }
                    }
                }

                // A dialog already checked today is suppressed unless forced, in which case only
                // the dismiss button is shown.
                if (!isCheckedToday() || forceUpgrade) {
                    AppLogger.i(LOG_TAG, String.format(Locale.getDefault(),
                            "Need to update apk: MaxVersion=%d, currentVersion=%d, force=%b",
                            updateInfo.first, currentVersion, forceUpgrade));
                    // The message combines a fixed version label, a Base64 form of a fixed tag,
                    // and the config's update info.
                    getView().showUpdateDialog("发现新版本",
                            String.format(Locale.getDefault(), "当前版本：%s_%s\n\n%s",
                                    "5.0.2", Base64.encodeToString("heibai".getBytes(), Base64.NO_PADDING | Base64.NO_WRAP),
                                    config.getUpdateInfo()), forceUpgrade);
                } else {
                    getView().showDismissButton();
                }
            } else {
                AppLogger.i(LOG_TAG, String.format(Locale.getDefault(),
                        "Need to update apk: MaxVersion=%d, currentVersion=%d, force=%b",
                        updateInfo.first, currentVersion, forceUpgrade));
                getView().showUpdateDialog("发现新版本",
                        String.format(Locale.getDefault(), "当前版本：%s_%s\n\n%s",
                                "5.0.2", Base64.encodeToString("heibai".getBytes(), Base64.NO_PADDING | Base64.NO_WRAP),
                                config.getUpdateInfo()), forceUpgrade);
            }
        } else {
            // Reached when there is no newer version or the skip preference is on.
            AppLogger.i(LOG_TAG, "current Thread:" + Thread.currentThread());
            AppLogger.i(LOG_TAG,
                    String.format(Locale.getDefault(),
                            "NO Need to update apk: MaxVersion=%d, currentVersion=%d, force=%b",
                            updateInfo.first, currentVersion, forceUpgrade));
            getView().showNoUpdate();
            getView().showDismissButton();
        }
    }

    public void recordCheckDate() {
        // Must use the same yyyy-MM-dd pattern that isCheckedToday compares against, or the daily
        // check would never match.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        appPreferences.setLastCheckDate(today);
    }

    /**
     * True when the apk folder is available. It does not check whether a downloaded file exists.
     */
    public boolean hasApkFile() {
        return apkFileCache.getApkFolder() != null;
    }
}
