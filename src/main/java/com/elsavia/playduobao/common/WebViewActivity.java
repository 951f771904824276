package com.elsavia.playduobao.common;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsTitleActivity;

/**
 * Shows a web page under a title bar. Title and url travel as the "title" and "url" extras
 * (PageNavigator's web bundle writes the same keys).
 */
public class WebViewActivity extends AbsTitleActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    protected String title;
    protected String url;
    protected WebView webView;

    public static void start(Context context, String title, String url) {
        ActivityUtils.startActivity(context, WebViewActivity.class, new Pair<>(EXTRA_TITLE, title),
                new Pair<>(EXTRA_URL, url));
    }

    @Override
    protected void readIntentData() {
        title = getIntent().getStringExtra(EXTRA_TITLE);
        url = getIntent().getStringExtra(EXTRA_URL);
    }

    @Override
    protected String titleName() {
        return title;
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_web_view_layout;
    }

    @Override
    protected void onInitView(View contentView) {
        webView = contentView.findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Links open inside this page instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
