/*
 * Decides whether the app should install or fetch an update. checkUpdate first looks for an APK
 * already saved at the covered download path, then at the uncovered one. A file holding this
 * package at a higher versionCode leads to an install prompt; any other file is deleted before the
 * server is asked through UpdateAction. requestUpdateInfo turns the server's status into one of
 * three outcomes, after first checking free space: no action, an optional update offered at most
 * once a day unless the check is manual, or a forced update dialog. The CompleteCallback stored by
 * checkUpdate is called by the branches that end the flow, and this object also listens to
 * forced-update downloads.
 */
package com.elsavia.playduobao.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.View.OnClickListener;

import cn.bd.aide.lib.util.AppUtil;
import cn.bd.aide.lib.util.DateUtils;
import cn.bd.aide.lib.util.FileUtil;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.playduobao.AppConfig;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.common.dialog.AlertDialog;
import com.elsavia.playduobao.common.dialog.ConfirmDialog;
import com.elsavia.playduobao.common.dialog.ForceUpdateDialog;
import com.elsavia.playduobao.common.dialog.NormalUpdateDialog;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.EncryptedRequest;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.update.action.UpdateAction;
import com.elsavia.playduobao.update.download.ApkDownloader;
import com.elsavia.playduobao.update.download.CompleteCallback;
import com.elsavia.playduobao.update.download.DownloadListener2;
import com.elsavia.playduobao.update.response.UpdateResponse;

import java.io.File;

public class UpdateManager implements DownloadListener2 {

	private Context		context	= null;
	/**
	 * Set only by buildForceUpdateDialog. onFailure shows its alert only when this is non-null, so
	 * a download failure matters here only after a forced update dialog was built.
	 */
	private ForceUpdateDialog	dialog;
	private FinishCallback		finishCallback;
	/**
	 * Static, so every create call overwrites it for all instances. When true, the once-a-day gate
	 * is bypassed and a "no update" toast is shown for status 0.
	 */
	private static boolean	manualCheck	= false;
	/**
	 * Stored by checkUpdate and read later by the asynchronous handlers and dialog listeners. A
	 * second checkUpdate on the same instance therefore replaces the callback that an earlier,
	 * still running check will call.
	 */
	private CompleteCallback callback;

	public interface FinishCallback {
		void onDone();
	}

	/**
	 * The context must be non-null, or checkUpdate returns without doing anything, including
	 * calling the callback.
	 */
	public static UpdateManager create(Context context, boolean isManualCheck) {
		manualCheck = isManualCheck;
		UpdateManager manager = new UpdateManager();
		manager.context = context;
		return manager;
	}

