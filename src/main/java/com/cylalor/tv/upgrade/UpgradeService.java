/*
 * Runs an in-app upgrade as a Service: the start intent supplies a check URL and device
 * identifiers, a version check runs, and a newer version is offered in a system-alert dialog.
 * Accepting starts a background download whose listener callbacks post messages to a main-thread
 * Handler, which updates the progress dialog and, on completion, installs the APK and ends the
 * process. A watchdog timer reports an error if the downloaded size stops growing. The flags
 * isCancel, isForceUpgrade and isForceStop are shared by the dialog callbacks, the Handler, and
 * the bound methods cancleDialog and reCheck.
 */
package com.cylalor.tv.upgrade;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import com.cylalor.tv.R;
import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.ProxyManager;
import com.cylalor.tv.common.utils.DeviceUtil;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.base.VLService;
import com.cylalor.tv.model.cache.CacheManager;
import com.cylalor.tv.model.error.ErrorManager;
import com.cylalor.tv.view.DownLoadDialog;
import com.cylalor.tv.view.base.TVAlertDialog;
import com.mirono.android.client.UpAndAu.constants.AuxiliaryConstants;
import com.mirono.android.client.UpAndAu.downloader.FileDownLoaderListener;
import com.mirono.android.client.UpAndAu.downloader.FileDownloader;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer;
import com.mirono.android.client.UpAndAu.upgrade.UpgradeManager;
import com.mirono.statistics.report.ReportManager;

import java.io.File;
import java.text.NumberFormat;
import java.util.Timer;
import java.util.TimerTask;

public class UpgradeService extends Service {
	private FileDownloader loader;
	private Timer mTimer;
	private TimerTask mTask;
	/**
	 * When true, the Handler drops every incoming message and stops the watchdog timer;
	 * initProgressDialog resets it to false each time the progress dialog is shown.
	 */
	private boolean isCancel = false;

	/**
	 * Percent formatter; onCreate sets it to zero fraction digits, so a ratio of 0.5 is formatted
	 * as 50%.
	 */
	private final NumberFormat numberFormat = NumberFormat.getPercentInstance();
	private MyBinder myBinder = new MyBinder();

	/**
	 * Size in KB seen at the last watchdog tick, used to detect a download that has stopped
	 * growing.
	 */
	private float mLastProgress = 0.0f;

	private final static int UPGRADE_PROGRESS = 1;
	private final static int START_UPGRADE = 2;
	private final static int END_UPGRADE = 100;
	private final static int ERROR_DOWNLOAD = 104;
	private static final String APK_FILE_NAME = "MironoPlay.apk";
	private Intent intent;

