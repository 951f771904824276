/*
 * Hosts a web login page in a WebView and hands its result back to the screen that started it. The
 * page reports through return4QQNew, which is exposed to JavaScript as "GameBox". A call is
 * honoured only while currentUrl, recorded by the WebViewClient at each page start, is an https
 * page on LOGIN_URL's host. A non-empty token finishes with RESULT_OK and the uid, username,
 * access_token and popinfo extras that LoginActivity.onActivityResult reads; an empty token
 * finishes with RESULT_CANCELED.
 */
package com.elsavia.playduobao.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.bd.aide.lib.util.LogUtil;
import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.image.WebCookies;

public class LoginWebQQActivity extends AbsTitleActivity{

    private static final String LOGIN_URL = "https://passport.gamesite.example/auth?authclient=qq";

    /**
     * Written on the UI thread in onPageStarted and read by isFromLoginHost on the thread that
     * runs JavaScript-interface calls, which is a different thread; volatile makes the latest page
     * visible to that reader.
     */
    private volatile String currentUrl;

    private WebView webView;
    private WebSettings webSettings;
    private ProgressBar progressBar;


    @Override
    protected String titleName() {
        return getString(R.string.login);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_login_web_layout;
    }

    @Override
    protected void onInitView(View view) {
        webView = view.findViewById(R.id.myWebview);
        progressBar = view.findViewById(R.id.myProgressbar);

        initWebView();
    }

    /**
     * Tears down the WebView: it stops loading and both clients are detached before destroy() is
     * called, then the field is nulled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.clearCache(true);
        webView.stopLoading();
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        webView.destroy();
        webView = null;
    }

    private void initWebView() {
        webSettings = webView.getSettings();
        // 设置是否允许访问文件数据
        webSettings.setAllowFileAccess(true);
        // 设置WebView是否运行执行JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        // 设置是否支持缩放
        webSettings.setBuiltInZoomControls(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setAppCacheEnabled(true);

        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webSettings.setBuiltInZoomControls(true);//支持缩放

        webSettings.setSupportZoom(true); //支持缩放

        webView.setWebViewClient(new WebViewClient() {
            //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation first passes the target url and a fixed cookie string to
                // WebCookies.syncCookie, then loads the url in this same WebView.
                WebCookies.syncCookie(LoginWebQQActivity.this, url, "source=AndroidApp_183");
                view.loadUrl(url);
                LogUtil.debug("Jordan", "shouldOverrideUrlLoading url:" + url);
                // true: the URL is already loaded above, so the WebView must not load it again.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // currentUrl changes only here, so once a redirect leaves the login host, later
                // return4QQNew calls are ignored.
                currentUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again, so each new page load
                // brings it back.
                if(newProgress >= 100){
                    if(progressBar != null){
                        progressBar.setVisibility(View.GONE);
                    }
                }else{
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
            }
        });

        // Page scripts see jsInterface as the object GameBox, and only its methods marked
        // @JavascriptInterface can be called.
        webView.addJavascriptInterface(new jsInterface(), "GameBox");

        webView.loadUrl(LOGIN_URL);
    }

    /**
     * Compares scheme and host only, case-insensitively. For example, an http page on the same
     * host returns false, as does an https page on another host. Before any page has started,
     * currentUrl is null and the result is false.
     */
    private boolean isFromLoginHost() {
        String url = currentUrl;
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        String loginHost = Uri.parse(LOGIN_URL).getHost();
        return "https".equalsIgnoreCase(page.getScheme())
                && loginHost != null && loginHost.equalsIgnoreCase(page.getHost());
    }

    /**
     * 控件与网页的交互
     */
    public class jsInterface{

        /**
         * When the current page fails isFromLoginHost, the call is ignored entirely and the screen
         * stays open. Otherwise any call finishes the screen: a non-empty token sends the four
         * extras, and an empty one sends RESULT_CANCELED with no extras.
         */
        @JavascriptInterface
        public void return4QQNew(int uid, String nickname, String accessToken, String popinfo){
            if (!isFromLoginHost()) {
                return;
            }
            if(!StringUtils.isEmpty(accessToken)){
                Intent intent = new Intent();
                intent.putExtra("uid", uid);
                intent.putExtra("username", nickname);
                intent.putExtra("access_token", accessToken);
                intent.putExtra("popinfo", popinfo);
                setResult(RESULT_OK, intent);
                finish();

            }else {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        }

    }

}
