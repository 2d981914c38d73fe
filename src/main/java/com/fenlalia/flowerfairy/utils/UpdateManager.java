/*
 * Checks the server for a newer app version, and downloads and installs the APK when one is found.
 * checkUpdate reads the installed version, then a worker thread sends the server's answer to
 * handler. Handler message 2 compares the versions and opens the update dialog or the
 * forced-update dialog; message 3 reports failure. Choosing Upgrade shows a progress dialog and
 * starts downApkRunnable, which writes the file and sends message 1 for each chunk and 0 at the
 * end. Message 0 closes the dialog and calls installApk, which launches the installer only when
 * the file's package name and signatures match the running app.
 */
package com.fenlalia.flowerfairy.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.VersionBean;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.json.VersionCodeJson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

@SuppressLint("HandlerLeak")
public class UpdateManager {

	private AlertDialog dialog;// 更新弹框
	private Activity mContext;
	private int versionCode;// 版本号
	private String versionName;// 版本名
	private VersionBean mVersionCodeBean;
	private BaseBean mBaseBean;
	private String mResult;// 请求结果
	/**
	 * When false, the "already latest" and failure toasts are not shown, so the only thing the
	 * user sees is an update dialog.
	 */
	private boolean ToastFlag;

	// 下载部分
	private ProgressBar progressBar;
	private TextView pb_update_bfb;
	private TextView pb_update_xzl;
	/**
	 * The "no" button sets this. The download loop checks it after each write and stops without
	 * sending message 0, so no install follows.
	 */
	private boolean isInterceptDownload = false;// 下载标记
	/**
	 * progress feeds the ProgressBar, while downbl is the same integer percentage shown as text.
	 */
	private int progress = 0;// 下载进度
	private Integer downbl;// 当前下载进度百分比

	/**
	 * num is the total size and count_num the bytes received so far, both in KB for the progress
	 * text.
	 */
	private int num;
	private int count_num;
	/**
	 * installApk rebuilds the same storage path from these two names, so the download and the
	 * install always point at one file.
	 */
	private String APK_NAME = "FlowerFairy.apk";
	private String APK_FILE = "FlowerFairyUpdateFile";

	public UpdateManager(Activity context, boolean ToastFlag) {
		this.mContext = context;
		this.ToastFlag = ToastFlag;
	}

	// 检查软件更新
	@TargetApi(3)
	public void checkUpdate() {
		getVersionInfoFromServer();
	}

	private VersionBean getVersionInfoFromServer() {// 得到服务器的版本号
		try {// 首先取得版本号，这个版本号与服务器上的作对比
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionCode = pi.versionCode;
			// versionName, not versionCode, is the value that case 2 compares with the server
			// string.
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		// The HTTP request blocks, so it runs off the calling thread. Results reach the UI only
		// through handler, which belongs to the thread that constructed this object.
		new Thread() {
			public void run() {
				try {// 请求服务器上SysAppInfo接口数据
					mResult = HttpUtil.httpRequest(
							Data.SysAppInfo(mContext),
							"http://oa.updates.example:8089/SysAppInfo",
							mContext);
					Log.d("data", "VersionCode=" + mResult);

					BaseJson mBaseJson = new BaseJson(mResult);
					mBaseBean = mBaseJson.parse();
					// Only Code "1" leads to parsing Data. Any other code, or any exception during
					// the request or parsing, sends message 3.
					if (mBaseBean.Code.equals("1")) {
						VersionCodeJson mVersionCodeJson = new VersionCodeJson(
								mBaseBean.Data);
						mVersionCodeBean = mVersionCodeJson.parse();
						handler.sendMessage(handler.obtainMessage(2));
					} else {
						handler.sendMessage(handler.obtainMessage(3));
					}
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(3));
					e.printStackTrace();
				}

			}
		}.start();
		return mVersionCodeBean;
	}

	private void showExpirdUpdateDialog() {// 如果已经过期的话就只显示一个更新的对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.Upgrade_Must));
		builder.setPositiveButton(mContext.getString(R.string.Upgrade),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				});

