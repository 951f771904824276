package com.elsavia.playduobao.start;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.playduobao.AppContext;
import com.elsavia.playduobao.GuidePushSettings;
import com.elsavia.playduobao.LoadingActivity;
import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.settings.SettingActivity;
import com.elsavia.stub.StandInTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Boots the app from its launcher activity and follows the screens it starts. */
abstract class Boot extends StandInTest {
    protected ActivityController<? extends Activity> screen;

    /** The device has granted the storage permission the splash asks for. */
    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The splash as the launcher starts it: the update check answered and its 2 s passed. */
    protected LoadingActivity splash() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        settle();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return loading;
    }

    /** A later run (guides seen): the launcher's splash leads to the main screen. */
    protected MainActivity main() {
        AppContext.markGuideDone();
        GuidePushSettings.markGuideShown(true);
        splash();
        return (MainActivity) open(next());
    }

    /** The settings screen, opened from the personal tab's settings entry. */
    protected SettingActivity settings() {
        MainActivity main = main();
        main.findViewById(R.id.toolbar_personal).performClick();
        settle();
        main.findViewById(R.id.setting_layout).performClick();
        return (SettingActivity) open(next());
    }

    /** The last screen the app started (null when none). */
    protected static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    protected Activity open(Intent intent) {
        try {
            screen = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle();
        return screen.get();
    }

    /** The first shown view with this id under root. */
    protected static View shown(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root.getId() == id) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static String className(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
