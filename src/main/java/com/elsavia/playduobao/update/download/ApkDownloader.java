/*
 * Downloads an APK over HTTP, resuming from the size of the file already present, then copies it
 * to the install path and starts installation if it is this app's package. start() computes the
 * offset and queues a DownloadTask. The task sends a Range request when resuming, checks the
 * server's Content-Range, streams the body through FileSink and reports progress. Listener calls
 * raised on another thread are posted to the main thread through a Handler. The HttpClient and a
 * one-thread executor are static and shared by every instance.
 */
package com.elsavia.playduobao.update.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.bd.aide.lib.util.AppUtil;
import cn.bd.aide.lib.util.FileUtil;
import cn.bd.aide.lib.util.HttpUtil;
import cn.bd.aide.lib.util.LogUtil;

import com.elsavia.playduobao.update.UpdateManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public class ApkDownloader {

	/**
	 * Static and single-threaded, so every ApkDownloader shares one worker and downloads run one
	 * at a time in submission order.
	 */
	private static ExecutorService	executor;
	/**
	 * Shared by all instances and tasks; each DownloadTask constructor reconfigures it through
	 * HttpUtil.
	 */
	private static HttpClient		httpClient;
	private Context						context;
	private Handler					handler;
	private DownloadListener2				listener;
	private String						url;
	/**
	 * Chooses which UpdateManager.getDownloadPath location the finished file is copied to and
	 * checked at.
	 */
	private boolean						tempPath;
	private String						filePath;

	private class DownloadTask implements Runnable {
		/**
		 * Bytes already on disk. matchContentRange resets it to 0 when the reply carries no
		 * Content-Range.
		 */
		private long	startOffset	= 0;
		/**
		 * Total file size taken from Content-Range, or -1 when none was parsed.
		 */
		private long	totalLength	= -1;

		/**
		 * Runs on the caller's thread, so the shared client is configured before the task is
		 * queued.
		 */
		public DownloadTask(long startOffset) {
			this.startOffset = startOffset;
			HttpUtil.configureClient(context, httpClient);
		}

		@Override
		public void run() {
			download();
		}

		private void download() {
			LogUtil.debug(ApkDownloader.class.getSimpleName(), "FileDownloader:download");
			// An empty URL or the literal text "null" ends the task silently, with no listener
			// callback.
			if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase("null")) {
				// Strips every whitespace character anywhere in the URL, such as a trailing
				// newline, and writes the result back to the shared url field.
				Matcher matcher = Pattern.compile("\\s*|\t|\r|\n").matcher(url);
				url = matcher.replaceAll("");
				FileSink fileReceiver = null;
				try {
					HttpGet request = new HttpGet(url);

					if (startOffset > 0) {
						addRangeHeader(request);
					}
					HttpResponse response = httpClient.execute(request);
					StatusLine status = response.getStatusLine();
					int statusCode = status.getStatusCode();
					HttpEntity entity = response.getEntity();

					// Any 2xx status, including 200 for a full body and 206 for a partial one,
					// goes on to the range check. Other statuses consume the body and fail.
					if (statusCode >= 200 && statusCode < 300) {
						if (!checkRangeHeader(response, entity)) {
							return;
						}
					} else {
						handleStatusError(statusCode, entity);
						return;
					}

					// Example: resuming at 4000 with "bytes 4000-9999/10000" uses totalLength
					// 10000. A reply without Content-Range has reset startOffset to 0, so an
					// entity length of 10000 gives 10000. An unknown length becomes
					// Long.MAX_VALUE, which keeps the percent at 0 and makes reportProgress notify
					// on every chunk.
					long contentLength;
					if (totalLength >= 0) {
						contentLength = totalLength;
					} else {
						long targetLength = entity.getContentLength();
						if (targetLength < 0) {
							contentLength = Long.MAX_VALUE;
						} else {
							contentLength = startOffset + targetLength;
						}
					}

					byte[] buffer = new byte[1024];
					long downloadSize = startOffset;
					notifyProgress(downloadSize, contentLength);
					// The sink starts at startOffset, which matchContentRange may have reset to 0,
					// so a full reply is written from the start of the file.
					fileReceiver = new FileSink(filePath, startOffset);

					int lastPercent = (int) (downloadSize * 100 / contentLength);
					InputStream content = entity.getContent();
					int readSize = 0;
					while (true) {
						readSize = content.read(buffer);
						if (readSize == -1) {
							break;
						}
						if (!fileReceiver.write(buffer, readSize)) {
							handleWriteError(fileReceiver, entity);
							return;
						}
						downloadSize += readSize;
						lastPercent = reportProgress(downloadSize,
								contentLength, lastPercent);
					}
					// Only a clean close counts as success. The final progress call reports total
					// over total, even for an unknown length.
					if (fileReceiver.close()) {
						notifyProgress(contentLength, contentLength);
						handleSuccess();
					} else {
						handleFailure();
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					if (fileReceiver != null) {
						fileReceiver.close();
					}
					handleFailure();
				} catch (IOException e) {
					e.printStackTrace();
					if (fileReceiver != null) {
						fileReceiver.close();
					}
					handleFailure();
				}
			}
		}

		/**
		 * A mismatched range would put bytes at the wrong offset, so the body is discarded and the
		 * download fails.
		 */
		private boolean checkRangeHeader(HttpResponse response,
				HttpEntity entity) throws IOException {
			LogUtil.debug(ApkDownloader.class.getSimpleName(),
					"FileDownloader:onResponseRangHeader");
			Header[] target = response.getHeaders("Content-Range");
			if (!matchContentRange(target)) {
				LogUtil.debug(ApkDownloader.class.getSimpleName(), "Rang dismatch");
				entity.consumeContent();
				handleFailure();
				return false;
			} else {
				return true;
			}
		}

		/**
		 * Returns the percent last reported, so the caller keeps it across reads. Example: with
		 * 10000 total and the last report at 40%, reaching 4100 bytes computes 41 and notifies,
		 * while 4050 computes 40 and stays quiet.
		 */
		private int reportProgress(long downloadSize, long contentLength,
				int lastPercent) {
			int curPercent = 0;
			if (contentLength == Long.MAX_VALUE) {
				notifyProgress(downloadSize, contentLength);
				return lastPercent;
			} else {
				curPercent = (int) (downloadSize * 100 / contentLength);
				if (curPercent - lastPercent >= 1) {
					notifyProgress(downloadSize, contentLength);
					return curPercent;
				}
				return lastPercent;
			}
		}

		private void handleWriteError(FileSink fileReceiver, HttpEntity entity)
				throws IOException {
			LogUtil.debug(ApkDownloader.class.getSimpleName(),
					"FileDownloader:onWriteError");
			entity.consumeContent();
			fileReceiver.close();
			handleFailure();
		}

		private void handleStatusError(int statusCode, HttpEntity entity)
				throws IOException {
			LogUtil.debug(ApkDownloader.class.getSimpleName(),
					"FileDownloader:onStatusCodeError");
			LogUtil.debug(ApkDownloader.class.getSimpleName(), "Http Code:"
					+ statusCode);
			entity.consumeContent();
			handleFailure();
		}

		private void addRangeHeader(HttpGet request) {
			LogUtil.debug(ApkDownloader.class.getSimpleName(),
					"FileDownloader:onUpdateRequestRang");
			// Example: an offset of 4000 yields "bytes=4000-", asking for everything from that
			// byte on.
			request.addHeader("Range", "bytes=" + startOffset + "-");
		}

		/**
		 * Example: "bytes 4000-9999/10000" yields 4000, 9999 and 10000; the last becomes
		 * totalLength, and the first must equal startOffset. Only the first header value
		 * containing "bytes" is examined. More than three numbers, or a different start, returns
		 * false.
		 */
		private boolean matchContentRange(Header[] headers) {
			LogUtil.debug(ApkDownloader.class.getSimpleName(),
					"FileDownloader:matchReplyRange");
			// Without a Content-Range header the whole file comes, and it is written again from the start
			if (headers == null || headers.length <= 0) {
				startOffset = 0;
				return true;
			}
			for (int i = 0; i < headers.length; i++) {
				Header header = headers[i];
				String value = header.getValue();
				Matcher m;
				int index = value.indexOf("bytes");
				if (index >= 0) {
					m = Pattern.compile("\\d+").matcher(value);
					List<Long> numbers = new ArrayList<Long>(3);
					while (m.find()) {
						numbers.add(Long.parseLong(m.group()));
					}
					if (numbers.size() <= 3) {
						totalLength = numbers.get(numbers.size() - 1);
						if (numbers.get(0) == startOffset) {
							return true;
						}
					}
					break;
				}
			}
			return false;
		}

	}

	static {
		httpClient = new DefaultHttpClient();
		HttpParams params = HttpUtil.createParams(httpClient);
		ClientConnectionManager manager = httpClient.getConnectionManager();
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(
				params, manager.getSchemeRegistry()), params);
		executor = Executors.newFixedThreadPool(1);
	}

	public ApkDownloader(Context context, String url, String filePath,
			boolean isTempPath) {
		// The application context is kept so that a running download does not hold on to an
		// Activity.
		this.context = context.getApplicationContext();
		this.url = url;
		this.filePath = filePath;
		this.tempPath = isTempPath;
	}

	/**
	 * Set this before start to receive onDownloadStart, which start raises right away.
	 */
	public void setListener(DownloadListener2 downloadListener) {
		this.listener = downloadListener;
	}

	/**
	 * An empty URL does nothing and makes no callback. A negative size from FileUtil.getFileSize
	 * fails at once; otherwise that size is the resume offset.
	 */
	public void start() {
		if (!TextUtils.isEmpty(url)) {
			LogUtil.debug(ApkDownloader.class.getSimpleName(), "FileDownloader:start");
			notifyStart();
			long offset = FileUtil.getFileSize(filePath);
			if (offset < 0) {
				handleFailure();
				return;
			}

			executor.execute(new DownloadTask(offset));
		}
	}

	private void notifyStart() {
		LogUtil.debug(ApkDownloader.class.getSimpleName(),
				"FileDownloader:onPreDownload");
		// Listener calls land on the main thread: they are posted through the Handler from a
		// worker and made directly when already there.
		if (!isMainThread()) {
			ensureHandler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onDownloadStart();
					}
				}

			});
		} else if (listener != null) {
			listener.onDownloadStart();
		}
	}

	private void ensureHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
	}

	/**
	 * A thread without a Looper, such as the executor's worker, counts as off the main thread.
	 */
	private boolean isMainThread() {
		Looper looper = Looper.myLooper();
		Looper mainLooper = Looper.getMainLooper();
		if (looper == null || looper != mainLooper) {
			return false;
		}
		return true;
	}

	private void notifyProgress(final long progress, final long total) {
		LogUtil.debug(ApkDownloader.class.getSimpleName(), "FileDownloader:onDownload");
		if (!isMainThread()) {
			ensureHandler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onProgress(progress, total);
					}
				}

			});
		} else if (listener != null) {
			listener.onProgress(progress, total);
		}
	}

	/**
	 * Runs on the worker thread. It copies the file from UpdateManager.getApkPath, which is the
	 * filePath that UpdateManager passes, to the download path chosen by tempPath, then parses the
	 * copy. This app's package is handed to the installer and reported as success; another package
	 * or an unreadable file is deleted and reported as failure.
	 */
	private void handleSuccess() {
		LogUtil.debug(ApkDownloader.class.getSimpleName(), "FileDownloader:onSuccess");
		FileUtil.copyFile(UpdateManager.getApkPath(context),
				UpdateManager.getDownloadPath(context, tempPath));
		PackageInfo packageInfo = context
				.getPackageManager()
				.getPackageArchiveInfo(
						UpdateManager.getDownloadPath(context, tempPath),
						PackageManager.GET_ACTIVITIES);
		if (packageInfo != null) {
			if (packageInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
				AppUtil.installApk(context,
						UpdateManager.getDownloadPath(context, tempPath));
				if (!isMainThread()) {
					ensureHandler();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onSuccess();
								listener.onFinish();
							}
						}
					});
				} else if (listener != null) {
					listener.onSuccess();
					listener.onFinish();
				}
			} else {
				File targetFile = new File(
						UpdateManager.getDownloadPath(context, tempPath));
				if (targetFile.isFile() && targetFile.exists()) {
					try {
						targetFile.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				handleFailure();
			}
		} else {
			File targetFile = new File(
					UpdateManager.getDownloadPath(context, tempPath));
			if (targetFile.isFile() && targetFile.exists()) {
				try {
					targetFile.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			handleFailure();
		}
	}

	/**
	 * onFinish follows onFailure here, just as it follows onSuccess in handleSuccess, so it marks
	 * the end of either outcome.
	 */
	private void handleFailure() {
		LogUtil.debug(ApkDownloader.class.getSimpleName(), "FileDownloader:onFail");
		if (!isMainThread()) {
			ensureHandler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onFailure();
						listener.onFinish();
					}
				}

			});
		} else if (listener != null) {
			listener.onFailure();
			listener.onFinish();
		}
	}
}
