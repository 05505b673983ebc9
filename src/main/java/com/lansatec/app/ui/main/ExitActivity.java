package com.lansatec.app.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.lansatec.app.model.entity.AdvertDetailModel;
import com.lansatec.app.ui.main.presenter.ExitPresenter;
import com.lansatec.app.ui.main.presenter.UpgradePresenter;
import com.lansatec.app.ui.mxmember.MxMemberLoginActivity;
import com.bumptech.glide.Glide;
import com.mirora.player.R;
import com.mirora.player.BuildConfig;
import com.mirono.tvutils.BaseApplication;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import base.BaseActivity;
import base.InjectPresenter;

import event.ApkInstallRequest;

import manager.AppManager;
import manager.SessionHolder;

import view.ExitView;
import view.UpgradeView;

import androidx.lifecycle.Observer;

import permission.PermissionRequest;
import permission.PermissionResult;

import util.ActivityNavigator;
import util.DeviceUtils;
import util.PermissionUtils;

import dialog.AlertDialogBuilder;
import android.app.ProgressDialog;

/**
 * Exit screen shown before the app closes. It also hosts upgrade, cache and login actions, the
 * boot-launch switch, and two hidden key sequences. Results are passed back to the caller through
 * setResult extras rather than by opening screens directly.
 */
public class ExitActivity extends BaseActivity implements ExitView, UpgradeView {

    @BindView(R.id.txt_phone)
    TextView mTxtPhone;

    @BindView(R.id.txt_version_tips)
    TextView mTxtVersionTips;

    @BindView(R.id.txt_pay_info)
    TextView mTxtPayInfo;

    @BindView(R.id.btn_exit)
    Button mBtnExit;

    @BindView(R.id.btn_show_debug)
    Button mBtnDebug;

    @BindView(R.id.txt_app_launch)
    TextView mTxtAppLaunch;

    @BindView(R.id.layout_app_launch)
    ViewGroup mLayoutAppLaunch;

    @BindView(R.id.switch_app_launch)
    SwitchCompat mSwitchAppLaunch;

    @BindView(R.id.img_qr_pay)
    ImageView mImgQrPay;

    @BindView(R.id.btn_check_upgrade)
    Button mBtnCheckUpgrade;

    @BindView(R.id.btn_clear_login)
    Button mBtnClearLogin;

    @BindView(R.id.txt_title)
    TextView mTxtTitle;

    @InjectPresenter
    ExitPresenter mExitPresenter;

    @InjectPresenter
    UpgradePresenter mUpgradePresenter;

    public ProgressDialog progressDialog;

    /**
     * Each array keeps the uptime of the last five key presses, oldest first. Both are reset to
     * zeros after a trigger, so a new full sequence is needed before the dialog shows again.
     */
    public long[] debugKeyTimes = new long[5];
    public long[] infoKeyTimes = new long[5];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        mBtnExit.requestFocus();

        // Only the exit button listens for keys, so the hidden sequences work only while it has
        // focus. onCreate gives it that focus first.
        mBtnExit.setOnKeyListener(this::onKeyPressed);

        if (BuildConfig.OPEN_DEBUG_MODE)
            mBtnDebug.setVisibility(View.VISIBLE);

        // On TV devices the boot-launch row is hidden. The switch keeps its bindings but cannot be
        // reached.
        if (DeviceUtils.isTv(this)) {
            mLayoutAppLaunch.setVisibility(View.GONE);
        }

