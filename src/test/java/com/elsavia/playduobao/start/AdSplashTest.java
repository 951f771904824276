/*
 * Checks the ad splash that follows the loading splash once the guide is done. putAd stores one
 * current ad row through the content provider and copies its image into the ad cache file. Then
 * splash() runs the loading screen until it starts the ad screen, and open() builds that screen.
 * The two tests drive the ad screen by its enter button, by its timer and by its skip button,
 * reading each started screen in order through next(). fetched polls the server because the ad's
 * tracking requests are not checked on the main thread.
 */
package com.elsavia.playduobao.start;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.elsavia.playduobao.AdSplashActivity;
import com.elsavia.playduobao.AppContext;
import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.ad.AdCacheFiles;
import com.elsavia.playduobao.ad.AdManager;
import com.elsavia.playduobao.common.WebViewActivity;
import com.elsavia.playduobao.database.RecommendTable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Native graphics: the splash decodes its cached file through ImageDecoder, which legacy graphics leaves undone on SDK 35. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdSplashTest extends Boot {

    @Test
    public void cachedAdIsShownReportedAndOpensItsPage() throws Exception {
        putAd();
        splash();
        // The first intent started after the splash must be the ad screen; the cast fails if the
        // splash went straight to the main screen.
        AdSplashActivity splash = (AdSplashActivity) open(next());
        assertNotNull(((ImageView) splash.findViewById(R.id.ad_splash)).getDrawable());
        // The pin URL template fills {time} and {resolution} into its query, so the check matches
        // only the host and path, which stay fixed.
        assertTrue(fetched("img.example/ad/7/pin"));
        // Enter starts two screens in order: first the web page, with the row's url and subject as
        // extras, then the main screen.
        splash.findViewById(R.id.enter).performClick();
        Intent page = next();
        assertEquals(WebViewActivity.class.getName(), className(page));
        assertEquals("http://m.gamesite.example/ad/7.html", page.getStringExtra("url"));
        assertEquals("新春夺宝节", page.getStringExtra("title"));
        assertEquals(MainActivity.class.getName(), className(next()));
        assertTrue(fetched("img.example/ad/7/click"));
    }

    @Test
    public void adSplashEndsAfterItsTimeOrOnSkip() throws Exception {
        putAd();
        splash();
        Intent intent = next();
        AdSplashActivity timed = (AdSplashActivity) open(intent);
        // Idling three seconds of main-looper time lets the ad screen's timer fire, so it finishes
        // and starts the main screen with no tap.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(timed.isFinishing());
        assertEquals(MainActivity.class.getName(), className(next()));
        // The same intent opens a second ad screen, which skip ends at once; the final null shows
        // that nothing else was started.
        AdSplashActivity skipped = (AdSplashActivity) open(intent);
        skipped.findViewById(R.id.skip).performClick();
        assertEquals(MainActivity.class.getName(), className(next()));
        assertNull(next());
    }

    private void putAd() throws Exception {
        AppContext.markGuideDone();
        Application app = RuntimeEnvironment.getApplication();
        ContentValues ad = new ContentValues();
        ad.put(RecommendTable.COL_AD_ID, 7);
        ad.put(RecommendTable.COL_SUBJECT, "新春夺宝节");
        ad.put(RecommendTable.COL_IMG, "http://img.example/ad/7.png");
        ad.put(RecommendTable.COL_STAT, 3);
        ad.put(RecommendTable.COL_URL, "http://m.gamesite.example/ad/7.html");
        // A start time of 0 and an end time of Long.MAX_VALUE put the current clock inside the
        // ad's window, so queryAd can find this row.
        ad.put(RecommendTable.COL_STARTTIME, 0L);
        ad.put(RecommendTable.COL_ENDTIME, Long.MAX_VALUE);
        ad.put(RecommendTable.COL_PINURL, "http://img.example/ad/7/pin?t={time}&r={resolution}");
        ad.put(RecommendTable.COL_CLICK_PINGURL, "http://img.example/ad/7/click?t={time}");
        ad.put(RecommendTable.COL_ISNOW, 1);
        assertNotNull(app.getContentResolver().insert(Uri.parse("content://com.elsavia.playduobao.db/loadrecommend"), ad));
        try (InputStream image = new URL("http://img.example/ad/7.png").openStream()) { // the ad image as the stand-in serves it
            // queryAd reads back the row just inserted to name the cache file, so the image lands
            // in the file the ad screen decodes; the insert must come first.
            Files.copy(image, AdCacheFiles.getCacheFile(app, AdManager.getInstance(app).queryAd(app)).toPath());
        }
    }

    private boolean fetched(String hostPath) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, then asks once more so that a
        // request arriving during the last wait still counts.
        for (int i = 0; i < 100 && !server.fetched(hostPath); i++) Thread.sleep(50);
        return server.fetched(hostPath);
    }
}