	/**
	 * Created on the service's main thread, so handleMessage runs there; downloader and timer
	 * threads only write fileSize/currentSize and post message codes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (isCancel) {
				cancleTask();
				return;
			}

			switch (msg.what) {

			case UPGRADE_PROGRESS:
				downLoadDialogBuild.setProgress(currentSize);

				LogUtil.d("UpgradeService----->UPGRADE_PROGRESS------currentSize:" + currentSize);

				// Both values are in KB, so the ratio is unchanged: 2441 of 4882 KB formats as
				// 50%.
				String result = numberFormat.format(currentSize / fileSize);
				downLoadDialogBuild.setMessage("下载中" + result);
				break;
			case START_UPGRADE:
				downLoadDialogBuild.setMaxProgress(fileSize);
				LogUtil.d("UpgradeService----->START_UPGRADE------fileSize:" + fileSize);
				break;
			case END_UPGRADE:
				if (null != downloadProgressDialog) {
					downLoadDialogBuild.setProgress(downLoadDialogBuild.getMaxProgress());
					downLoadDialogBuild.setMessage("下载完毕");
					downloadProgressDialog.dismiss();
					downloadProgressDialog = null;
				}

				// The watchdog is stopped before install so it cannot post a late error during
				// teardown.
				cancleTask();
				installApp();

				break;
			case ERROR_DOWNLOAD:

				cancleTask();
				// A code from the downloader's error string selects the disk-space message; any
				// other or missing value, including the watchdog's message without obj, shows the
				// generic error from ErrorManager.
				if (null != msg.obj && "0001".equals(String.valueOf(msg.obj))) {
					showUpgradeErrorDialog("磁盘空间不足，无法下载");
				} else {
					showUpgradeErrorDialog(ErrorManager.GetInstance()
							.getErrorMsg("0192100002").getErroeMessageAndCode());
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return myBinder;
	}

	@Override
	public void onCreate() {
		LogUtil.d("UpgradeService--->onCreate");
		super.onCreate();
		numberFormat.setMaximumFractionDigits(0);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d("UpgradeService--->onStartCommand");
		if (null != intent) {
			// The intent is kept so reCheck can repeat the same version check later without a new
			// start command.
			this.intent = intent;
			getData(intent);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void getData(Intent intent) {
		String checkVersionUrl = intent.getStringExtra("baseUrl");
		String appid = intent.getStringExtra("appId");// 应用ID
		String versionCode = intent.getStringExtra("versionCode");// 当前版本code
		String oemid = intent.getStringExtra("oemid");// 厂商id
		String uid = intent.getStringExtra("uid");// 用户标识
		String hid = intent.getStringExtra("hid");// 魔盒标识

		LogUtil.d("UpgradeService-->getdata-->checkVersionUrl-->" + checkVersionUrl);
		LogUtil.d("UpgradeService-->getdata-->appid-->" + appid);
		LogUtil.d("UpgradeService-->getdata-->versionCode-->" + versionCode);
		LogUtil.d("UpgradeService-->getdata-->oemid-->" + oemid);
		LogUtil.d("UpgradeService-->getdata-->uid-->" + uid);
		LogUtil.d("UpgradeService-->getdata-->hid-->" + hid);

		// Without a check URL nothing happens and the service stays idle.
		if (!TextUtils.isEmpty(checkVersionUrl)) {
			checkVersion(checkVersionUrl, versionCode, appid, oemid, uid, hid);
		}
	}

	private AppUpgradeAuxiliaryer appUpgradeAuxiliaryer = null;

	private void checkVersion(String checkVersionUrl, String versionCode, String appid, String oemid, String uid,
			String hid) {
		String host = null;
		// The host passed to the checker is the URL up to the first '?', so "base?a=1" becomes
		// "base"; a URL without '?' leaves host null and no check is made.
		if (checkVersionUrl != null && checkVersionUrl.contains("?")) {
			host = checkVersionUrl.substring(0, checkVersionUrl.indexOf("?"));
		}

		String packageName = DeviceUtil.getAppName(UpgradeService.this);
		String ip = DeviceUtil.getLocalIpAddress();
		// Turns off the library's proxy speed check before this service starts a version check.
		AuxiliaryConstants.isCheckProxySpeed = false;

		if (null != host) {
			appUpgradeAuxiliaryer = new AppUpgradeAuxiliaryer(host, oemid, appid, packageName, versionCode, hid, uid,
					ip, new MyUpgradeVersionCheckCallBack()).checkVersion();
		}
	}

	private UpdateInfo updateInfo = null;

	/**
	 * Results of the version check; only onHasUpgrade leads to a dialog, while the no-upgrade and
	 * error paths just record or log.
	 */
	private class MyUpgradeVersionCheckCallBack implements AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack {

		@Override
		public void onHasUpgrade(UpdateInfo updateInfoArg) {
			LogUtil.d("UpgradeService-->Upgrade-->onHasUpgrade");
			updateInfo = updateInfoArg;
			// setSendTime is given the update info on both the has-upgrade and no-upgrade paths.
			appUpgradeAuxiliaryer.setSendTime(updateInfo);
			showUpgradeDialog();
		}

