/*
 * Binds a phone number to the account. The user enters the phone, a 6-character verification code
 * and, when the launch extra asks for it, a new password with a live strength meter. submit checks
 * the inputs in order, shows a progress tip and sends a BindPhoneAction through RequestHelper;
 * success closes the screen and any other outcome shows an error toast. As the code view's
 * listener, the activity also supplies the phone number and business type used when a code is
 * requested.
 */
package com.elsavia.playduobao.login;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.login.action.BindPhoneAction;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.view.ProgressTip;
import com.elsavia.playduobao.view.VerifyCodeView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindMobileActivity extends AbsTitleActivity implements VerifyCodeView.OnGetCodeActionListener {
    private EditText phoneEdit;

    private EditText codeEdit;
    private VerifyCodeView codeButton;

    private EditText passwordEdit;
    private TextView passwordIndicateText;
    private ImageView passwordIndicator1;
    private ImageView passwordIndicator2;
    private ImageView passwordIndicator3;

    private TextView okButton;
    private ProgressTip progressTip;

    /**
     * Parsed from the launch extra; it controls both the password field's visibility and whether
     * validateInputs checks the password.
     */
    private boolean setPassword;

    public static void start(Context context, String setPassword) {
        ActivityUtils.startActivity(context, BindMobileActivity.class, new Pair<>("set_passpword", setPassword));
    }

    @Override
    protected String titleName() {
        return getString(R.string.bind_title);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_bindmobile_layout;
    }

    @Override
    protected void readIntentData() {
        // Boolean.parseBoolean yields true only for "true" in any case, so a missing extra leaves
        // the password step off.
        setPassword = Boolean.parseBoolean(getIntent().getStringExtra("set_passpword"));
    }

    @Override
    protected void onInitView(View view) {
        phoneEdit = view.findViewById(R.id.phone_num_et);
        codeEdit = view.findViewById(R.id.code_et);
        passwordEdit = view.findViewById(R.id.password_et);

        codeButton = view.findViewById(R.id.code_btn);
        passwordIndicateText = view.findViewById(R.id.password_indicate_txt);
        passwordIndicator1 = view.findViewById(R.id.password_indicate_image1);
        passwordIndicator2 = view.findViewById(R.id.password_indicate_image2);
        passwordIndicator3 = view.findViewById(R.id.password_indicate_image3);

        okButton = view.findViewById(R.id.ok_btn);

        codeButton.setOnGetCodeActionListener(this);

        if (setPassword) {
            passwordEdit.setVisibility(View.VISIBLE);

            passwordEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String pwd = editable.toString();

                    // Checks run from strongest down. Strong needs at least 6 characters with a
                    // letter, a digit and a non-word character, e.g. "abc12!". Medium needs 6 or
                    // more with any two of upper case, lower case, digit or non-word, e.g.
                    // "abc123". Otherwise the third pattern marks the password low.
                    if (matchesPattern(pwd, "^(?=.{6,})(?=.*[a-zA-Z])(?=.*[0-9])(?=.*\\W).*$")) {
                        passwordIndicateText.setText(getString(R.string.reg_password_strong));
                        setPasswordIndicatorColors(R.color.head_bg_color, R.color.head_bg_color, R.color.head_bg_color);
                    } else if (matchesPattern(pwd, "^(?=.{6,})(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[A-Z])(?=.*\\W))|((?=.*[0-9])(?=.*\\W))|((?=.*[a-z])(?=.*\\W))|((?=.*[a-z])(?=.*[0-9]))).*$")) {
                        passwordIndicateText.setText(getString(R.string.reg_password_default));
                        setPasswordIndicatorColors(R.color.head_bg_color, R.color.head_bg_color, R.color.text_hint_color);
                    } else if (matchesPattern(pwd, "^([(0-9)(a-zA-Z)(\\W)]{0,})$")) {
                        passwordIndicateText.setText(getString(R.string.reg_password_low));
                        setPasswordIndicatorColors(R.color.head_bg_color, R.color.text_hint_color, R.color.text_hint_color);
                    }

                    // Runs after the strength checks so a cleared field ends with blank text and
                    // background-colored bars.
                    if (StringUtils.isEmpty(pwd)) {
                        setPasswordIndicatorColors(R.color.background, R.color.background, R.color.background);
                        passwordIndicateText.setText("");
                    }
                }
            });
        } else {
            passwordEdit.setVisibility(View.GONE);
        }

        setClickable(view, R.id.code_btn, R.id.next_btn, R.id.ok_btn);
    }

    /**
     * Each argument colors one of the three bars in order; the bars are made visible again because
     * a failed length check hides them.
     */
    private void setPasswordIndicatorColors(int color1, int color2, int color3) {
        passwordIndicator1.setVisibility(View.VISIBLE);
        passwordIndicator2.setVisibility(View.VISIBLE);
        passwordIndicator3.setVisibility(View.VISIBLE);
        passwordIndicator1.setBackgroundColor(ContextCompat.getColor(this, color1));
        passwordIndicator2.setBackgroundColor(ContextCompat.getColor(this, color2));
        passwordIndicator3.setBackgroundColor(ContextCompat.getColor(this, color3));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ok_btn:
                submit();
                break;
        }
    }

    /**
     * The progress tip is created on first use and reused on later submits; both response
     * callbacks dismiss it.
     */
    private void submit() {
        if (validateInputs()) {
            if (progressTip == null) {
                progressTip = new ProgressTip(this);
            }
            progressTip.show();
            bindMobile();
        }
    }

    private void bindMobile() {
        // Inputs are read from the fields again at send time, and the password field's text is
        // sent whether or not the field is shown.
        onNewRequest(RequestHelper.sendRequest(this, BindPhoneAction.newInstance(phoneEdit.getText().toString(), passwordEdit.getText().toString(), codeEdit.getText().toString()), new ResponseHandler<AbsResponse>() {
            @Override
            public void onSuccess(AbsResponse response, ApiResult result) {
                progressTip.dismiss();
                ToastUtils.show(BindMobileActivity.this, getString(R.string.bind_success));
                finish();
            }

            @Override
            public void onResponse(AbsResponse response, ApiResult result, ResultCode code) {
                progressTip.dismiss();
                // Without a response object the result code's message is shown; otherwise the
                // response's error text is shown.
                if (response == null) {
                    ToastUtils.show(BindMobileActivity.this, code.message);
                } else {
                    ToastUtils.show(BindMobileActivity.this, response.error);
                }
            }
        }));
    }

    /**
     * Stops at the first failing check, and each check reports its own message. The order is
     * phone, code present, code exactly 6 characters, then, only when a password is required,
     * password present and 6 to 20 characters long.
     */
    private boolean validateInputs() {
        if (!validatePhone(BindMobileActivity.this, phoneEdit.getText().toString()))
            return false;
        if (!validateNotEmpty(codeEdit.getText().toString(), R.string.reg_hint_code_num))
            return false;
        if (codeEdit.getText().toString().length() != 6) {
            ToastUtils.showRes(BindMobileActivity.this, R.string.toast_code_error);
            return false;
        }

        if (setPassword) {
            if (!validateNotEmpty(passwordEdit.getText().toString(), R.string.toast_password_error))
                return false;
            // A length failure, e.g. a 5-character or 21-character password, shows its message in
            // the strength text instead of a toast and hides the bars.
            if (passwordEdit.getText().toString().length() < 6 || passwordEdit.getText().toString().length() > 20) {
                passwordIndicator1.setVisibility(View.GONE);
                passwordIndicator2.setVisibility(View.GONE);
                passwordIndicator3.setVisibility(View.GONE);
                passwordIndicateText.setText(getString(R.string.reg_password_error));
                return false;
            }
        }

        return true;
    }

    private boolean validateNotEmpty(String str, int strId) {
        if (StringUtils.isEmpty(str)) {
            ToastUtils.showRes(this, strId);
            return false;
        }
        return true;
    }

    /**
     * Rejects null, empty or the literal "null" in any case with a hint toast, then checks the
     * format and shows a separate toast if it fails.
     */
    public static boolean validatePhone(Context context, String phoneNumber) {
        if (phoneNumber == null || TextUtils.isEmpty(phoneNumber) || "null".equalsIgnoreCase(phoneNumber)) {
            ToastUtils.showRes(context, R.string.reg_hint_phone_num);
            return false;
        } else if (!isValidPhone(phoneNumber)) {
            ToastUtils.showRes(context, R.string.toast_phone_num_error);
            return false;
        }

        return true;
    }

    /**
     * Compiles the pattern on every call and uses matches, so the whole string must fit, not just
     * a part.
     */
    public static boolean matchesPattern(String str, String p) {
        Pattern pattern = Pattern.compile(p);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public static boolean isValidPhone(String phone) {
        // Accepts 11 digits that start with 1 followed by 3 to 9; e.g. "13812345678" passes and
        // "12812345678" fails.
        return matchesPattern(phone, "^1[3-9][0-9]{9}$");
    }

    @Override
    public boolean isPhoneLocked() {
        return false;
    }

    @Override
    public int getBizType() {
        return 60005;
    }

    @Override
    public String getPhoneNumber() {
        // Trims surrounding spaces before returning.
        return phoneEdit.getText().toString().trim();
    }
}
