/*
 * Signs a user in, either with a username and password or through one of two login screens started
 * for a result, and returns the account token to the caller. Every path ends in performDirtyLogin:
 * the password path gets there after LoginAction succeeds, and the other two after
 * onActivityResult builds a LoginResponse from the returned extras. The token goes into
 * AccountManager before the DirtyLoginAction request runs. If that request succeeds, the token is
 * stored again and handed back with RESULT_OK; if it fails, logout drops it. progressTip is
 * created only on the result-screen paths, and it is dismissed when DirtyLoginAction fails or in
 * onDestroy.
 */
package com.elsavia.playduobao.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.account.AccountToken;
import com.elsavia.playduobao.login.action.DirtyLoginAction;
import com.elsavia.playduobao.login.action.LoginAction;
import com.elsavia.playduobao.login.response.LoginResponse;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.view.ProgressTip;

public class LoginActivity extends AbsTitleActivity {

    private EditText usernameEt;
    private EditText passwordEt;
    private TextView loginBtn;
    private TextView phoneFastLoginBtn;
    private TextView forgetPswBtn;
    private ImageView deletePswBtn;
    private ImageView visibleBtn;
    private LinearLayout qqLoginBtn;

    /**
     * Starts true, so the first tap on the eye icon shows the text in plain form;
     * togglePasswordVisibility flips it on each tap.
     */
    private boolean passwordVisible = true;
    /**
     * Created lazily by onThirdPartyLoginSuccess and stays null on the password path, so every
     * dismiss checks for null first.
     */
    private ProgressTip progressTip;

    @Override
    protected String titleName() {
        return getString(R.string.login);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_login_layout;
    }

