/*
 * Checks that clicking the personal toolbar item and then help_center opens a WebViewActivity
 * whose head title shows the help-centre heading and whose web view loads the help URL.
 */
package com.elsavia.playduobao.start;

import android.webkit.WebView;
import android.widget.TextView;

import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.common.WebViewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebPageTest extends Boot {

    @Test
    public void helpCenterOpensItsTitledPage() {
        MainActivity main = main();
        main.findViewById(R.id.toolbar_personal).performClick();
        settle();
        main.findViewById(R.id.help_center).performClick();
        WebViewActivity web = (WebViewActivity) open(next());
        assertEquals("帮助中心", ((TextView) web.findViewById(R.id.head_title)).getText().toString());
        // The Robolectric shadow records the URL last passed to loadUrl, so this check needs no
        // network.
        assertEquals("http://m.helpcenter.example/helper/index", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
