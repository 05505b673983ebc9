/*
 * Asks the user to download an app and, if they confirm, starts a download into the app's internal
 * files directory. start stores the URL and names in fields that the confirm handler later reads
 * through startDownload.
 */
package com.belsalio.sdk.core.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 下载应用提示对话框
 *
 */
public class DownDialog {
	private Context context;
	private DownloadForTVD downloader;
	private String url;
	private String fileName;
	private String appName;
	private ProgressDialog progressDialog;
	private String fileSaveDirStr;

	public DownDialog(Context context) {
		this.context = context;
	}

	public void start(String url, String fileName, String appName) {
		initDialog(url, fileName, appName);
	}

	private void startDownload() {
		if (downloader == null) {
			// The cast throws ClassCastException unless the context is an Activity. The downloader
			// is created on first use and reused after that.
			downloader = new DownloadForTVD((Activity) context);
		}
		String filesDir = context.getFilesDir().getAbsolutePath();
		downloader.startToDownload(url, filesDir,appName);
	}

	private void initDialog(String url, String fileName, String appName) {
		this.url = url;
		this.fileName = fileName;
		this.appName = appName;
		TVAlertDialog.Builder builder = new TVAlertDialog.Builder(context);
		builder.setTitle("请下载安装应用，内容更精彩哦~");
		// The negative slot is the one labelled confirm, and it starts the download. The positive
		// slot, labelled cancel, only dismisses the dialog.
		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				startDownload();
			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		TVAlertDialog dialog = builder.create();
		dialog.show();
	}
}