	public void checkUpdate(CompleteCallback callback) {
		this.callback = callback;
		if (context != null) {
			// There are two saved locations. The covered path (true) is checked first and wins.
			// The uncovered path (false), where an optional update download from requestUpdateInfo
			// ends up copied, is checked only when the first holds no file.
			File targetFile = new File(FileUtil.getDownloadPath(context, true));
			File silentFile = new File(FileUtil.getDownloadPath(context, false));
			if (targetFile.isFile() && targetFile.exists()) {
				// getPackageArchiveInfo parses the APK. Null means the file is not a readable
				// package, so it is deleted and the server is asked instead.
				PackageInfo packageInfo = context.getPackageManager()
						.getPackageArchiveInfo(FileUtil.getDownloadPath(context, true), PackageManager.GET_ACTIVITIES);
				if (packageInfo != null) {
					int apkCode = packageInfo.versionCode;
					int versionCode = AppUtil.getVersionCode(context);
					if (packageInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
						// Example: a saved APK with versionCode 12 against installed 11 prompts
						// for install. 11 against 11, or a file of another package, is deleted and
						// replaced by a server check.
						if (apkCode > versionCode) {
							// Confirming installs the covered file; this branch calls neither the
							// callback nor the server.
							new AlertDialog(context, context.getString(R.string.text_new_update), context.getString(R.string.text_force_install_update), false).setConfirmListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									AppUtil.installApk(context, FileUtil.getDownloadPath(context, true));
								}
							});
						} else {
							// Delete failures are only logged, so the server check runs whether or
							// not the stale file went away.
							try {
								targetFile.delete();
							} catch (Exception e) {
								e.printStackTrace();
							}
							requestUpdateInfo(context);
						}
					} else {
						try {
							targetFile.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
						requestUpdateInfo(context);
					}
				} else {
					try {
						targetFile.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
					requestUpdateInfo(context);
				}
				if (finishCallback != null) {
					finishCallback.onDone();
				}
			} else {
				if (silentFile.isFile() && silentFile.exists()) {
					PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(FileUtil.getDownloadPath(context, false), PackageManager.GET_ACTIVITIES);
					if (packageInfo != null) {
						int apkCode = packageInfo.versionCode;
						int versionCode = AppUtil.getVersionCode(context);
						if (packageInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
							if (apkCode > versionCode) {
								// The uncovered file is offered with a choice. Confirming installs
								// it and completes; cancelling deletes it and falls back to a
								// server check.
								final ConfirmDialog confirmDialog = new ConfirmDialog(context, context.getText(R.string.text_plz_confirm).toString(), context.getText(R.string.text_install_update_confirm).toString());
								confirmDialog.setConfirmListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										AppUtil.installApk(context, FileUtil.getDownloadPath(context, false));
										confirmDialog.dismiss();
										if (callback != null) {
											callback.onComplete();
										}
									}
								});
								confirmDialog.setCancelListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										confirmDialog.dismiss();
										try {
											silentFile.delete();
										} catch (Exception e) {
											e.printStackTrace();
										}
										requestUpdateInfo(context);
									}
								});
							} else {
								try {
									silentFile.delete();
								} catch (Exception e) {
									e.printStackTrace();
								}
								requestUpdateInfo(context);
							}
						} else {
							try {
								silentFile.delete();
							} catch (Exception e) {
								e.printStackTrace();
							}
							requestUpdateInfo(context);
						}
					} else {
						try {
							silentFile.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
						requestUpdateInfo(context);
					}
					if (finishCallback != null) {
						finishCallback.onDone();
					}
				} else {
					// No saved APK at either path, so ask the server directly.
					requestUpdateInfo(context);
				}
			}
		}
	}

	/**
	 * 在线升级
	 */
	private void requestUpdateInfo(final Context context) {
		RequestHelper.sendRequest(context, UpdateAction.newInstance(),
				new ResponseHandler<UpdateResponse>() {

					@Override
					public void onSuccess(
							UpdateResponse response,
							ApiResult result) {
						if (finishCallback != null) {
							finishCallback.onDone();
						}
						// A null response only completes. Today's date is not stored, because the
						// put at the end sits in the non-null branch.
						if (response == null) {
							if (callback != null) {
								callback.onComplete();
							}
						} else {
							String dataUrl = response.downurl;
							int updateFlag = response.status;
							String newVersionName = response.versionname;
							long fileSize = response.softsize;
							String updateLog = response.softinfo;

							// The code treats status 0 as no update, 1 as optional and 2 as
							// forced. Any other non-zero value shows nothing and only records
							// today's date.
							if (updateFlag != 0) {
								// Example: a softsize of 300 against 200 from getAvailableSize
								// takes this branch. Status 2 then shows an alert whose confirm
								// ends the process, while status 1 completes and shows a toast.
								if (fileSize > FileUtil.getAvailableSize()) {
									if (updateFlag == 2) {
										new AlertDialog(context, context.getString(R.string.text_new_update), context.getString(R.string.download_need_more_space), false).setConfirmListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												android.os.Process.killProcess(android.os.Process.myPid());
											}
										});
									} else if (updateFlag == 1) {
										if (callback != null) {
											callback.onComplete();
										}
										ToastUtils.showRes(context, R.string.download_need_more_space);
									}

								} else {
									if (updateFlag == 2) {
										buildForceUpdateDialog(
												context,
												context.getText(
														R.string.text_new_update)
														.toString(),
												String.format(
														context.getString(R.string.text_force_update),
														newVersionName),
												response);
									} else if (updateFlag == 1) {
										// This is the once-a-day gate. An automatic check reads
										// the stored date, defaulting to 2000-01-01; a manual
										// check uses that old date directly, so isToday is false
										// and the dialog always appears. An automatic check on a
										// day whose date is already stored just completes.
										String updateCheckDate;
										if (manualCheck) {
											updateCheckDate = "2000-01-01";
										} else {
											updateCheckDate = (String) AppConfig.get(
													"auto_update_check_date",
													"2000-01-01");
										}
										boolean isCheckToday = DateUtils
												.isToday(updateCheckDate);

										if (isCheckToday) {
											if (callback != null) {
												callback.onComplete();
											}
										} else {
											final NormalUpdateDialog normalDialog = new NormalUpdateDialog(context, context.getString(R.string.text_new_update), String.format(context.getString(R.string.text_update), newVersionName), updateLog);
											normalDialog.setConfirmText(context.getString(R.string.text_update_now));
											normalDialog.setCancelText(context.getString(R.string.text_update_later));
											normalDialog.setConfirmListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													// ApkDownloader resumes from the size of any file
													// already at getApkPath, so deleting it first drops
													// leftover data. With isTempPath false, the finished
													// file is copied to the uncovered download path,
													// which checkUpdate inspects next time. No listener
													// is set, and the callback is called without waiting
													// for the download.
													UpdateManager.deleteApk(context);
													ApkDownloader apkDownloader = new ApkDownloader(context, dataUrl, UpdateManager.getApkPath(context), false);
													apkDownloader.start();
													if (callback != null) {
														callback.onComplete();
													}
													normalDialog.dismiss();
												}
											});
											normalDialog.setCancelListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													if (callback != null) {
														callback.onComplete();
													}
													normalDialog.dismiss();
												}
											});
										}
									}
								}
							} else {
								if (callback != null) {
									callback.onComplete();
								}
								if (manualCheck) {
									ToastUtils.showToastText(
											UpdateManager.this.context,
											UpdateManager.this.context.getString(R.string.text_no_update));
								}
							}
							// Recorded after every non-null response, manual checks included, so a
							// later automatic check the same day skips the optional dialog.
							AppConfig.put(
									"auto_update_check_date",
									DateUtils.today());
						}
					}

					@Override
					public void onResponse(
							UpdateResponse response,
							ApiResult result,
							ResultCode resultCode) {
						// Completes the flow without inspecting the response or the result code.
						if(callback != null){
							callback.onComplete();
						}
					}

					@Override
					public void onError(EncryptedRequest request,
							ApiResult apiResult) {

					}

				});
	}

	/**
	 * Builds the dialog text from info.versionname and hands the dialog this manager as its
	 * download listener, storing it in the field onFailure checks.
	 */
	private ForceUpdateDialog buildForceUpdateDialog(Context context, String title, String content, UpdateResponse info) {
		dialog = new ForceUpdateDialog(context,
				context.getText(R.string.text_new_update).toString(),
				String.format(context.getString(R.string.text_force_update),
						info.versionname), info, this);
		return dialog;
	}

	/**
	 * Thin wrappers over FileUtil that ApkDownloader calls: getApkPath is where the download is
	 * written, and getDownloadPath is where it is copied for installing.
	 */
	public static String getDownloadPath(Context context, boolean covered) {
		return FileUtil.getDownloadPath(context, covered);
	}

	public static String getApkPath(Context context) {
		return FileUtil.getApkPath(context);
	}

	/**
	 * Only removes a regular file that exists; a missing path does nothing.
	 */
	public static void deleteApk(Context context) {
		String apkPath = FileUtil.getApkPath(context);
		File file = new File(apkPath);
		if (file.isFile() && file.exists()) {
			FileUtil.deleteFile(apkPath);
		}
	}

	@Override
	public void onDownloadStart() {

	}

	@Override
	public void onProgress(long progress, long total) {

	}

	@Override
	public void onSuccess() {

	}

	/**
	 * Reacts only when a forced update dialog was built; the alert's confirm ends the process.
	 */
	@Override
	public void onFailure() {
		if (dialog != null) {
			new AlertDialog(context, context.getString(R.string.text_new_update), context.getString(R.string.download_failure), false).setConfirmListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
		}
	}

	@Override
	public void onFinish() {

	}

}