    @Override
    protected void onInitView(View view) {
        usernameEt = view.findViewById(R.id.passport_name_et);
        passwordEt = view.findViewById(R.id.psw_et);
        loginBtn = view.findViewById(R.id.login_btn);
        phoneFastLoginBtn = view.findViewById(R.id.phone_fast_login_btn);
        forgetPswBtn = view.findViewById(R.id.foget_psw_btn);
        deletePswBtn = view.findViewById(R.id.delete_psw_btn);
        visibleBtn = view.findViewById(R.id.visable_btn);
        qqLoginBtn = view.findViewById(R.id.qq_login_btn);

        isCustomShowBackButton(true, R.drawable.btn_all_close);

        // Keeps the clear-password icon in step with the field. The icon shows for any text and
        // hides when the field is empty or holds only spaces, because the text is trimmed before
        // the check.
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmpty(s.toString().trim())) {
                    deletePswBtn.setVisibility(View.VISIBLE);
                } else  {
                    deletePswBtn.setVisibility(View.INVISIBLE);
                }
            }
        });


        // wechat_login_btn has no field in this class; it is reached only through this
        // registration and the matching case in onClick.
        setClickable(view, R.id.passport_name_et, R.id.psw_et, R.id.login_btn, R.id.phone_fast_login_btn,
                R.id.wechat_login_btn, R.id.foget_psw_btn, R.id.delete_psw_btn, R.id.visable_btn, R.id.qq_login_btn);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        case R.id.delete_psw_btn: {
            // Clearing the field fires the watcher above, which then hides this icon.
            if (!StringUtils.isEmpty(passwordEt.getText().toString())) {
                passwordEt.setText("");
            }
            break;
        }
        case R.id.visable_btn: {
            togglePasswordVisibility();
            break;
        }
        case R.id.login_btn: {
            login();
            break;
        }
        case R.id.phone_fast_login_btn: {
            // Opens RegisterActivity. A successful registration there finishes that screen and
            // comes back here.
            RegisterActivity.start(LoginActivity.this);
            break;
        }
        case R.id.foget_psw_btn: {
            RetrievePasswordConfirmActivity.start(LoginActivity.this);
            break;
        }
        case R.id.qq_login_btn: {
            qqLogin();
            break;
        }
        case R.id.wechat_login_btn: {
            wechatLogin();
            break;
        }
        }
    }

    /**
     * Validates first, so no request is sent with an empty field. On success the token is stored
     * before the second request. On failure the server's error text is shown, or the result code's
     * message when there is none.
     */
    private void login() {
        if (validateInput()) {
            onNewRequest(RequestHelper.sendRequest(this, LoginAction.newInstance(usernameEt.getText().toString(), passwordEt.getText().toString()),
                    new ResponseHandler<LoginResponse>() {
                        @Override
                        public void onSuccess(LoginResponse response, ApiResult result) {
                            //先保存用户信息和token
                            AccountManager.getInstance().login(AccountToken.fromLoginResponse(response));

                            // The account already holds this token here; if DirtyLoginAction
                            // fails, that request's handler logs it out again.
                            performDirtyLogin(response);
                        }

                        @Override
                        public void onResponse(LoginResponse response, ApiResult result, ResultCode resultCode) {
                            if (response != null && !TextUtils.isEmpty(response.error)) {
                                ToastUtils.show(LoginActivity.this,response.error);
                            } else {
                                ToastUtils.show(LoginActivity.this, resultCode.message);
                            }
                        }
                    }));
        }
    }

    /**
     * Second step shared by all login paths. loginResponse is final so the handler can rebuild the
     * token from it on success. On failure the handler calls logout to undo the earlier
     * AccountManager.login, dismisses the progress tip if one was shown, and toasts the error.
     */
    private void performDirtyLogin(final LoginResponse loginResponse) {
        onNewRequest(RequestHelper.sendRequest(this, DirtyLoginAction.newInstance(), new ResponseHandler<AbsResponse>() {
            @Override
            public void onSuccess(AbsResponse response, ApiResult result) {
                // A fresh AccountToken is built from the same response, and saveTokenAndFinish
                // stores it a second time.
                saveTokenAndFinish(AccountToken.fromLoginResponse(loginResponse));
            }

            @Override
            public void onResponse(AbsResponse response, ApiResult result, ResultCode resultCode) {
                AccountManager.getInstance().logout(LoginActivity.this);
                if (progressTip != null)
                    progressTip.dismiss();

                if (response != null && !TextUtils.isEmpty(response.error)) {
                    ToastUtils.show(LoginActivity.this, response.error);
                } else {
                    ToastUtils.show(LoginActivity.this, resultCode.message);
                }
            }
        }));
    }

    private void loginWithTestToken() {
        AccountToken token = new AccountToken();
        token.token = "123456";
        saveTokenAndFinish(token);
    }

    /**
     * Last step of a successful login. It stores the token, returns it to the caller under the
     * "token" extra with RESULT_OK, and closes the screen, which also runs onDestroy and dismisses
     * any progress tip.
     */
    protected void saveTokenAndFinish(AccountToken token) {
        AccountManager.getInstance().login(token);
        Intent data = new Intent();
        data.putExtra("token", token);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Toasts msgId and returns false when StringUtils.isEmpty reports the content empty; otherwise
     * returns true without a message.
     */
    private boolean checkNotEmpty(String content, int msgId) {
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show(this, msgId);
            return false;
        }
        return true;
    }

    /**
     * The && short-circuits, so only the first empty field is reported: with both empty, the user
     * sees only the username message.
     */
    private boolean validateInput() {
        return checkNotEmpty(usernameEt.getText().toString(), R.string.login_username_error_not_empty)
                && checkNotEmpty(passwordEt.getText().toString(), R.string.login_password_not_empty);
    }

    /**
     * With passwordVisible true, HideReturnsTransformationMethod shows the characters; with false,
     * PasswordTransformationMethod masks them again. The flag flips before the icon is chosen, so
     * after the first tap the flag is false and btn_password_show is displayed.
     */
    private void togglePasswordVisibility() {
        passwordEt.setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        passwordVisible = !passwordVisible;
        visibleBtn.setImageResource(passwordVisible ? R.drawable.btn_password_hide : R.drawable.btn_password_show);
        // cursor always at end
        passwordEt.setSelection(passwordEt.getText().length());
    }

    /**
     * Request code 1 routes this screen's result to the first case in onActivityResult.
     */
    private void qqLogin() {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, LoginWebQQActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 2 routes this screen's result to the second case in onActivityResult.
     */
    private void wechatLogin() {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, WeChatLoginActivity.class);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tip is non-null only after a result-screen login has started, so the password path
        // skips this.
        if (progressTip != null)
            progressTip.dismiss();
    }

    /**
     * Turns the extras from a login screen into a LoginResponse with uid, nickname, token and
     * popinfo, stores the token, and then runs the same DirtyLoginAction step as the password
     * path. The tip shown here stays up until that step fails or the screen finishes.
     */
    private void onThirdPartyLoginSuccess(int uid, String username, String access_token, String popinfo) {
        if (progressTip == null) {
            progressTip = new ProgressTip(this);
        }
        progressTip.show();


        LoginResponse loginResponse = new LoginResponse();
        loginResponse.uid = uid;
        loginResponse.nickname = username;
		loginResponse.token = access_token;
        loginResponse.popinfo = popinfo;

        //先保存用户信息和token
        AccountManager.getInstance().login(AccountToken.fromLoginResponse(loginResponse));

        performDirtyLogin(loginResponse);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both cases read the same four extras, which are the keys LoginWebQQActivity sets. A
        // missing uid reads as 0. An empty access_token, or any result other than RESULT_OK, shows
        // that screen's failure toast instead of logging in.
        switch (requestCode) {
            case 1: {
                if (resultCode == RESULT_OK) {
                    int uid = data.getExtras().getInt("uid", 0);
                    String username = data.getExtras().getString("username");
                    String access_token = data.getExtras().getString("access_token");
                    String popinfo = data.getExtras().getString("popinfo");
                    if (!StringUtils.isEmpty(access_token)) {
                        onThirdPartyLoginSuccess(uid, username, access_token, popinfo);
                    } else {
                        ToastUtils.show(LoginActivity.this, R.string.login_qq_failure);
                    }
                } else {
                    ToastUtils.show(LoginActivity.this, R.string.login_qq_failure);
                }
            }
            break;

            case 2: {
                if (resultCode == RESULT_OK) {
                    int uid = data.getExtras().getInt("uid", 0);
                    String username = data.getExtras().getString("username");
                    String access_token = data.getExtras().getString("access_token");
                    String popinfo = data.getExtras().getString("popinfo");
                    if (!StringUtils.isEmpty(access_token)) {
                        onThirdPartyLoginSuccess(uid, username, access_token, popinfo);
                    } else {
                        ToastUtils.show(LoginActivity.this, R.string.login_wechat_failure);
                    }
                } else {
                    ToastUtils.show(LoginActivity.this, R.string.login_wechat_failure);
                }
            }
            break;

            default:
                break;
        }
    }
}
