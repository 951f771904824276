/*
 * Tests the update check that the loading splash makes: an optional update declined or accepted, a
 * forced update, and an optional update without free space. server.updateStatus sets the answer
 * before splash() runs. The splash holds back the main screen until the dialog is answered.
 * freeSpace gives the download room, and the last test takes it away again.
 */
package com.elsavia.playduobao.start;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elsavia.playduobao.AppContext;
import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.common.dialog.ForceUpdateDialog;
import com.elsavia.playduobao.common.dialog.NormalUpdateDialog;
import com.elsavia.playduobao.update.UpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UpdateCheckTest extends Boot {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freeSpace() {
        // With the guide marked done, the splash leads to the main screen. Both directories get
        // 1000 total, free and available blocks.
        AppContext.markGuideDone();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
    }

    @Test
    public void optionalUpdateLaterGoesOn() {
        server.updateStatus(1);
        splash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NormalUpdateDialog && dialog.isShowing());
        // The dialog text must name version 1.1.0 from the server's answer.
        assertTrue(((TextView) dialog.findViewById(R.id.content_dialog)).getText().toString().contains("1.1.0"));
        assertEquals("修复已知问题，优化购物车体验", ((TextView) dialog.findViewById(R.id.info_dialog)).getText().toString());
        assertNull(next()); // the splash waits for the answer
        dialog.findViewById(R.id.no).performClick();
        // Later dismisses the dialog; settle lets the check finish, then two seconds of splash
        // time pass before the main screen starts.
        settle();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), className(next()));
    }

    @Test
    public void optionalUpdateNowDownloadsTheApk() throws InterruptedException {
        server.updateStatus(1);
        splash();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent install = null;
        // The install intent does not appear at once after the tap, so the test polls up to 100
        // times at 50 ms.
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(50);
            install = next();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Equal lengths tie the install intent's file to the APK at getApkPath.
        assertEquals(new File(UpdateManager.getApkPath(app)).length(), new File(install.getData().getPath()).length());
        settle();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), className(next()));
    }

    @Test
    public void forcedUpdateDownloadsWithProgress() throws InterruptedException {
        server.updateStatus(2);
        splash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ForceUpdateDialog && dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
        ProgressBar progress = dialog.findViewById(R.id.pb_force_update);
        for (int i = 0; i < 100 && progress.getProgress() < 100; i++) {
            Thread.sleep(50);
            // Each pass idles the main looper so that posted progress updates reach the bar and
            // the percentage label.
            ShadowLooper.idleMainLooper();
        }
        assertEquals(100, progress.getProgress());
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.tv_curValue)).getText().toString());
        // Five more seconds of main-looper time leave room for any delayed start; only the install
        // intent appears, and no main screen follows.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Intent.ACTION_VIEW, next().getAction()); // the install
        assertNull(next()); // a forced update never lets the splash go on
    }

    @Test
    public void optionalUpdateWithoutRoomGoesOnWithAToast() {
        // Resetting the stats drops the registered free space; the splash shows the space toast
        // and still goes on to the main screen.
        ShadowStatFs.reset();
        server.updateStatus(1);
        splash();
        assertEquals(app.getString(R.string.download_need_more_space), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), className(next()));
    }
}