		@Override
		public void onNOUpgrade(UpdateInfo updateInfo) {
			LogUtil.d("UpgradeService-->Upgrade-->onNOUpgrade-1111111111111111111111111111111111->"
					+ updateInfo.getAppid());
			appUpgradeAuxiliaryer.setSendTime(updateInfo);
		}

		@Override
		public void onError(String errorMsg) {
			LogUtil.d("UpgradeService-->Upgrade-->onError");
		}
	}

	/**
	 * Both sizes are in KB after integer division by 1024, so values below 1024 bytes become 0.
	 */
	private float fileSize = 0.0f;
	private float currentSize = 0.0f;

	/**
	 * Shows the progress dialog first, then builds and runs the downloader on a new thread; any
	 * exception while doing so becomes an ERROR_DOWNLOAD message with a server-connection text.
	 */
	private synchronized void startToUpdate(final String downLoadUrl, final String saveFilePath, final String apkName,
			final String fid, final String currentversion) {

		initProgressDialog();

		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					loader = new FileDownloader(downLoadUrl, saveFilePath, apkName, 1, fid, currentversion,
							new FileDownLoaderListener() {

								@Override
								public void onFileDownLoadBegin(int fileSize) {
									// Integer division happens before widening to float: 5,000,000
									// bytes gives 4882 KB.
									UpgradeService.this.fileSize = fileSize / 1024;
									handler.sendEmptyMessage(START_UPGRADE);
								}

								@Override
								public void onFileDownLoadProgress(int currentSize) {
									UpgradeService.this.currentSize = currentSize / 1024;
									handler.sendEmptyMessage(UPGRADE_PROGRESS);
								}

								@Override
								public void onFileDownLoadEnd() {
									LogUtil.d("Upgrade-->onFileDownLoadEnd");
									File file = new File(saveFilePath + "/" + apkName);
									// The APK is written to the app's cache directory, so it is
									// made readable by all users before END_UPGRADE starts the
									// install.
									file.setReadable(true, false);
									handler.sendEmptyMessage(END_UPGRADE);
								}

								@Override
								public void onFileDownLoadError(String errorMsg) {
									LogUtil.d("Upgrade-->onFileDownLoadError");
									Message message = Message.obtain();
									message.what = ERROR_DOWNLOAD;
									message.obj = errorMsg;
									handler.sendMessage(message);
								}
							});
					LogUtil.d("startToUpdate--->downLoadUrl--->" + downLoadUrl);
					loader.download();

					// The watchdog's baseline is reset for each new download so progress from an
					// earlier attempt is not counted.
					mLastProgress = 0.0f;
					mTimer = new Timer();

					// reports a download error when no progress was made since the last check
					mTask = new TimerTask() {

						@Override
						public void run() {
							LogUtil.d("UpgradeService----->TimerTask------>currentSize:" + currentSize);
							LogUtil.d("UpgradeService----->TimerTask------>mLastProgress:" + mLastProgress);
							// A tick with no growth since the last one sends ERROR_DOWNLOAD
							// without obj, which shows the generic error.
							if (currentSize - mLastProgress > 0) {
								mLastProgress = currentSize;
							} else {
								Message message = Message.obtain();
								message.what = ERROR_DOWNLOAD;
								handler.sendMessage(message);
							}
						}
					};

					// The first check runs 90 seconds after scheduling and then every 90 seconds.
					mTimer.schedule(mTask, 90 * 1000, 90 * 1000);

				} catch (Exception e) {
					LogUtil.d("Upgrade-->Exception--->" + e.toString());
					Message message = Message.obtain();
					message.what = ERROR_DOWNLOAD;
					message.obj = getResources().getString(R.string.server_conn_error);
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	private boolean isForceUpgrade = false;

	private UpgradeDialog upgradeTipDialog = null;

	/**
	 * Returns early while the tip or progress dialog is visible, so repeated onHasUpgrade calls do
	 * not stack dialogs.
	 */
	private void showUpgradeDialog() {
		if ((null != upgradeTipDialog && upgradeTipDialog.isShowing())
				|| (null != downloadProgressDialog && downloadProgressDialog.isShowing())) {
			return;
		}

		// A required upgrade has no cancel button and sends a broadcast before the dialog is
		// shown.
		isForceUpgrade = updateInfo.upgradeRequired();

		UpgradeDialog.Builder upGradeBuilder = new UpgradeDialog.Builder(UpgradeService.this);
		upGradeBuilder.setCancelable(false).setTitle("有新版本请更新").setUpgradeContent(updateInfo.getIntroduction())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();

						// Saves to the cache directory under APK_FILE_NAME, the same path
						// installApp later looks for.
						startToUpdate(updateInfo.getDownloadUrl(), getCacheDir().getPath(), APK_FILE_NAME,
								updateInfo.getFid(), updateInfo.getCurrentVersion());
					}
				});
		if (!isForceUpgrade) {
			upGradeBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					isCancel = true;
				}
			});
		}
		if (isForceUpgrade) {
			sendBroadcast(new Intent("com.mirono.magictv.upgradereceiver"));
		}
		upgradeTipDialog = upGradeBuilder.create();
		// TYPE_SYSTEM_ALERT lets the dialog be shown from a Service, which has no activity window;
		// it needs the overlay permission.
		upgradeTipDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		upgradeTipDialog.show();
	}

	private TVAlertDialog upgradeErrorDialog = null;

	/**
	 * On confirm, a running download is stopped; for a required upgrade the proxy and auth are
	 * shut down and the process is killed, and in every case this service is stopped.
	 */
	private void showUpgradeErrorDialog(String info) {
		TVAlertDialog.Builder dialogBuilder = new TVAlertDialog.Builder(UpgradeService.this);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setTitle(info);
		dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();

				if (null != downloadProgressDialog && downloadProgressDialog.isShowing()) {
					downloadProgressDialog.dismiss();
					isCancel = true;
					if (null != loader) {
						loader.stopFileDownLoader();
					}
				}

				if (isForceUpgrade) {

					new Thread(new Runnable() {
						@Override
						public synchronized void run() {
							ProxyManager.GetInstance().exitProxy();
							AuthManager.GetInstance().exitAuth();
							stopVLService();
							ReportManager.getInstance().release();
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}).start();
				}
				stopUpgradeCheck();
			}
		});
		upgradeErrorDialog = dialogBuilder.create();
		upgradeErrorDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		upgradeErrorDialog.show();
	}

	private DownLoadDialog.Builder downLoadDialogBuild = null;

	// downloading dialog
	private DownLoadDialog downloadProgressDialog = null;

	/**
	 * The builder and dialog are created only once, so the forced or optional button setup is
	 * fixed by isForceUpgrade at the first download.
	 */
	private void initProgressDialog() {
		if (null == downLoadDialogBuild) {
			downLoadDialogBuild = new DownLoadDialog.Builder(UpgradeService.this);
			downLoadDialogBuild.setCancelable(false);
			if (isForceUpgrade) {
				downLoadDialogBuild.setForceUpGrade();
			} else {
				// The optional upgrade's negative button stops the watchdog and the download and
				// clears isForceStop, so a later reCheck does nothing.
				downLoadDialogBuild.setNegativeButtonClickListener(new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancleTask();
						isCancel = true;
						loader.stopFileDownLoader();
						isForceStop = false;
						dialog.cancel();
					}
				});
				downLoadDialogBuild.setPositiveButtonClickListener(new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
			}

			downloadProgressDialog = downLoadDialogBuild.create();
			downloadProgressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}

		// Showing the progress dialog closes the tip dialog and clears isCancel so the Handler
		// processes messages again.
		if (!downloadProgressDialog.isShowing()) {
			if (null != upgradeTipDialog && upgradeTipDialog.isShowing()) {
				upgradeTipDialog.dismiss();
			}
			downloadProgressDialog.show();
			isCancel = false;
		}

	}

	/**
	 * The APK is read from the same cache path used by startToUpdate; if it is absent an error
	 * dialog is shown instead.
	 */
	private void installApp() {
		File file = new File(getCacheDir().getPath(), APK_FILE_NAME);

		if (!file.exists()) {
			showUpgradeErrorDialog("找不到安装文件");
		} else {
			cancleTask();

			UpgradeManager.GetInstance().install(UpgradeService.this, file);
			// After handing the file to the installer, a background thread tears down proxy, auth,
			// cache and services and then kills the process so the new version can replace it.
			new Thread(new Runnable() {
				@Override
				public synchronized void run() {
					ProxyManager.GetInstance().exitProxy();
					AuthManager.GetInstance().exitAuth();
					ProxyManager.GetInstance().deleteProxyFiles();
					AuthManager.GetInstance().deleteAuthFiles();
					CacheManager.GetInstance().clear();
					stopVLService();
					stopUpgradeCheck();
					ReportManager.getInstance().release();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}).start();

		}
	}

	private void stopVLService() {
		Intent timeIntent = new Intent(UpgradeService.this, VLService.class);
		stopService(timeIntent);
	}

	private void stopUpgradeCheck() {
		Intent i = new Intent();
		i.setClass(UpgradeService.this, UpgradeService.class);
		stopService(i);
	}

	private boolean isForceStop = false;

	/**
	 * Closes any visible upgrade dialog and stops the download and watchdog. Returns false if
	 * already cancelled; otherwise marks cancelled and returns whether anything was stopped, which
	 * is also stored in isForceStop for reCheck.
	 */
	public boolean cancleDialog() {
		LogUtil.d("UpgradeService------->cancleDialog()");
		if (null != upgradeErrorDialog && upgradeErrorDialog.isShowing()) {
			LogUtil.d("UpgradeService------->cancleDialog()---->upgradeErrorDialog.isShowing()");
			upgradeErrorDialog.dismiss();
			isForceStop = true;
		}

		if (null != upgradeTipDialog && upgradeTipDialog.isShowing()) {

			LogUtil.d("UpgradeService------->cancleDialog()------->upgradeTipDialog.isShowing()");
			upgradeTipDialog.dismiss();
			isForceStop = true;
		}

		if (null != downloadProgressDialog) {
			if (downloadProgressDialog.isShowing()) {
				LogUtil.d("UpgradeService------->cancleDialog()------->downloadProgressDialog.isShowing()");
				downloadProgressDialog.dismiss();
				isForceStop = true;
			}
			if (null != loader) {
				LogUtil.d("UpgradeService------->cancleDialog()------>loader != null");
				loader.stopFileDownLoader();
				isForceStop = true;
			}
		}

		cancleTask();

		if (isCancel) {
			LogUtil.d("UpgradeService------->cancleDialog()--------->isCancel=true");
			return false;
		} else {
			isCancel = true;
			return isForceStop;
		}
	}

	/**
	 * Repeats the version check with the saved intent only when a previous cancleDialog set
	 * isForceStop; the flag is cleared first so one cancel allows one recheck.
	 */
	public void reCheck() {
		LogUtil.d("UpgradeService------->reCheck()");

		if (null != intent) {
			if (isForceStop) {
				LogUtil.d("UpgradeService------->reCheck()----->isForceStop");
				isForceStop = false;
				getData(intent);
			}
		}
	}

	/**
	 * Returned from onBind so bound clients can reach cancleDialog and reCheck directly.
	 */
	public class MyBinder extends Binder {
		public UpgradeService getService() {
			return UpgradeService.this;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancleTask();
	}

	/**
	 * Each field is nulled after cancelling, so this is safe to call repeatedly from the Handler,
	 * the dialogs and onDestroy.
	 */
	private void cancleTask() {
		LogUtil.d("UpgradeService------->cancleTask()");
		if (null != mTimer) {
			mTimer.cancel();
			mTimer = null;
		}

		if (null != mTask) {
			mTask.cancel();
			mTask = null;
		}
	}

}
