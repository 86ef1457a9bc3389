/*
 * Offers and installs an app update. checkUpdateInfo shows a notice, and confirming it opens a
 * progress dialog and starts a background thread that downloads apkUrl into update.apk on external
 * storage. The thread never touches views itself: it posts each progress step, the finish and any
 * failure through mHandler to the main looper. On success the dialog closes and the package
 * installer is asked to open the file; on failure the dialog closes and a toast is shown.
 * SetApkUrl must be called before the notice is confirmed, because the thread reads apkUrl when it
 * starts.
 */
package com.briritra.skygame3.uc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {

	private Context mContext;
	private String apkUrl;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	private TextView mTextPer;
	private File apkFile;
	/**
	 * Bound to the main looper, so runnables posted from the download thread run where the
	 * progress views may be changed.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void SetApkUrl(String url) {
		this.apkUrl = url;
	}

	//提示有新版本
	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext).setTitle("软件版本更新").setMessage("有最新的软件包，请下载更新")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDialog();
					}
				}).setNegativeButton("以后再说", null).create().show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		mProgress = v.findViewById(R.id.progress);
		mTextPer = v.findViewById(R.id.textPer);
		// Not cancelable, so the dialog stays up until downloadApk dismisses it on success or
		// failure.
		downloadDialog = new AlertDialog.Builder(mContext).setTitle("软件版本更新").setView(v).setCancelable(false).create();
		downloadDialog.show();
		apkFile = new File(Environment.getExternalStorageDirectory(), "update.apk");
		new Thread(new Runnable() {
			public void run() {
				downloadApk();
			}
		}).start();
	}

	//在线程中下载，进度交给UI线程显示
	private void downloadApk() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			long length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apkFile);
			byte[] buf = new byte[4096];
			long count = 0;
			for (int n; (n = is.read(buf)) > 0; ) {
				fos.write(buf, 0, n);
				count += n;
				// getContentLength gives -1 when the size is unknown, and percent then stays 0.
				// count is a long, so count * 100 cannot overflow. Example: after 4096 of 100000
				// bytes, 409600 / 100000 gives 4.
				final int percent = length > 0 ? (int) (count * 100 / length) : 0;
				mHandler.post(new Runnable() {
					public void run() {
						mProgress.setProgress(percent);
						mTextPer.setText(percent + "%");
					}
				});
			}
			fos.close();
			is.close();
			// Posted only after both streams are closed, so the installer opens the complete file.
			mHandler.post(new Runnable() {
				public void run() {
					downloadDialog.dismiss();
					installApk();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.post(new Runnable() {
				public void run() {
					downloadDialog.dismiss();
					Toast.makeText(mContext, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	//安装下载的APK
	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Starting an activity from a context that is not an Activity requires a new task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
