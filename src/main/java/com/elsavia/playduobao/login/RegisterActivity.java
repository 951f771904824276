/*
 * Registers an account from a phone number, a six-digit verification code and a password, and
 * closes itself when the server returns a positive uid. The activity is the
 * OnGetCodeActionListener of VerifyCodeView, so it gives that view the trimmed phone number, a
 * fixed business type and an unlocked phone flag. As the user types, a watcher grades the password
 * against three regular expressions, strongest first, and colours three indicator bars to match.
 * On submit, validateRegisterForm checks the fields in order and stops at the first problem.
 * RegisterAction is then sent, with a progress tip shown until the reply arrives.
 */
package com.elsavia.playduobao.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.common.WebViewActivity;
import com.elsavia.playduobao.login.action.RegisterAction;
import com.elsavia.playduobao.login.response.RegisterResponse;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.view.ProgressTip;
import com.elsavia.playduobao.view.VerifyCodeView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends AbsTitleActivity implements VerifyCodeView.OnGetCodeActionListener {
    /**
     * Strong: at least 6 characters with at least one letter, one digit and one non-word
     * character, e.g. "abc123!".
     */
    private static final String REG_PASSWORD_SAFETY = "^(?=.{6,})(?=.*[a-zA-Z])(?=.*[0-9])(?=.*\\W).*$";
    /**
     * Medium: at least 6 characters with any two of upper case, lower case, digit and non-word
     * character, e.g. "Abcdef".
     */
    private static final String REG_PASSWORD_DEFAULT = "^(?=.{6,})(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[A-Z])(?=.*\\W))|((?=.*[0-9])(?=.*\\W))|((?=.*[a-z])(?=.*\\W))|((?=.*[a-z])(?=.*[0-9]))).*$";
    /**
     * Low: tried only after the two above fail, so e.g. "abcdef" or the 5-character "abc12" lands
     * here; it also matches the empty string.
     */
    private static final String REG_PASSWORD_LOW = "^([(0-9)(a-zA-Z)(\\W)]{0,})$";

    private EditText phoneNumEt;
    private EditText codeEt;
    private EditText passwordEt;
    private VerifyCodeView codeBtn;
    private TextView nextBtn;
    private TextView articlesTv;
    private TextView hasAccountTv;
    private ImageView passwordIndicateImage1;
    private ImageView passwordIndicateImage2;
    private ImageView passwordIndicateImage3;
    private TextView passwordIndicateTxt;

    private ProgressTip progressTip;
    private SpannableString articlesSpannable;
    private SpannableString regTipSpannable = null;

    /**
     * Entry point used by LoginActivity's phone shortcut button.
     */
    public static void start(Activity activity) {
        ActivityUtils.startActivity(activity, RegisterActivity.class);
    }

    @Override
    protected String titleName() {
        return getString(R.string.reg);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_register_layout;
    }

    @Override
    protected void onInitView(View view) {
        phoneNumEt = view.findViewById(R.id.phone_num_et);
        codeEt = view.findViewById(R.id.code_et);
        passwordEt = view.findViewById(R.id.password_et);
        codeBtn = view.findViewById(R.id.code_btn);
        passwordIndicateImage1 = view.findViewById(R.id.password_indicate_image1);
        passwordIndicateImage2 = view.findViewById(R.id.password_indicate_image2);
        passwordIndicateImage3 = view.findViewById(R.id.password_indicate_image3);
        passwordIndicateTxt = view.findViewById(R.id.password_indicate_txt);
        nextBtn = view.findViewById(R.id.next_btn);
        hasAccountTv = view.findViewById(R.id.has_account_et);
        articlesTv = view.findViewById(R.id.articles_tv);

        // Sizes the first 20 characters of the tip at 12dp and makes characters 16 to 20 a blue
        // link. Clicking the link just finishes this screen.
        regTipSpannable = new SpannableString(getString(R.string.reg_tip_more));
        regTipSpannable.setSpan(new AbsoluteSizeSpan(12, true), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        regTipSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        regTipSpannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                finish();
            }
        }, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hasAccountTv.setText(regTipSpannable);
        // The transparent highlight hides the press flash on the link, and LinkMovementMethod is
        // what lets the ClickableSpan receive taps.
        hasAccountTv.setHighlightColor(Color.TRANSPARENT);
        hasAccountTv.setMovementMethod(LinkMovementMethod.getInstance());

        // Characters 1 to 9 of the agreement text form a link that opens the agreement page in
        // WebViewActivity; the first 10 characters are sized at 12dp.
        articlesSpannable = new SpannableString(getString(R.string.reg_read_articles));
        articlesSpannable.setSpan(new AbsoluteSizeSpan(12, true), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        articlesSpannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                WebViewActivity.start(RegisterActivity.this, getString(R.string.reg_elsavia_article), "http://m.gamesite.example/helper-1-2.html");
            }
        }, 1, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        articlesTv.setText(articlesSpannable);
        articlesTv.setHighlightColor(Color.TRANSPARENT);
        articlesTv.setMovementMethod(LinkMovementMethod.getInstance());

        // Makes this activity the source of phone number, business type and lock state for the
        // code button.
        codeBtn.setOnGetCodeActionListener(this);

        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputString = s.toString();

                // Tests run strongest first and stop at the first match. For example, "abc123!" is
                // graded strong with three lit bars, "Abcdef" medium with two, and "abcdef" low
                // with one.
                if (matchesPattern(inputString, REG_PASSWORD_SAFETY)) {
                    passwordIndicateTxt.setText(getString(R.string.reg_password_strong));
                    setPasswordStrengthColors(R.color.head_bg_color, R.color.head_bg_color, R.color.head_bg_color);
                } else if (matchesPattern(inputString, REG_PASSWORD_DEFAULT)) {
                    passwordIndicateTxt.setText(getString(R.string.reg_password_default));
                    setPasswordStrengthColors(R.color.head_bg_color, R.color.head_bg_color, R.color.text_hint_color);
                } else if (matchesPattern(inputString, REG_PASSWORD_LOW)) {
                    passwordIndicateTxt.setText(getString(R.string.reg_password_low));
                    setPasswordStrengthColors(R.color.head_bg_color, R.color.text_hint_color, R.color.text_hint_color);
                }
                // The empty string also matched the low pattern above, so this check runs last and
                // overrides it with blank bars and no label.
                if (StringUtils.isEmpty(inputString)) {
                    setPasswordStrengthColors(R.color.background, R.color.background, R.color.background);
                    passwordIndicateTxt.setText("");
                }
            }
        });

        setClickable(view, R.id.code_btn, R.id.next_btn);
    }

    /**
     * Makes all three bars visible and colours them from the given colour resource ids. The
     * grading passes head_bg_color for lit bars and text_hint_color for unlit ones.
     */
    private void setPasswordStrengthColors(int item1Color,int item2Color, int item3Color) {
        passwordIndicateImage1.setVisibility(View.VISIBLE);
        passwordIndicateImage2.setVisibility(View.VISIBLE);
        passwordIndicateImage3.setVisibility(View.VISIBLE);
        passwordIndicateImage1.setBackgroundColor(ContextCompat.getColor(this, item1Color));
        passwordIndicateImage2.setBackgroundColor(ContextCompat.getColor(this, item2Color));
        passwordIndicateImage3.setBackgroundColor(ContextCompat.getColor(this, item3Color));
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.next_btn: {
                submitRegister();
                break;
            }
        }
    }

    /**
     * The request is sent only after validation passes. The progress tip is created once, reused
     * across attempts, and dismissed in both handlers.
     */
    private void submitRegister() {
        if (validateRegisterForm()) {
            if (progressTip == null) {
                progressTip = new ProgressTip(this);
            }
            progressTip.show();
            RequestHelper.sendRequest(RegisterActivity.this, RegisterAction.newInstance(phoneNumEt.getText().toString(), passwordEt.getText().toString(), codeEt.getText().toString()),
                    new ResponseHandler<RegisterResponse>() {
                        @Override
                        public void onSuccess(RegisterResponse response, ApiResult result) {
                            if (progressTip != null) {
                                progressTip.dismiss();
                            }
                            // The error text and the success toast are checked separately, so one
                            // reply can show both. With a uid of 0 or below and no error, the
                            // screen just stays open.
                            if (!StringUtils.isEmpty(response.error)) {
                                ToastUtils.show(RegisterActivity.this, response.error);
                            }

                            if (response.uid > 0) {
                                ToastUtils.show(RegisterActivity.this, R.string.toast_reg_success);
                                finish();
                            }
                        }

                        @Override
                        public void onResponse(RegisterResponse response, ApiResult result, ResultCode resultCode) {
                            if (progressTip != null) {
                                progressTip.dismiss();
                            }
                            // Only the server's error text is shown; when there is none, nothing
                            // is displayed.
                            if (response != null && !StringUtils.isEmpty(response.error)) {
                                ToastUtils.show(RegisterActivity.this, response.error);
                            }
                        }
                    });
        }
    }

    /**
     * Returns true only when every check passes, and each failed check reports itself. The phone
     * and empty fields report by toast, and so does a code that is not exactly 6 characters. A
     * password outside 6 to 20 characters hides the bars and puts the error in the strength label
     * instead. For example, a 21-character password fails here even if the watcher graded it
     * strong.
     */
    private boolean validateRegisterForm() {
        if (checkPhoneNumber(this, phoneNumEt.getText().toString())
                && checkNotEmpty(codeEt.getText().toString(), R.string.reg_hint_code_num)) {
            if (codeEt.getText().toString().length() != 6) {
                ToastUtils.show(this, R.string.toast_code_error);
            } else if (checkNotEmpty(passwordEt.getText().toString(), R.string.toast_password_error)) {
                if (passwordEt.getText().toString().length() < 6 || passwordEt.getText().toString().length() > 20) {
                    passwordIndicateImage1.setVisibility(View.GONE);
                    passwordIndicateImage2.setVisibility(View.GONE);
                    passwordIndicateImage3.setVisibility(View.GONE);
                    passwordIndicateTxt.setText(getString(R.string.reg_password_error));
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean checkNotEmpty(String content, int msgId) {
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show(this, msgId);
            return false;
        }
        return true;
    }

    /**
     * A null, empty or literal "null" (any case) number gets the enter-a-number hint; otherwise
     * the format check decides, so "13812345678" passes and "12812345678" fails.
     */
    public static boolean checkPhoneNumber(Context context, String phoneNumber) {
        if (phoneNumber == null || TextUtils.isEmpty(phoneNumber)
                || ("null".equalsIgnoreCase(phoneNumber))) {
            ToastUtils.show(context, R.string.reg_hint_phone_num);
            return false;
        } else if (!isValidPhone(phoneNumber)) {
            ToastUtils.show(context, R.string.toast_phone_num_error);
            return false;
        }
        return true;
    }

    /**
     * Compiles the pattern on every call, and matches() requires the whole input to match, not
     * just part of it.
     */
    public static boolean matchesPattern(String input, String pattern) {
        Pattern regx = Pattern.compile(pattern);
        Matcher matcher = regx.matcher(input);
        return matcher.matches();
    }

    /**
     * Exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more.
     */
    public static boolean isValidPhone(String phone) {
        return matchesPattern(phone, "^1[3-9][0-9]{9}$");
    }

    /**
     * The three answers given to VerifyCodeView: the phone is reported as not locked, the business
     * type is fixed, and the number is the field's current text, trimmed.
     */
    @Override
    public boolean isPhoneLocked() {
        return false;
    }

    @Override
    public int getBizType() {
        return 60004;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumEt.getText().toString().trim();
    }
}
