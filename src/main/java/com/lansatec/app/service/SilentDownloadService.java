/*
 * Downloads an APK from the URL in the start intent into the folder given by ApkFileCache, then
 * requests that it be installed. onStartCommand stores the URL and calls startDownload, which
 * creates an RxDownload mission whose status updates flow into onDownloadStatus. On success, a
 * timer calls installApk on each tick. installApk posts an ApkInstallRequest on EventBus once
 * LivePlayActivity is in the activity stack, and disposes the timer so the request goes out once.
 * A failed download deletes any partial file.
 */
package com.lansatec.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.webkit.URLUtil;

import com.lansatec.app.ui.live.LivePlayActivity;
import com.mirono.tvutils.BaseApplication;

import java.io.File;
import java.util.concurrent.TimeUnit;

import storage.ApkFileCache;

import event.ApkInstallRequest;

import util.AppLogger;

import di.Injector;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Failed;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;

/**
 * 后台下载并安装apk
 */
public class SilentDownloadService extends Service {
    public static final String TAG = SilentDownloadService.class.getSimpleName();

    /**
     * Filled by Injector.inject in onCreate; startDownload reads the APK folder from it.
     */
    public ApkFileCache apkPathProvider;

    public String downloadUrl;
    /**
     * Held in a field so installApk can dispose it from inside one of its own ticks after posting
     * the request.
     */
    public Disposable installTimer;

    @Override
    public void onCreate() {
        AppLogger.i(TAG, "onCreate");
        try {
            Injector.inject(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        downloadUrl = intent.getStringExtra("intent_key_url");
        AppLogger.i(TAG, "downloadUrl:" + downloadUrl);
        startDownload();
        return START_NOT_STICKY;
    }

    public final void startDownload() {
        File file = apkPathProvider.getApkFolder();
        // Without a folder there is nowhere to save, so no mission is created.
        if (file == null) {
            return;
        }
        // The save name is guessed from the URL alone; onDownloadStatus rebuilds the same folder
        // and name from the mission to find the file.
        Mission mission = new Mission(downloadUrl, URLUtil.guessFileName(downloadUrl, null, null), file.getAbsolutePath());
        RxDownload.INSTANCE
            .create(mission, true)
            .subscribe(status -> onDownloadStatus(mission, status));
    }

    private void onDownloadStatus(Mission mission, Status status) {
        File file = new File(mission.getSavePath() + File.separator + mission.getSaveName());
        if (status instanceof Succeed) {
            if (file.exists()) {
                AppLogger.i(TAG, "download success");
                // Check once per second, up to 20 times, whether the install can be requested
                installTimer = Observable.intervalRange(0L, 20L, 0L, 1L, TimeUnit.SECONDS)
                    .subscribe(tick -> installApk(file, tick));
            } else {
                AppLogger.error(TAG, "download fail:file is not exits");
                // Success was reported but nothing is at the expected path, so the mission is
                // removed from RxDownload instead of being kept.
                RxDownload.INSTANCE.clear(mission);
                RxDownload.INSTANCE.delete(mission, false);
            }
        } else if (status instanceof Failed) {
            AppLogger.error(TAG, "download fail:" + ((Failed) status).getThrowable());
            if (file.exists()) {
                file.delete();
            }
        }
        // Only the two terminal statuses stop the service; any other status update falls through
        // and keeps it running.
        if (status instanceof Succeed || status instanceof Failed) stopSelf();
    }

    private void installApk(File file, Long tick) {
        BaseApplication app = (BaseApplication) getApplication();
        // While LivePlayActivity is not in the stack, the tick does nothing and the next tick
        // tries again. Ticks 0 to 19 arrive at 0 to 19 seconds, so if the activity never appears,
        // no request is ever posted.
        final boolean isLiving = app.isActivityInStack(LivePlayActivity.class);
        if (isLiving) {
            if (installTimer != null && !installTimer.isDisposed()) {
                installTimer.dispose();
            }
            AppLogger.i(TAG, "send installApkEvent");
            EventBus.getDefault().post(new ApkInstallRequest(file.getAbsolutePath(), false, true));
        }
    }
}
