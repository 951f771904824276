package com.elsavia.playduobao;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.playduobao.abs.AbsActivity;
import com.elsavia.playduobao.ad.AdCacheFiles;
import com.elsavia.playduobao.ad.AdInfo;
import com.elsavia.playduobao.ad.AdManager;
import com.elsavia.playduobao.ad.AdTracker;
import com.elsavia.playduobao.common.WebViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动界面，检测是否有广告需要显示
 */
public class AdSplashActivity extends AbsActivity {

    private ImageView adImageView;

    private AdInfo adInfo;
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finishSplash();
        }
    };

    private List<Bundle> startInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ad_splash_layout);

        adImageView = findViewById(R.id.ad_splash);
        setClickable(this, R.id.enter, R.id.skip);
        loadStartInfos();

        // The splash ends at once when there is no ad or its cached image file is absent.
        adInfo = AdManager.getInstance(this).queryAd(this);
        if (adInfo != null) {
            File adFile = AdCacheFiles.getCacheFile(this, adInfo);
            if (adFile != null && adFile.exists()) {
                adImageView.setImageURI(Uri.fromFile(adFile));

                // An impression is reported only when the ad has a non-empty impression URL.
                if (!StringUtils.isEmpty(adInfo.impressionUrl))
                    AdTracker.reportImpression(adInfo.impressionUrl);

                // The display time is displaySeconds × 1000 ms, so a value of 3 closes the splash
                // after 3000 ms.
                postRunnable(finishRunnable, adInfo.displaySeconds * 1000);
            } else {
                finishSplash();
            }
        } else {
            finishSplash();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.enter:
                // Enter does nothing until an ad is loaded. The following pages are started before
                // the web page.
                if (adInfo != null) {
                    AdTracker.reportClick(adInfo.clickUrl);
                    finishSplash();
                    WebViewActivity.start(this, adInfo.title, adInfo.url);
                }
                break;
            case R.id.skip:
                // Cancels the timer so that finishSplash does not run a second time.
                removeRunnable(finishRunnable);
                finishSplash();
                break;

        }
    }

    private void loadStartInfos() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The bundles come as a parcelable list under "start_info". addStartInfo drops null
            // bundles.
            ArrayList<Bundle> bundles = getIntent().getParcelableArrayListExtra("start_info");
            if (bundles != null)
                for (Bundle bundle : bundles) {
                    addStartInfo(bundle);
                }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once paused, the timer is gone, and the splash stays until skip or enter is pressed.
        removeRunnable(finishRunnable);
    }

    public void addStartInfo(Bundle startInfo) {
        if (startInfo != null)
            startInfos.add(startInfo);
    }

    private void finishSplash() {
        // With no start info, only the default page opens. Otherwise each bundle opens in list
        // order, and the default page opens first only when the main screen is not running.
        if (startInfos.size() <= 0) {
            openNext(null);
            finish();
        } else {
            if (!AppContext.isMainLoaded())
                openNext(null);
            for (int i = 0; i < startInfos.size(); i++) {
                openNext(startInfos.get(i));
            }
            finish();
        }
    }

    private void openNext(Bundle bundle) {
        PageNavigator.startPage(this, bundle);
    }
}
