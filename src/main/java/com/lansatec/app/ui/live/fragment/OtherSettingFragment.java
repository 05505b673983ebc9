/*
 * A settings page with three buttons: clear cache, check for an upgrade, and repair. Clearing
 * wipes the host config and preference store, then restarts the app once the channel model reports
 * a change. Both upgrade and repair go through UpgradePresenter, which reports back through this
 * class's UpgradeView callbacks: toasts, the update dialog, download progress and install
 * requests. Accepting an update first asks for storage permissions. The result then decides
 * between downloading, installing at once, or sending the user to the app's system settings. When
 * the host config is restricted, the upgrade and repair buttons are hidden.
 */
package com.lansatec.app.ui.live.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lansatec.app.ui.main.presenter.UpgradePresenter;
import com.mirora.player.R;
import com.mirono.tvutils.BaseApplication;

import manager.AppManager;
import manager.SessionHolder;

import base.BaseActivity;
import base.InjectPresenter;

import storage.ApkFileCache;
import storage.AppPreferences;
import prefs.PreferenceStore;

import data.ChannelDataManager;

import event.ApkInstallRequest;

import observer.ChannelModelAdapter;
import androidx.lifecycle.Observer;

import permission.PermissionRequest;
import permission.PermissionResult;

import view.UpgradeView;

import dialog.AlertDialogBuilder;

import util.ActivityNavigator;
import util.StorageUtils;

public class OtherSettingFragment extends BaseSettingFragment implements UpgradeView {

    @InjectPresenter
    UpgradePresenter mUpgradePresenter;

    @BindView(R.id.btn_clear_cache)
    Button mBtnClearCache;
    @BindView(R.id.btn_check_upgrade)
    Button mBtnCheckUpgrade;
    @BindView(R.id.btn_fix)
    Button mBtnFixBug;

    /**
     * These public stores are not assigned here and must be set before use. onViewCreated reads
     * hostConfig, and the clear-cache path dereferences hostConfig, preferenceStore and
     * channelDataManager.
     */
    public PreferenceStore preferenceStore;
    public ChannelDataManager channelDataManager;
    public ApkFileCache apkFileCache;
    public AppPreferences hostConfig;

    /**
     * Created lazily by the first showProgress call and then kept in this field.
     */
    public ProgressDialog progressDialog;

    public static OtherSettingFragment newInstance() {
        return new OtherSettingFragment();
    }

    @OnClick(R.id.btn_fix)
    public void onClickFix() {

        // Only a positive button is set, so the one action offered is onFixBugConfirmed, which
        // starts a version check.
        new AlertDialogBuilder(getContext())
                .setTitle(getString(R.string.app_name))
                .setMessage("若您当前使用的APP，出现频道丢失等异常现象，可能是您当前使用的版本存在BUG，您可以尝试修复试试看。根据您当前的异常情况，可能会重新安装一次HDP，望您谅解。")
                .setPositiveButton("立即修复", this::onFixBugConfirmed)
                .show();
    }

    @OnClick(R.id.btn_check_upgrade)
    public void onClickUpgrade() {
        // Outcomes arrive through this class's callbacks, such as showNoUpdate, showUpdateDialog
        // or showErrorMessage.
        mUpgradePresenter.requestUpdateCheck();
    }

    @OnClick(R.id.btn_clear_cache)
    public void onClickClearCache() {
        new AlertDialogBuilder(getContext())
                .setTitle(R.string.clear_cache)
                .setPositiveButton(android.R.string.ok, this::onClearCacheConfirmed)
                .setNegativeButton(android.R.string.cancel, (dialog, view) -> dialog.dismiss())
                .setButtonAlignment(AlertDialogBuilder.ButtonAlignment.LEFT)
                .show();
    }

