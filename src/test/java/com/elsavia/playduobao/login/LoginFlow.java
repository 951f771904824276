package com.elsavia.playduobao.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.playduobao.AppConfig;
import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.account.AssistActivity;
import com.elsavia.stub.StandInTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The account screens as the app reaches them: main screen tabs, started intents, results handed back. */
abstract class LoginFlow extends StandInTest {
    protected ActivityController<MainActivity> main;
    protected AssistActivity assist;

    /** The main screen (started once) on the tab of the toolbar button tabId. */
    protected MainActivity openTab(int tabId) {
        AppConfig.put("guide", "1");
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), tabId);
        return main.get();
    }

    /** Builds the screen the app started last, from the intent it started, and lets its requests answer. */
    protected <T extends Activity> ActivityController<T> followController(Class<T> type) {
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, next).setup();
        idle();
        return screen;
    }

    protected <T extends Activity> T follow(Class<T> type) {
        return followController(type).get();
    }

    /** Hands a finished screen's result to the screen that started it for a result. */
    protected void result(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
        idle();
    }

    /** The personal tab's login entry, through the login launcher's AssistActivity, to the login screen. */
    protected LoginActivity loginFromPersonalTab() {
        click(openTab(R.id.toolbar_personal), R.id.unlogin_layout);
        assist = follow(AssistActivity.class);
        return follow(LoginActivity.class);
    }

    /** Logs in on the login screen and hands its result back to the launcher. */
    protected void logIn(LoginActivity login, String name, String password) {
        type(login, R.id.passport_name_et, name);
        type(login, R.id.psw_et, password);
        click(login, R.id.login_btn);
        result(login, assist);
    }

    protected void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        settle();
    }

    protected void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
