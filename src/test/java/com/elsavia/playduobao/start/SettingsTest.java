/*
 * Tests the settings screen reached from the personal tab: the cache size and its clearing, the
 * version line, the manual update check, and logout. The first test runs signed out, so the logout
 * row is hidden; the second signs in first and then logs out.
 */
package com.elsavia.playduobao.start;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.settings.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends Boot {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cacheVersionAndUpdateCheckByHand() throws Exception {
        File big = new File(app.getCacheDir(), "big.dat");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // A 3 MiB file in the cache dir lifts the shown size into megabytes, so the label ends
            // in "M" whatever else is cached.
            f.setLength(3 * 1024 * 1024);
        }
        SettingActivity settings = settings();
        TextView cache = settings.findViewById(R.id.tv_size_cache);
        assertTrue(cache.getText().toString(), cache.getText().toString().endsWith("M"));
        assertEquals("当前版本：" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                ((TextView) settings.findViewById(R.id.version_num)).getText().toString());
        // Signed out, the logout row is gone.
        assertEquals(View.GONE, settings.findViewById(R.id.sign_out_layout).getVisibility());

        settings.findViewById(R.id.clear_cache_layout).performClick();
        // Clearing resets the label to "0B", deletes the file and shows a toast.
        assertEquals("0B", cache.getText().toString());
        assertFalse(big.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.update_layout).performClick();
        // The check's answer comes back from the server, so settle() is needed before the toast
        // that says the version is current.
        settle();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutGoesBackToTheHomeTab() {
        signIn(1001);
        SettingActivity settings = settings();
        settings.findViewById(R.id.sign_out_layout).performClick();
        settle();
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        Intent home = next();
        assertEquals(MainActivity.class.getName(), className(home));
        // The home tab is passed as the string "0", not as an int extra.
        assertEquals("0", home.getStringExtra("tab_index"));
    }
}