        mTxtTitle.setText("欢迎使用" + getString(R.string.app_name));
    }

    /**
     * Acts on key release only. DPAD_DOWN is consumed on both press and release, so focus never
     * moves off the exit button downward. A LEFT press on key-down is not consumed and still moves
     * focus.
     */
    private boolean onKeyPressed(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_UP) {
            handleDebugKeyPress();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_UP) {
            handleLaunchKeyPress();
            return true;
        }

        // Consumes DPAD_DOWN on press too, so only its release feeds the counter while focus stays
        // put.
        return keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
    }

    /**
     * Clears the session and app state before leaving, so nothing from this run carries into the
     * next start.
     */
    @OnClick
    public void exit() {
        SessionHolder.getInstance().clearAll();
        AppManager.getInstance().finishAll();
        ActivityNavigator.exitApp(this);
    }

    @OnClick
    public void onClickCheckUpgrade() {
        mUpgradePresenter.requestUpdateCheck();
    }

    @OnClick
    public void onClickClearCache() {
        new AlertDialogBuilder(this)
                .setTitle(R.string.clear_cache)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    mExitPresenter.clearSession();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setButtonAlignment(AlertDialogBuilder.ButtonAlignment.LEFT)
                .show();
    }

    @OnClick
    public void onClickClearLogin() {
        mExitPresenter.refreshMembership();
    }

    /**
     * Reads the switch state after the click has toggled it. The notice appears only when turning
     * the feature on, but the new state is passed to the presenter either way.
     */
    @OnClick
    public void onClickSwitchAppLaunch(SwitchCompat aSwitch) {
        if (aSwitch.isChecked()) {
            new AlertDialogBuilder(this).setTitle("温馨提示").setMessage("目前开机自启动仅支持部分设备，若您的设备设置后没有效果，则不支持该功能。").setPositiveButton("确定", null).show();
        }
        mExitPresenter.setChannelHidden(aSwitch.isChecked());
    }

    @OnFocusChange
    public void onFocusAppLaunchSwitch(boolean hasFocus) {
        mLayoutAppLaunch.setBackgroundResource(hasFocus ? R.drawable.bg_app_launch_on : R.drawable.bg_app_launch_off);
    }

    /**
     * The caller reads this extra from the result and opens the channel manager itself.
     */
    @OnClick
    public void showChannelManager() {
        Intent result = new Intent();
        result.putExtra("result_channel_manager", true);
        setResult(RESULT_OK, result);
        finish();
    }

    @OnClick
    public void showDebug() {
        Intent result = new Intent();
        result.putExtra("result_open_debug", true);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Runs again whenever the user denied but the rationale may still be shown, so each such
     * denial prompts once more. On a permanent denial, a download already on disk is used anyway.
     * Without one, the user is offered the settings page or told to keep the current version,
     * depending on storage state.
     */
    public void checkStoragePermissionAndUpgrade() {
        Observer<PermissionResult> observer = new Observer<PermissionResult>() {
            @Override
            public void onChanged(PermissionResult result) {
                if (result.granted) {
                    mUpgradePresenter.startDownload();
                } else {
                    if (result.shouldShowRationale) {
                        checkStoragePermissionAndUpgrade();
                    } else {
                        if (mUpgradePresenter.hasApkFile()) {
                            mUpgradePresenter.startDownload();
                        } else {
                            if (!PermissionUtils.isExternalStorageReady(ExitActivity.this)) {
                                new AlertDialogBuilder(ExitActivity.this)
                                        .setMessage(getString(R.string.txt_need_grant_write_storage_permission, getString(R.string.app_name)))
                                        .setNegativeButton(R.string.txt_go_grant, (dialog, which) -> {
                                            try {
                                                // Exits after opening app settings, and also if
                                                // opening fails, so the app never stays running in a
                                                // half-upgraded state.
                                                startActivity(appDetailsIntent(ExitActivity.this));
                                                ExitActivity.this.exit();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                ExitActivity.this.exit();
                                            }

                                            dialog.dismiss();
                                        }).setPositiveButton(R.string.txt_keep_use_current_version, (dialog, which) -> {
                                    showDismissButton();
                                    dialog.dismiss();
                                }).show();
                            } else {
                                exit();
                            }
                        }
                    }
                }
            }
        };

        new PermissionRequest(this).permissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE").request(observer);
    }

    public static Intent appDetailsIntent(ExitActivity activity) {
        return activity.buildAppDetailsIntent();
    }

    /**
     * Opens the system details page for this package, where permissions can be granted. NEW_TASK
     * lets it start as its own task.
     */
    public final Intent buildAppDetailsIntent() {
        final Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        i.setData(Uri.fromParts("package", getPackageName(), null));
        return i;
    }

    /**
     * Shift the window left and append the newest time. The dialog fires when the oldest of the
     * five is no more than 2000 ms before the newest. For example, presses at 1000, 1400, 1800,
     * 2300 and 2900 give 1000 >= 900, which triggers. While fewer than five presses are recorded,
     * slot 0 is still 0, which passes only if uptime is at most 2000 ms.
     */
    public final void handleLaunchKeyPress() {
        // Five presses within two seconds show the info dialog
        System.arraycopy(infoKeyTimes, 1, infoKeyTimes, 0, infoKeyTimes.length - 1);
        infoKeyTimes[infoKeyTimes.length - 1] = SystemClock.uptimeMillis();
        if (infoKeyTimes[0] >= (infoKeyTimes[infoKeyTimes.length - 1] - 2000)) {
            infoKeyTimes = new long[5];
            final AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(mExitPresenter.buildDebugInfo()).create();
            alertDialog.show();

            // The message view exists only after show(). Its text is shrunk to fit the long debug
            // info.
            final TextView textView = ((TextView) alertDialog.findViewById(android.R.id.message));
            if (textView != null) {
                textView.setTextSize(10.0F);
            }
        }
    }

    /**
     * Same five-press, two-second window as the info sequence, tracked with its own array.
     */
    public final void handleDebugKeyPress() {
        // Five presses within two seconds show the debug menu
        System.arraycopy(debugKeyTimes, 1, debugKeyTimes, 0, debugKeyTimes.length - 1);
        debugKeyTimes[debugKeyTimes.length - 1] = SystemClock.uptimeMillis();
        if (debugKeyTimes[0] >= (debugKeyTimes[debugKeyTimes.length - 1] - 2000)) {
            debugKeyTimes = new long[5];
            new AlertDialog.Builder(this)
                    .setTitle("Debug Function")
                    .setItems(new CharSequence[]{"反馈日志", "推送安装"}, (dialog, which) -> {
                        if (which == 0) {
                            mExitPresenter.uploadLogs();
                        } else if (which == 1) {
                            showPushInstallDialog();
                        }

                        dialog.dismiss();
                    }).create().show();
        }
    }

    public final void showPushInstallDialog() {
        final LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_remote_app_push, null);
        final EditText editCode = view.findViewById(R.id.edit_push_code);
        new AlertDialog.Builder(this)
                .setTitle("推送安装")
                .setView(view)
                .setPositiveButton("确定", (dialog, which) -> {
                    final String pushCode = editCode.getText().toString();
                    // An empty code is rejected with a toast. The dialog still closes, so the user
                    // has to reopen it.
                    if (TextUtils.isEmpty(pushCode)) {
                        showToast("请输入相应编码");
                    } else {
                        mExitPresenter.downloadUpdateApk(pushCode);
                    }
                }).create().show();
    }

    @Override
    public void showAdvertDetail(AdvertDetailModel detail) {
        // do nothing
    }

    @Override
    public void showDebugInfo(String notice) {
        // do nothing
    }

    @Override
    public void showPayUrl(String url) {
        // Encodes only once. If the image is already shown, later calls are ignored even with a
        // different url.
        if (mImgQrPay.isShown())
            return;

        try {
            mImgQrPay.setVisibility(View.VISIBLE);
            // Renders a 350×350 QR bitmap. An encoding failure is rethrown unchecked.
            Bitmap bitmap = new BarcodeEncoder().encodeBitmap(url, BarcodeFormat.QR_CODE, 350, 350);
            Glide.with(this).load(bitmap).into(mImgQrPay);
        } catch (WriterException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void hideLoading() {
        mBtnCheckUpgrade.setEnabled(true);
    }

    @Override
    public void showDownloadStart() {
        mBtnCheckUpgrade.setEnabled(false);
    }

    @Override
    public void showMemberLoading() {
        mBtnClearLogin.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBootStartup(boolean launchState) {
        if (launchState) {
            mTxtAppLaunch.setText("开机自启动：开");
        } else {
            mTxtAppLaunch.setText("开机自启动：关");
        }

        // The switch is changed only when it differs, so its state is not set again needlessly.
        if (this.mSwitchAppLaunch.isChecked() != launchState) {
            this.mSwitchAppLaunch.setChecked(launchState);
        }
    }

    @Override
    public void showUid(String phone) {
        if (TextUtils.isEmpty(phone)) {
            mTxtPhone.setText("当前未登录");
        } else {
            mTxtPhone.setText("当前登录用户：" + phone);
        }
    }

    @Override
    public void showUpdateDialog(String title, String message, boolean filterUpdate) {
        // canShowUpdateDialog always returns false here, so the negative button reads "cancel" unless
        // filterUpdate is set.
        int negativeResId = canShowUpdateDialog()
                ? R.string.txt_not_notify
                : R.string.txt_cancel;
        new AlertDialogBuilder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.txt_update, (dialog, which) -> {
                    checkStoragePermissionAndUpgrade();
                    dialog.dismiss();
                })
                .setCancelable(!filterUpdate)
                .setOnDismissListener(dialog -> {
                    dialog.dismiss();
                    showDismissButton();
                })
                .setNegativeButton(filterUpdate ? R.string.txt_exit : negativeResId, (dialog, which) -> {
                            if (filterUpdate) {
                                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                                homeIntent.addCategory(Intent.CATEGORY_HOME);
                                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(homeIntent);
                                android.os.Process.killProcess(android.os.Process.myPid());
                            } else {
                                if (canShowUpdateDialog()) {
                                    mUpgradePresenter.recordCheckDate();
                                }
                                dialog.dismiss();
                                showDismissButton();
                            }
                        }
                ).show();
    }

    @Override
    public void refreshView() {
        startActivity(MxMemberLoginActivity.newIntent(this));
        finish();
    }

    @Override
    public void showDismissButton() {
        // do nothing
    }

    @Override
    public boolean canShowUpdateDialog() {
        return false;
    }

    @Override
    public void showLogoutDone() {
        // Schedules the restart 500 ms ahead before exiting, so the relaunch still fires after
        // this process is gone.
        ActivityNavigator.restartWithDelay(this, 500L);
        ((BaseApplication) getApplicationContext()).exitApplication();
    }

    @Override
    public void showVersion(String versionName) {
        mTxtVersionTips.setText(versionName);
    }

    @Override
    public void showMemberStatus(String validate) {
        mTxtPayInfo.setText(validate);
    }

    @Override
    public void showNoUpdate() {
        showToast("您当前已经是最新版本了");
    }

    @Override
    public void requestInstall(ApkInstallRequest request) {
        onInstallApkEvent(request);
    }

    /**
     * The dialog is created and shown on the first progress update only. Later calls just update
     * max, progress and text. Style 1 is passed as given, and the dialog cannot be cancelled.
     */
    @Override
    public void showProgress(int max, int progress, String text) {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setProgressStyle(1);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setTitle("正在下载更新");
            this.progressDialog.show();
        }
        this.progressDialog.setMax(max);
        this.progressDialog.setProgress(progress);
        this.progressDialog.setMessage(text);
    }

    @Override
    public void hideProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * With storage ready, the app exits so the downloaded package can be installed. Otherwise the
     * upgrade is dropped and the user is asked to insert a USB drive.
     */
    public void installApkIfStorageReady() {
        if (PermissionUtils.isExternalStorageReady(this)) {
            exit();
        } else {
            showToast("更新失败：扩展存储不可用，请插入U盘后重试！");
            showDismissButton();
        }
    }

    @Override
    public void showExitButton() {
        showToast("您当前的网络存在异常，请重试");
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void showFileError() {
        showToast("扩展储存不可用，请插入U盘后重试！");
    }
}
