/*
 * Drives the account screens through the LoginFlow helpers and checks toasts, view state and
 * AccountManager after each step. It covers password login from the personal tab and its survival
 * across a rebuilt main screen and account singleton, and the server's wrong-password reply. It
 * also covers the order of the empty-field checks, the password field's show and clear buttons,
 * and login started from the cart tab, both completed and backed out of.
 */
package com.elsavia.playduobao.login;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.account.AssistActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 7, jobs 1 and 2: password login from the personal tab, and login for a result from the cart tab. */
public class LoginTest extends LoginFlow {

    @Test
    public void passwordLoginFromPersonalTabSurvivesRestart() throws Exception {
        // logIn also hands the login result to the AssistActivity, which must then finish on its
        // own.
        logIn(loginFromPersonalTab(), "duobao", "123456");
        assertTrue(assist.isFinishing());
        main.pause().resume(); // back on the personal tab, which loads the user info
        idle();
        assertEquals("夺宝达人", text(main.get(), R.id.user_name));

        // A new process: the account is loaded again from AccountStorage.
        main.pause().stop().destroy();
        // Cleared so openTab builds a new MainActivity instead of reusing the destroyed one.
        main = null;
        // Setting the private static sInstance to null makes the next AccountManager.getInstance
        // create a new manager, so the token and name checked below cannot come from the old one's
        // memory.
        Field instance = AccountManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        MainActivity again = openTab(R.id.toolbar_personal);
        assertEquals("tok-1001", AccountManager.getInstance().getTokenString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.logined_layout).getVisibility());
        assertEquals("夺宝达人", text(again, R.id.user_name));
    }

    @Test
    public void wrongPasswordShowsServerError() {
        LoginActivity login = loginFromPersonalTab();
        // The right name with a different password: the login screen must stay open and no account
        // may be set.
        type(login, R.id.passport_name_et, "duobao");
        type(login, R.id.psw_et, "654321");
        click(login, R.id.login_btn);
        assertEquals("用户名或密码错误", toast());
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void emptyFieldsRefusedUsernameFirst() {
        LoginActivity login = loginFromPersonalTab();
        // Both fields are empty here, yet only the username message appears, so the username is
        // checked before the password.
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.login_username_error_not_empty), toast());
        type(login, R.id.passport_name_et, "duobao");
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.login_password_not_empty), toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void passwordShownAndCleared() {
        LoginActivity login = loginFromPersonalTab();
        EditText password = (EditText) login.findViewById(R.id.psw_et);
        type(login, R.id.psw_et, "secret1");
        // The clear button appears once the field has text.
        assertEquals(View.VISIBLE, login.findViewById(R.id.delete_psw_btn).getVisibility());
        click(login, R.id.visable_btn);
        // The first tap reveals the text, and the second masks it again.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login, R.id.visable_btn);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.delete_psw_btn);
        assertEquals("", password.getText().toString());
        // INVISIBLE rather than GONE, so the button keeps its place in the layout.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.delete_psw_btn).getVisibility());
    }

    @Test
    public void cartTabGetsCallbackAfterLogin() {
        // While logged out, the cart tab starts the AssistActivity launcher instead of showing the
        // cart.
        openTab(R.id.toolbar_cart);
        assist = follow(AssistActivity.class);
        logIn(follow(LoginActivity.class), "13800000002", "abc123");
        // Uid 1002 is the account behind the phone number used as the user name.
        assertEquals(1002, AccountManager.getInstance().getUid());
        // The callback reloads the cart: the (empty) cart of the user is shown.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.ll_no_content).getVisibility());
    }

    @Test
    public void backingOutOfLoginCancelsToHomeTab() {
        openTab(R.id.toolbar_cart);
        assist = follow(AssistActivity.class);
        LoginActivity login = follow(LoginActivity.class);
        // The back button finishes the login screen, and the result it leaves makes the launcher
        // start MainActivity again.
        click(login, R.id.head_back_btn);
        result(login, assist);
        Intent home = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The tab index travels as the string "0", not an int, so getStringExtra is the matching
        // read.
        assertEquals("0", home.getStringExtra("tab_index"));
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }
}
