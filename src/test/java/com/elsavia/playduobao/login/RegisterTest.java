/*
 * Covers the screens reached from the login screen for new accounts and lost passwords: phone
 * registration with a texted code, a wrong code, the terms link, password reset by code, the web
 * recovery dialog, and two intro screens. The code helper fills in the phone, asks for a code and
 * types back the one the server recorded for that number, so each form can be submitted with a
 * valid code. Tests that succeed then log in on the same login screen, which stayed open beneath
 * the finished form.
 */
package com.elsavia.playduobao.login;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.common.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Issue 7, jobs 3 and 4: register by phone and a new password, both from the login screen. */
public class RegisterTest extends LoginFlow {

    /** Taps the code button for the typed phone and types the code the stand-in sent. */
    private void code(android.app.Activity screen, String phone) {
        // The screen must have phone_num_et, code_btn and code_et; both RegisterActivity and
        // RetrievePasswordConfirmActivity are passed in here.
        type(screen, R.id.phone_num_et, phone);
        click(screen, R.id.code_btn);
        assertEquals(screen.getString(R.string.verify_code_sent), toast());
        // Null would mean no code was issued for this exact phone string.
        assertNotNull(server.sentCode(phone));
        type(screen, R.id.code_et, server.sentCode(phone));
    }

    @Test
    public void registerByPhoneThenLogIn() {
        LoginActivity login = loginFromPersonalTab();
        click(login, R.id.phone_fast_login_btn);
        RegisterActivity register = follow(RegisterActivity.class);
        code(register, "19900000009");
        type(register, R.id.password_et, "pass123");
        click(register, R.id.next_btn);
        assertEquals(register.getString(R.string.toast_reg_success), toast());
        assertTrue(register.isFinishing());

        // The login screen is still open under the finished register screen, so logIn reuses it
        // together with its launcher.
        logIn(login, "19900000009", "pass123");
        // The new account's nickname ends with the phone's last four digits: 19900000009 gives
        // 0009.
        assertEquals("夺宝用户0009", AccountManager.getInstance().getAccountToken().nickname);
    }

    @Test
    public void wrongCodeRefused() {
        LoginActivity login = loginFromPersonalTab();
        click(login, R.id.phone_fast_login_btn);
        RegisterActivity register = follow(RegisterActivity.class);
        code(register, "13900000008");
        // The sent code must parse as an int.
        int sent = Integer.parseInt(server.sentCode("13900000008"));
        // Any value except the sent one will do: 123456 becomes 123457, while 999999, which would
        // grow to seven digits, becomes 100000 instead.
        type(register, R.id.code_et, String.valueOf(sent == 999999 ? 100000 : sent + 1));
        type(register, R.id.password_et, "pass123");
        click(register, R.id.next_btn);
        assertEquals("验证码错误", toast());
        assertFalse(register.isFinishing());
    }

    @Test
    public void termsLinkOpensItsPage() {
        LoginActivity login = loginFromPersonalTab();
        click(login, R.id.phone_fast_login_btn);
        RegisterActivity register = follow(RegisterActivity.class);
        // No touch is routed in the test, so the first clickable span in the terms text is clicked
        // directly.
        TextView terms = (TextView) register.findViewById(R.id.articles_tv);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        Intent page = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.gamesite.example/helper-1-2.html", page.getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void newPasswordLetsUserLogIn() {
        LoginActivity login = loginFromPersonalTab();
        // The forgot-password button goes straight to the confirm screen and skips
        // RetrievePasswordActivity.
        click(login, R.id.foget_psw_btn);
        RetrievePasswordConfirmActivity reset = follow(RetrievePasswordConfirmActivity.class);
        code(reset, "13800000001");
        type(reset, R.id.password_et, "newpw88");
        click(reset, R.id.ok_btn);
        assertEquals(reset.getString(R.string.retrieve_password_success), toast());
        assertTrue(reset.isFinishing());

        logIn(login, "13800000001", "newpw88");
        // Uid 1001 shows the reset changed the password of the existing account on that phone
        // rather than creating a new account.
        assertEquals(1001, AccountManager.getInstance().getUid());
    }

    @Test
    public void webRecoveryLinkLeavesResetScreen() {
        LoginActivity login = loginFromPersonalTab();
        click(login, R.id.foget_psw_btn);
        RetrievePasswordConfirmActivity reset = follow(RetrievePasswordConfirmActivity.class);
        // The email button opens a dialog rather than a new screen.
        click(reset, R.id.email_btn);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(reset.getString(R.string.retrieve_title), ((TextView) dialog.findViewById(R.id.action_txt)).getText().toString());
        dialog.findViewById(R.id.go_unbind).performClick();
        Intent page = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://passport.accounts.example/recovery/index", page.getStringExtra(WebViewActivity.EXTRA_URL));
        // Following the dialog's link both finishes the reset screen and dismisses the dialog.
        assertTrue(reset.isFinishing());
        assertFalse(dialog.isShowing());
    }

    /** Nothing in the app opens these two: only their own start methods do. */
    @Test
    public void introScreensOpenThroughStartMethods() {
        LoginActivity login = loginFromPersonalTab();
        // Started by hand from the login screen; follow then checks the intent this call produced.
        RetrievePasswordActivity.start(login);
        click(follow(RetrievePasswordActivity.class), R.id.next_btn);
        follow(RetrievePasswordConfirmActivity.class);

        RegisterConfirmActivity.start(login);
        RegisterConfirmActivity confirm = follow(RegisterConfirmActivity.class);
        TextView terms = (TextView) confirm.findViewById(R.id.articles_tv);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        ArticlesActivity article = follow(ArticlesActivity.class);
        // The article screen's title comes from the string resource.
        assertEquals(article.getString(R.string.reg_18183_article), text(article, R.id.head_title));
        click(article, R.id.read_btn);
        assertTrue(article.isFinishing());
    }
}