    /**
     * Passes code 19 to onOperateCodeChanged, then clears the host config and all preferences.
     * Only after that does it wait on the channel model, so the restart happens with both stores
     * already empty.
     */
    private void onClearCacheConfirmed(AlertDialogBuilder dialog, View view) {
        try {
            onOperateCodeChanged(19);
            hostConfig.clearHostConfig();
            preferenceStore.clearAll();
            // The restart is not immediate; it waits until the channel model delivers its next
            // change notification to this adapter.
            channelDataManager.getChannelModel()
                    .observe(new ChannelModelAdapter() {
                        @Override
                        public void onChanged() {
                            super.onChanged();
                            // The restart is scheduled 500 ms ahead, and resetApp runs right away.
                            // getActivity must still return an attached activity when the
                            // notification fires, or the cast call throws.
                            ActivityNavigator.restartWithDelay(getActivity(), 500L);
                            ((BaseApplication) getActivity().getApplicationContext()).resetApp();
                        }
                    });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void onFixBugConfirmed(AlertDialogBuilder dialog, View view) {
        // Repair reuses the presenter's version check rather than doing any local repair work.
        mUpgradePresenter.checkCurrentVersion();
    }

    @Override
    public void showNoUpdate() {
        showToast("您当前已经是最新版本了");
    }

    @Override
    public boolean canShowUpdateDialog() {
        // Because this returns false, the update dialog's skip label is txt_cancel, and
        // onUpdateDialogChoice does not call recordCheckDate.
        return false;
    }

    @Override
    public void showDownloadStart() {
        // Disabling the check button while a download runs stops a second check from starting;
        // hideLoading enables it again.
        mBtnCheckUpgrade.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        mBtnCheckUpgrade.setEnabled(true);
    }

    @Override
    public void requestInstall(ApkInstallRequest request) {
        // If the host activity is not a BaseActivity, the install request is dropped without
        // notice.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onInstallApkEvent(request);
        }
    }

    /**
     * Left empty here, so the dismiss, keep-version and missing-storage paths that call it make no
     * further UI change.
     */
    @Override
    public void showDismissButton() {

    }

    /**
     * A forced update makes the dialog non-cancelable and turns the negative button into exit.
     * Otherwise the negative label depends on canShowUpdateDialog.
     */
    @Override
    public void showUpdateDialog(String versionInfo, String changeLog, boolean isForce) {
        // With canShowUpdateDialog returning false, skipText resolves to R.string.txt_cancel for
        // every non-forced update.
        int skipText = canShowUpdateDialog() ? R.string.txt_not_notify : R.string.txt_cancel;
        new AlertDialogBuilder(getActivity())
                .setTitle(versionInfo)
                .setMessage(changeLog)
                .setPositiveButton(R.string.txt_update, this::onUpdateConfirmed)
                .setCancelable(!isForce)
                .setOnDismissListener(this::onUpdateDialogDismissed)
                .setNegativeButton(isForce ? R.string.txt_exit : skipText, (dialog, v) -> onUpdateDialogChoice(isForce, dialog, v))
                .show();
    }

    /**
     * Permission is requested before dismissing; the permission callback then decides whether to
     * download or install.
     */
    private void onUpdateConfirmed(AlertDialogBuilder dialog, View view) {
        requestStoragePermission();
        dialog.dismiss();
    }

    /**
     * Runs on every dismissal of the update dialog, including after either button, and forwards to
     * showDismissButton.
     */
    private void onUpdateDialogDismissed(DialogInterface dialog) {
        dialog.dismiss();
        showDismissButton();
    }

    private void onUpdateDialogChoice(boolean isForce, AlertDialogBuilder dialog, View v) {
        // A forced update cannot be skipped, so refusing it leaves the app entirely.
        if (isForce) {
            // 退出程序
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The home screen is started before this process is killed, so the launcher is in
            // front when the app disappears.
            startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            // Records the check date only when the "don't notify" label was shown; in this class
            // that branch is skipped.
            if (canShowUpdateDialog()) {
                mUpgradePresenter.recordCheckDate();
            }
            dialog.dismiss();
            showDismissButton();
        }
    }

    @Override
    public void showProgress(int total, int progress, String speed) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            // Style 1 is ProgressDialog.STYLE_HORIZONTAL, which draws a bar filled to
            // progress/max. Making it non-cancelable keeps back presses from hiding it
            // mid-download.
            progressDialog.setProgressStyle(1);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("正在下载更新");
            progressDialog.show();
        }
        // Every call updates max, progress and the speed text on the same dialog instance. For
        // example, showProgress(200, 50, s) shows a quarter-filled bar.
        progressDialog.setMax(total);
        progressDialog.setProgress(progress);
        progressDialog.setMessage(speed);
    }

    @Override
    public void showExitButton() {
        // The presenter's exit-button callback is shown here only as a network-error toast.
        showToast("您当前的网络存在异常，请重试");
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void showFileError() {
        showToast("更新失败：扩展存储不可用，请插入U盘后重试！");
    }

    @Override
    public void hideProgress() {
        // The guard makes a call before any progress, or a repeated call, do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Without external storage the install is abandoned and showDismissButton is called. Otherwise
     * the session is cleared and all activities are finished before the installer starts.
     */
    public void startInstall() {
        // The activity is captured before the session is cleared and activities are finished, so
        // launchInstaller still receives it.
        if (StorageUtils.hasExternalStorage(getActivity())) {
            FragmentActivity activity = getActivity();
            SessionHolder.getInstance().clearAll();
            AppManager.getInstance().finishAll();
            ActivityNavigator.launchInstaller(activity);
        } else {
            showToast("更新失败：扩展存储不可用，请插入U盘后重试！");
            showDismissButton();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_other_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The clear-cache button stays visible in restricted mode; only upgrade and repair are
        // hidden.
        if (hostConfig.isRestricted()) {
            mBtnCheckUpgrade.setVisibility(View.GONE);
            mBtnFixBug.setVisibility(View.GONE);
        }
    }

    /**
     * On a grant, the download starts. If a rationale may be shown, it asks again. On a lasting
     * refusal it checks, in order, for an existing APK (download), for no external storage
     * (settings dialog) and otherwise installs at once. For example, a lasting refusal with no
     * cached APK but storage present goes straight to installApk.
     */
    public void requestStoragePermission() {
        new PermissionRequest(getActivity())
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new Observer<PermissionResult>() {
                    @Override
                    public void onChanged(PermissionResult result) {
                        if (result.granted) {
                            mUpgradePresenter.startDownload();
                        } else if (result.shouldShowRationale) {
                            // Asking again re-enters this same callback with the new result.
                            requestStoragePermission();
                        } else if (mUpgradePresenter.hasApkFile()) {
                            // A previously downloaded APK lets the presenter continue despite the
                            // refusal.
                            mUpgradePresenter.startDownload();
                        } else if (!StorageUtils.hasExternalStorage(getActivity())) {
                            // Permission refused for good: offer to open the app's system settings
                            new AlertDialogBuilder(getActivity())
                                    .setMessage(getString(R.string.txt_need_grant_write_storage_permission, getString(R.string.app_name)))
                                    .setNegativeButton(R.string.txt_go_grant, this::goToAppSettings)
                                    .setPositiveButton(R.string.txt_keep_use_current_version, this::keepCurrentVersion)
                                    .show();
                        } else {
                            // Storage is present even though permission was refused for good, so
                            // the installer is launched without downloading.
                            installApk();
                        }
                    }

                    // Keeps the current version: only showDismissButton runs before the dialog
                    // closes.
                    private void keepCurrentVersion(AlertDialogBuilder dialog, View v) {
                        showDismissButton();
                        dialog.dismiss();
                    }

                    private void goToAppSettings(AlertDialogBuilder dialog, View view) {
                        try {
                            // installApk runs whether the settings screen opened or startActivity
                            // threw, so the installer is launched in both cases before the dialog
                            // is dismissed.
                            startActivity(getAppSettingsIntent());
                            installApk();
                        } catch (Exception e) {
                            e.printStackTrace();
                            installApk();
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Same sequence as startInstall's storage branch, but with no storage check. The activity is
     * read before AppManager.finishAll runs.
     */
    public final void installApk() {
        FragmentActivity activity = getActivity();
        SessionHolder.getInstance().clearAll();
        AppManager.getInstance().finishAll();
        ActivityNavigator.launchInstaller(activity);
    }

    public final Intent getAppSettingsIntent() {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // ACTION_APPLICATION_DETAILS_SETTINGS expects a "package:" URI naming this app, built here
        // from the host activity's package name.
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        return intent;
    }
}