		builder.setCancelable(false);// 这样就不能让用户放弃下载了

		builder.create().show();
	}

	private Handler handler = new Handler() {
		private int intloc;// 本地版本
		private int intser;// 服务器版本

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 下载完成
				progressBar.setVisibility(View.INVISIBLE); // 隐藏下载进度条样式
				pb_update_bfb.setVisibility(View.GONE);// 隐藏百分比具体部分
				dialog.dismiss();
				installApk();// 安装
				break;
			case 1:// 下载中
				progressBar.setProgress(progress);
				pb_update_bfb.setText(downbl.toString() + "%");// 当前下载进度百分比
				pb_update_xzl.setText(count_num + "KB/" + num + "KB");// 当前下载数量/总数
				break;
			// Compares dotted versions part by part. Example: server "2.3.1" against local "2.2.9"
			// has an equal first part and 3 > 2 in the second, so the update dialog opens. Server
			// "2.2.9" against local "2.3.0" matches no branch and ends in the toast. Both strings
			// need at least three numeric parts.
			case 2:// 进行对比
				if (mVersionCodeBean != null) {
					Log.d("data", "本地版本=" + versionName + "服务器版本号="
							+ mVersionCodeBean.getVersion());
					String serverstr = mVersionCodeBean.getVersion();// 服务器版本号
					String localstr = versionName;// 本地版本号
					// An expired app skips the comparison and gets the dialog that cannot be
					// refused.
					if (mVersionCodeBean.getExpired().equals("1")) { // 如果app已经过期的话，就尝试下载最新版本
						showExpirdUpdateDialog();
					} else {
						// split takes a regular expression, and a bare "." would match every
						// character, so the dot is wrapped in a character class.
						String[] serverstrs = serverstr.split("[.]");
						String[] localstrs = localstr.split("[.]");
						if (Integer.parseInt(serverstrs[0]) > Integer
								.parseInt(localstrs[0])) {
							showUpdateDialog();
						} else {
							if (Integer.parseInt(serverstrs[0]) == Integer
									.parseInt(localstrs[0])
									&& Integer.parseInt(serverstrs[1]) > Integer
											.parseInt(localstrs[1])) {
								showUpdateDialog();
							} else {
								if (Integer.parseInt(serverstrs[0]) == Integer
										.parseInt(localstrs[0])
										&& Integer.parseInt(serverstrs[1]) == Integer
												.parseInt(localstrs[1])
										&& Integer.parseInt(serverstrs[2]) > Integer
												.parseInt(localstrs[2])) {
									showUpdateDialog();
								} else {
									if (ToastFlag)
										Toast.makeText(mContext,
												"您正在使用的版本已经是最新的",
												Toast.LENGTH_SHORT).show();
								}
							}
						}
					}

				}
				break;
			case 3:// 更新异常处理
				if (ToastFlag)
					Toast.makeText(mContext,
							mContext.getString(R.string.No_update),
							Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	private void showUpdateDialog() {// 发现新版本时
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("发现新版本，是否更新？");
		builder.setPositiveButton(mContext.getString(R.string.Upgrade),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				});
		builder.setNegativeButton(mContext.getString(R.string.Later),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void showDownloadDialog() {// 下载Dialog
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.update_progress, null);
		progressBar = (ProgressBar) v.findViewById(R.id.pb_update_progress);// 获取下载进度条
		pb_update_bfb = (TextView) v.findViewById(R.id.pb_update_bfb);// 获取百分比
		pb_update_xzl = (TextView) v.findViewById(R.id.pb_update_xzl);// 获取下载量
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		// For an expired version the dialog has no cancel button and cannot be dismissed, so the
		// download cannot be abandoned.
		if (mVersionCodeBean.getExpired().equals("1")) {// 如果当前版本已经过期了，那就不能让用户放弃下载
			dialog = alertDialog.setTitle(R.string.Upgrading).setView(v)
					.setCancelable(false).show();
		} else {// 否则就是说可以让用户选择是否下载新版本
			dialog = alertDialog.setTitle(R.string.Upgrading).setView(v)
					.setNegativeButton(mContext.getString(R.string.no),// 否按钮监听
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									isInterceptDownload = true;
								}
							}).show();
		}
		// The dialog and its views exist before the thread starts, so message 1 always has a
		// progress bar and text fields to update.
		downloadApk();// 下载
	}

	private void downloadApk() {// 开启线程
		Thread downLoadThread = new Thread(downApkRunnable);
		downLoadThread.start();
	}

	private Runnable downApkRunnable = new Runnable() {

		@Override
		public void run() {
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// This runs on the download thread, and dialogs must be built on the UI thread.
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle(mContext.getString(R.string.Prompt));
				builder.setMessage(mContext.getString(R.string.SD_card));// 提示用户插入SD卡，否则无法安装
				builder.setPositiveButton(mContext.getString(R.string.yes),// 确定按钮监听
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
					}
				});
				return;
			} else {
				try {
					downbl = 0;// 进度条
					count_num = 0;

					URL url = new URL(mVersionCodeBean.getAppUrl());// apk地址
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					try {
					conn.connect();
					// The Content-Length is the divisor for every percentage below.
					int length = conn.getContentLength();// 数据总长度
					int num1 = conn.getContentLength();
					InputStream is = conn.getInputStream();
					try {

					File file = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/" + APK_FILE + "/");// 存储APK目前只放一个文件
					// mkdir creates only the last directory level under external storage.
					if (!file.exists())// 如果有一个地方文件不存在就创建一个
						file.mkdir();
					String apkFile = Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/"
							+ APK_FILE
							+ "/"
							+ APK_NAME;// 拼合到一起,下载的APK路径
					File ApkFile = new File(apkFile);
					// Opening the stream replaces any APK left at this path by an earlier
					// download.
					FileOutputStream fos = new FileOutputStream(ApkFile);
					try {

					int count = 0;
					byte buf[] = new byte[1024];

					// Reads up to 1024 bytes per pass. Example: length 2048000 and count 1024000
					// give progress 50, downbl 50, num 2000 and count_num 1000.
					do {
						int numRead = is.read(buf);
						count += numRead;
						progress = (int) (((float) count / length) * 100);// 计算百分比
						downbl = (count * 100) / length;// 计算百分比
						num = (num1) / 1024;
						count_num = (count) / 1024;

						// 更新进度
						handler.sendEmptyMessage(1);// 更新进度条

						// read returns -1 at the end of the stream. The check comes after the
						// progress message but before write, so a non-positive count is never
						// written.
						if (numRead <= 0) {
							// 下载完成通知安装
							handler.sendEmptyMessage(0);// 下载完成后开始安装
							break;
						}
						fos.write(buf, 0, numRead);// 一点点的下载,写入文件
					} while (!isInterceptDownload);// 点击取消就停止下载.
					} finally {
						fos.close();
					}
					} finally {
						is.close();
					}
					} finally {
						conn.disconnect();
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	};

	private void installApk() {// 安装
		File apkfile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + APK_FILE + "/" + APK_NAME);
		// A missing file or a failed signature check ends here without any message.
		if (!apkfile.exists() || !hasSameSignature(apkfile)) {
			return;
		} else {
			Intent i = new Intent(Intent.ACTION_VIEW);
			// The installer is started as a new task, then this activity finishes so the running
			// version closes.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.fromFile(new File(apkfile.getAbsolutePath())),
					"application/vnd.android.package-archive");
			mContext.startActivity(i);
			mContext.finish();
		}

	}

	/**
	 * getPackageArchiveInfo reads the downloaded APK without installing it. A null result or an
	 * empty signature list rejects the file. Arrays.equals requires the same signatures in the
	 * same order as the installed package.
	 */
	private boolean hasSameSignature(File apkfile) {// 安装包须与本应用同包名、同签名
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(
				apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			return mContext.getPackageName().equals(archive.packageName)
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
