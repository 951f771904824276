/*
 * Exercises account paths that go outside the password form: binding a phone to an account without
 * one, and the dialog shown when a phone is already bound. It also covers WeChat login through the
 * app's WXEntryActivity and QQ login through a web page calling a JavaScript bridge. The helpers
 * bring each flow to its point of interest: phoneRowOfPersonalInfo taps the phone row of the
 * personal info screen, weChat runs the WeChat round trip, and qqPage feeds a token to the page's
 * bridge. Results then pass back through LoginActivity to its launcher, as in an ordinary login.
 */
package com.elsavia.playduobao.login;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.common.WebViewActivity;
import com.elsavia.playduobao.personal.PersonalInfoActivity;
import com.elsavia.playduobao.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 7, jobs 5 to 7: binding a phone and its redirect dialog, WeChat login, QQ web login. */
public class ThirdPartyLoginTest extends LoginFlow {

    /**
     * Depending on the signed-in account, the tap either starts BindMobileActivity or shows a
     * dialog; each caller checks which one.
     */
    private PersonalInfoActivity phoneRowOfPersonalInfo() {
        click(openTab(R.id.toolbar_personal), R.id.user_avatar);
        PersonalInfoActivity info = follow(PersonalInfoActivity.class);
        click(info, R.id.user_telephone_layout);
        return info;
    }

    @Test
    public void bindPhoneWithPassword() {
        // Account 1003 has no phone, so the row opens the bind form, and that form also asks for a
        // password.
        signIn(1003);
        phoneRowOfPersonalInfo();
        BindMobileActivity bind = follow(BindMobileActivity.class);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.password_et).getVisibility());
        type(bind, R.id.phone_num_et, "13900000003");
        click(bind, R.id.code_btn);
        type(bind, R.id.code_et, server.sentCode("13900000003"));
        type(bind, R.id.password_et, "qqpass1");
        click(bind, R.id.ok_btn);
        assertEquals(bind.getString(R.string.bind_success), toast());
        assertTrue(bind.isFinishing());
        // The server's record for 1003 now holds both the phone and the password that were typed
        // in.
        assertEquals("13900000003", server.user(1003).getString("mobile"));
        assertEquals("qqpass1", server.user(1003).getString("password"));
    }

    @Test
    public void boundPhoneOpensRedirectDialog() {
        // Account 1001 already has a phone, so the same tap opens the redirect dialog instead of a
        // screen.
        signIn(1001);
        phoneRowOfPersonalInfo();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("解绑手机", ((TextView) dialog.findViewById(R.id.action_txt)).getText().toString());
        dialog.findViewById(R.id.go_unbind).performClick();
        Intent page = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://passport.accounts.example", page.getStringExtra(WebViewActivity.EXTRA_URL));
        assertFalse(dialog.isShowing());
    }

    /** The login screen's WeChat button up to WeChat's answer through the app's WXEntryActivity. */
    private ActivityController<WeChatLoginActivity> weChat(LoginActivity login) {
        click(login, R.id.wechat_login_btn);
        ActivityController<WeChatLoginActivity> weChat = followController(WeChatLoginActivity.class);
        // WXEntryActivity must already be finishing right after it is built.
        assertTrue(follow(WXEntryActivity.class).isFinishing());
        weChat.pause().resume(); // back from WeChat
        idle();
        return weChat;
    }

    @Test
    public void weChatLogin() {
        LoginActivity login = loginFromPersonalTab();
        // The WeChat screen's result goes to the login screen, and the login screen's result goes
        // to its launcher.
        result(weChat(login).get(), login);
        result(login, assist);
        assertTrue(AccountManager.getInstance().getAccountToken().nickname.startsWith("微信用户"));
    }

    @Test
    public void declinedWeChatLoginCancels() {
        // This setting is static, so the finally block turns it off again and later tests get an
        // accepting user.
        WXAPIFactory.setUserDeclines(true);
        try {
            LoginActivity login = loginFromPersonalTab();
            result(weChat(login).get(), login);
            assertEquals(login.getString(R.string.login_wechat_failure), toast());
            // A declined WeChat login leaves the login screen open with only a failure toast.
            assertFalse(login.isFinishing());
            assertFalse(AccountManager.getInstance().isLoggedIn());
        } finally {
            WXAPIFactory.setUserDeclines(false);
        }
    }

    /** The QQ page, loaded from the login host, hands the token over through its GameBox bridge. */
    private LoginWebQQActivity qqPage(LoginActivity login, String token) {
        click(login, R.id.qq_login_btn);
        LoginWebQQActivity qq = follow(LoginWebQQActivity.class);
        WebView web = (WebView) qq.findViewById(R.id.myWebview);
        ShadowWebView page = Shadows.shadowOf(web);
        assertEquals("https://passport.gamesite.example/auth?authclient=qq", page.getLastLoadedUrl());
        // The shadow WebView does not fire client callbacks on its own, so the page start is
        // delivered by hand, with the loaded URL, before the bridge call.
        page.getWebViewClient().onPageStarted(web, page.getLastLoadedUrl(), null);
        ((LoginWebQQActivity.jsInterface) page.getJavascriptInterface("GameBox")).return4QQNew(1003, "QQ玩家", token, "");
        return qq;
    }

    @Test
    public void qqWebLogin() {
        LoginActivity login = loginFromPersonalTab();
        result(qqPage(login, "tok-qq-1003"), login);
        result(login, assist);
        assertEquals(1003, AccountManager.getInstance().getUid());
    }

    @Test
    public void unknownQqTokenUndoneBySecondStep() {
        LoginActivity login = loginFromPersonalTab();
        // The server does not know this token, so the follow-up request gets the please-login
        // reply and no account is kept.
        result(qqPage(login, "tok-forged"), login);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the login's progress tip
        assertEquals("请先登录", toast());
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }
}
