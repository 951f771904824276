/*
 * Hosts a payment web page in a WebView and connects it to native payment SDKs. The URL arrives as
 * an Intent extra and is loaded with a source cookie. The page then calls doPay through the
 * JavaScript bridge: outId 406 and 408 start IAppPay with the transaction id from payData, and 303
 * starts the WeChat app payment through PayPlugin. A WX_PAY_ACTION broadcast makes the page run
 * its androidPayStatus function. The page's file inputs are served through onActivityResult, and
 * the receiver registered in onInitView is released in onDestroy.
 */
package com.elsavia.playduobao.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.bd.aide.lib.util.LogUtil;
import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.cart.store.CartManager;
import com.elsavia.playduobao.common.UploadHandler;
import com.elsavia.playduobao.common.share.SharePopupWindow;
import com.elsavia.playduobao.image.WebCookies;
import com.elsavia.playduobao.personal.JoinRecordActivity;
import com.elsavia.playduobao.recharge.RechargeResultActivity;
import com.elsavia.playduobao.view.ProgressTip;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class PayWebViewActivity extends AbsTitleActivity {

	private String shareUrl = "";//传入的网址
	private String mRedirectUrl = "";
	private SharePopupWindow sharePopupWindow;
	/**
	 * Request code used both to start this activity for a result and, in this class's
	 * onActivityResult, to route results to mUploadHandler.
	 */
	public static final int REQUEST_PAY = 1024;
	public static final String WX_PAY_ACTION = "com.elsavia.playduobao.wx";
	private WxPayStatusReceiver mBroadcastReceiver = new WxPayStatusReceiver();
	private ProgressTip mTip;

	private ValueCallback<Uri> mUploadMessage;
	private UploadHandler mUploadHandler;
	private ProgressBar progressBar;

	public static final String WEBVIEW_URL = "url";
	private WebView webView;
	private String loadUrl;
	private WebSettings webSettings;

	/**
	 * Posted with a 500 ms delay in onInitView and removed once page progress passes 50, so the
	 * tip only appears for loads slower than that.
	 */
	private Runnable mShowProgress = new Runnable() {
		@Override
		public void run() {
			mTip.show();
		}
	};

	/**
	 * Starts the page for a result under REQUEST_PAY; readIntentData reads the URL back into
	 * shareUrl.
	 */
	public static void startActivity(Activity activity, String url) {
		Intent intent = new Intent();
		intent.setClass(activity, PayWebViewActivity.class);
		intent.putExtra(WEBVIEW_URL, url);
		activity.startActivityForResult(intent, REQUEST_PAY);
	}

	@Override
	protected void onActionButtonClicked() {
		sharePopupWindow.show(webView, getString(R.string.app_name), shareUrl, StringUtils.nullToEmpty(webView.getTitle()));
	}

	@Override
	protected void readIntentData() {
		final Intent intent = getIntent();
		if (intent != null) {
			// The same URL is both loaded in the WebView and offered by the share action, so null
			// becomes an empty string for both uses.
			shareUrl = StringUtils.nullToEmpty(intent.getStringExtra(WEBVIEW_URL));
		}
	}

	@Override
	protected String titleName() {
		return getString(R.string.pay_order);
	}

	@Override
	protected int resContentViewId() {
		return R.layout.activity_pay_web_view_layout;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onInitView(View view) {
		mTip = new ProgressTip(this);
		postRunnable(mShowProgress, 500);

		IntentFilter filter = new IntentFilter(WX_PAY_ACTION);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(mBroadcastReceiver, filter);

		sharePopupWindow = new SharePopupWindow(this);
		isShowActionIcon(true, R.drawable.btn_all_share);
		progressBar = findViewById(R.id.progressbar_layout);
		webView = findViewById(R.id.web_view_layout);
		webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);

		String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setPluginState(WebSettings.PluginState.ON);


		webView.setWebViewClient(new BrowseClient());
		webView.setDownloadListener(new DownloadClient());
		webView.setWebChromeClient(new ProgressClient());
		// Page scripts reach the bridge as the global playDuoBaoInterface, and only its
		// @JavascriptInterface methods are callable from them.
		webView.addJavascriptInterface(new playDuoBaoInterface(), "playDuoBaoInterface");

		// initLoadUrl stores the URL in loadUrl, which BrowseClient later uses as the reference
		// host.
		initLoadUrl(shareUrl);
	}


	private void initLoadUrl(String url) {
		loadUrl = url;
		LogUtil.debug(PayWebViewActivity.class.getSimpleName(), "src loadUrl:" + loadUrl);
		// The cookie is synced before loadUrl, so the first request already carries it;
		// BrowseClient repeats this for each same-host navigation.
		WebCookies.syncCookie(this, loadUrl, "source=AndroidApp_183");
		webView.loadUrl(loadUrl);
	}

	private String payData = "";
	private String payDataSign = "";
	private String appid = "YOUR_IAPPPAY_APP_ID";
	private int waresid = 6;
	private double price = 0.00;
	private int paytype = 1;
	private int screenType = 1;
	private String payhubUrl = "https://web.iapppay.com/h5/exbegpay?";


	/**
	 * Reads no payment result itself: on WX_PAY_ACTION it calls the page's androidPayStatus
	 * function and leaves the status check to the page.
	 */
	private class WxPayStatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(WX_PAY_ACTION)) {
				webView.loadUrl("javascript:androidPayStatus()");
			}
		}
	}

	/**
	 * Builds the IAppPay order string from the transid in payData and starts the SDK; for example
	 * payData {"transid":"T1"} yields "transid=T1&appid=" followed by appid. Invalid JSON or a
	 * missing transid throws inside the runnable, the exception is printed, and no payment starts.
	 */
	private void doIAppPayAliPay(final String payData, final String payDataSign) {


		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				IAppPay.init(PayWebViewActivity.this, 1, appid);
				try {
					JSONObject jsonObject = new JSONObject(payData);
					String transid = jsonObject.getString("transid");

					String payInfo = "transid=" + transid + "&appid=" + appid;

					IAppPay.startPay(PayWebViewActivity.this, payInfo, new IPayResultCallback() {
						@Override
						public void onPayResult(int resultCode, String signvalue, String resultInfo) {
							// 0 is paid; any other code is not.
							Intent intent = new Intent(PayWebViewActivity.this, RechargeResultActivity.class);
							intent.putExtra("result_type", resultCode == 0 ? 1 : 0);
							startActivity(intent);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// The SDK work is deferred through postRunnable instead of running inside the bridge call
		// that triggered it.
		postRunnable(runnable);
	}

	private void printHeaders(Map<String, String> headers) {
		if (headers != null)
			for (String key : headers.keySet()) {
				String data = headers.get(key);
				LogUtil.error(PayWebViewActivity.class.getSimpleName(), key + ":" + data);
			}
	}

	/**
	 * WebView invokes these methods from page script on a background thread, not the UI thread.
	 */
	public class playDuoBaoInterface {
		/**
		 * 跳转到首页
		 */
		@JavascriptInterface
		public void goHome() {
			// Each navigation method finishes this activity before starting its target, so the pay
			// page does not stay on the back stack.
			finish();
			MainActivity.startWithTab(PayWebViewActivity.this, 0);
		}

		@JavascriptInterface
		public void goRecord() {
			finish();
			JoinRecordActivity.start(PayWebViewActivity.this, 0);
		}

		@JavascriptInterface
		public void goDuoBao() {
			finish();
			MainActivity.startWithTab(PayWebViewActivity.this, 4);
		}

		@JavascriptInterface
		public void doPay(String params) {
			// Null or empty params do nothing; any JSON error is caught below and only printed, so
			// a bad call from the page has no visible effect.
			if (!StringUtils.isEmpty(params)) {
				try {
					JSONObject jsonObject = new JSONObject(params);
					String outId = jsonObject.optString("outId");
					String outTotalFee = jsonObject.optString("outTotalFee");
					// 406 and 408 are handled the same way. A missing outId comes back from
					// optString as an empty string, and it and any unlisted id match no case, so
					// nothing happens.
					switch (outId) {
						case "406":
							String payData = jsonObject.optString("payData");
							if (!StringUtils.isEmpty(payData)) {
								JSONObject payDataJson = new JSONObject(payData);
								// redirecturl is read only when payData is non-empty; otherwise
								// mRedirectUrl keeps its previous value.
								mRedirectUrl = payDataJson.optString("redirecturl");
							}

							String payDataSign = jsonObject.optString("payDataSign");
							doIAppPayAliPay(payData, payDataSign);
							break;
						case "408":
							String payData_408 = jsonObject.optString("payData");
							if (!StringUtils.isEmpty(payData_408)) {
								JSONObject payDataJson = new JSONObject(payData_408);
								mRedirectUrl = payDataJson.optString("redirecturl");
							}

							String payDataSign_408 = jsonObject.optString("payDataSign");
							doIAppPayAliPay(payData_408, payDataSign_408);
							break;
						case "303":
							// The WeChat path needs only the tokenId. Nothing is handled after
							// this call here; the only status hook in this class is
							// WxPayStatusReceiver.
							String tokenId = jsonObject.optString("tokenId");
							RequestMsg msg = new RequestMsg();
							msg.setTokenId(tokenId);
							msg.setTradeType(MainApplication.WX_APP_TYPE);
							msg.setAppId("YOUR_WECHAT_APP_ID");

							PayPlugin.unifiedAppPay(PayWebViewActivity.this, msg);

							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void showProgress(int progress) {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(progress);
		}
	}

	private void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any code other than REQUEST_PAY is treated as the result of the two older chooser
		// variants, which start with request code 0.
		if (requestCode == REQUEST_PAY) {
			if (mUploadHandler != null) {
				mUploadHandler.handleResult(resultCode, intent);
			}
		} else {
			// Without a pending legacy callback there is nothing to deliver.
			if (mUploadMessage == null)
				return;
			// A cancelled pick or missing data gives null, which is still delivered below so the
			// page's file input is released.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

			if (result != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 适配 安卓 4.4
					Cursor cursor = null;
					try {
						if (DocumentsContract.isDocumentUri(this, result)) {
							String wholeID = DocumentsContract.getDocumentId(result);
							// Document ids have the form type:id; for example "image:42" gives
							// "42", which is then looked up as a MediaStore image _ID to find its
							// file path. An id without a colon throws, the exception is logged,
							// and result stays unchanged.
							String id = wholeID.split(":")[1];

							String[] column = {MediaStore.Images.Media.DATA};
							String sel = MediaStore.Images.Media._ID + "=?";
							cursor = getContentResolver().query(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column,
									sel, new String[]{id}, null);

							int columnIndex = cursor.getColumnIndex(column[0]);
							if (cursor.moveToFirst()) {
								String filePath = cursor.getString(columnIndex);
								File file = new File(filePath);
								if (file.exists()) {
									result = Uri.fromFile(file);
								}
							}
						}
					} catch (Exception e) {
						LogUtil.debug(PayWebViewActivity.class.getSimpleName(), e.getMessage());
					} finally {
						if (cursor != null) cursor.close();
					}
				}

				// A content URI under the external images table becomes a file URI when its DATA
				// path exists; any other URI is passed on as is.
				if (result != null && result.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
					Cursor cursor = null;
					try {
						String[] proj = {MediaStore.Images.Media.DATA};
						cursor = MediaStore.Images.Media.query(getContentResolver(), result, proj);
						if (cursor.moveToFirst()) {
							String filePath = cursor.getString(cursor.getColumnIndex(proj[0]));
							File file = new File(filePath);
							if (file.exists()) {
								result = Uri.fromFile(file);
							}
						}
					} catch (Exception e) {
						LogUtil.debug(PayWebViewActivity.class.getSimpleName(), e.getMessage());
					} finally {
						if (cursor != null) cursor.close();
					}
				}
			}

			mUploadMessage.onReceiveValue(result);
			// Cleared so a later result cannot reach the same callback twice.
			mUploadMessage = null;
		}
	}

	@Override
	public void onDestroy() {
		// A pending upload is answered with RESULT_CANCELED, so the page's file input is not left
		// waiting after the activity goes away.
		if (mUploadHandler != null && !mUploadHandler.isDone()) {
			mUploadHandler.handleResult(RESULT_CANCELED, null);
			mUploadHandler = null;
		}

		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	public class ProgressClient extends WebChromeClient {

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			// The one-argument variant limits the picker to images; the two-argument one allows
			// any type.
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, getString(R.string.share_choose)), 0);
		}

		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			startActivityForResult(Intent.createChooser(i, getString(R.string.share_choose)), 0);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			// This variant uses UploadHandler instead of mUploadMessage, so its result is handled
			// through mUploadHandler in onActivityResult and onDestroy.
			mUploadHandler = new UploadHandler(PayWebViewActivity.this);
			mUploadHandler.open(uploadMsg, acceptType, capture);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress 100 hides the bar. For example, 30 shows the bar at 30, and 60 also removes
			// the pending tip or dismisses it if it is already showing.
			if (newProgress >= 100) {
				hideProgress();
			} else {
				showProgress(newProgress);
			}
			if (newProgress > 50) {
				removeRunnable(mShowProgress);
				if (mTip.isShowing()) {
					mTip.dismiss();
				}
			}
			webView.requestFocus();
		}
	}

	public class DownloadClient implements DownloadListener {

		@Override
		public void onDownloadStart(final String url, final String userAgent, final String contentDisposition,
									final String mimetype, final long contentLength) {
			try {
				// The WebView does no downloading itself: the URL goes to whatever app handles
				// ACTION_VIEW, and if none exists the exception is only printed.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("NewApi")
	public class BrowseClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the pay page's own host loads here, beside the app's bridge; any other link opens outside.
			if (!StringUtils.nullToEmpty(Uri.parse(url).getHost()).equals(Uri.parse(loadUrl).getHost())) {
				try {
					// A link with no host compares as an empty string and never matches, so it
					// also leaves the app; a missing handler is only printed.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
			// Same-host links are reloaded with the cookie synced, and returning true tells the
			// WebView the load was handled here.
			WebCookies.syncCookie(PayWebViewActivity.this, url, "source=AndroidApp_183");
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
									   SslError error) {
			handler.cancel();// 拒绝无效证书
		}

	}

	@Override
	protected void onBackButtonClicked() {
		// Leaving the pay page returns to tab 0 and broadcasts a cart count of 0 before finishing.
		MainActivity.startWithTab(this, 0);
		CartManager.broadcastCartCount(0);
		finish();
	}
}
