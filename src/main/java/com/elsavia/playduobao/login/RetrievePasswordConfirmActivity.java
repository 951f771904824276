/*
 * Second step of password retrieval: it collects a phone number, a six-digit verification code and
 * a new password, then sends a reset request. A TextWatcher on the password field grades its
 * strength on every edit and colours three indicator bars through setIndicatorColors. The ok
 * button runs checkInput, whose nested checks stop at the first failure, and only then does submit
 * send RetrievePasswordAction while a ProgressTip shows until a handler callback dismisses it. The
 * code button reads the phone number and business type from this activity through the listener
 * methods at the end. The email button opens UnbindDialog in mode 2 and passes this activity so
 * the dialog can close it.
 */
package com.elsavia.playduobao.login;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.elsavia.playduobao.login.action.RetrievePasswordAction;
import com.elsavia.playduobao.login.dialog.UnbindDialog;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.view.ProgressTip;
import com.elsavia.playduobao.view.VerifyCodeView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementing OnGetCodeActionListener lets VerifyCodeView ask this screen for the phone number,
 * business type and lock state.
 */
public class RetrievePasswordConfirmActivity extends AbsTitleActivity implements VerifyCodeView.OnGetCodeActionListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private TextView emailButton;
    private TextView okButton;
    private ImageView passwordIndicateImage1;
    private ImageView passwordIndicateImage2;
    private ImageView passwordIndicateImage3;
    private TextView passwordIndicateText;
    private VerifyCodeView verifyCodeView;
    /**
     * Created lazily on the first valid submit and then reused, so it stays null until then, which
     * is why both callbacks check it.
     */
    private ProgressTip progressTip;

    public static void start(Activity act){
        ActivityUtils.startActivity(act, RetrievePasswordConfirmActivity.class);
    }

    @Override
    protected String titleName() {
        return getString(R.string.retrieve_title);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_retrieve_confirm_layout;
    }

    @Override
    protected void onInitView(View rootView) {
        phoneEdit = rootView.findViewById(R.id.phone_num_et);
        codeEdit = rootView.findViewById(R.id.code_et);
        passwordEdit = rootView.findViewById(R.id.password_et);
        okButton = rootView.findViewById(R.id.ok_btn);
        emailButton = rootView.findViewById(R.id.email_btn);
        verifyCodeView = rootView.findViewById(R.id.code_btn);
        passwordIndicateImage1 = rootView.findViewById(R.id.password_indicate_image1);
        passwordIndicateImage2 = rootView.findViewById(R.id.password_indicate_image2);
        passwordIndicateImage3 = rootView.findViewById(R.id.password_indicate_image3);
        passwordIndicateText = rootView.findViewById(R.id.password_indicate_txt);

        verifyCodeView.setOnGetCodeActionListener(this);

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            // The three patterns are tried strongest first and the first match wins. Example:
            // "abc12!" has six characters, a letter, a digit and a symbol, so it is strong and all
            // three bars take the head colour. "abc123" has no symbol, fails the first pattern and
            // matches the lowercase-plus-digit pair, so it gets the default grade with two bars.
            // "abcdef" matches no pair and falls to low with one bar. Anything shorter than six
            // characters can only reach the third pattern. A string containing an underscore
            // matches none of the three, so the text and bars keep their previous state.
            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                if(matchesPattern(password, "^(?=.{6,})(?=.*[a-zA-Z])(?=.*[0-9])(?=.*\\W).*$")){
                    passwordIndicateText.setText(getString(R.string.reg_password_strong));
                    setIndicatorColors(R.color.head_bg_color, R.color.head_bg_color, R.color.head_bg_color);
                }else if(matchesPattern(password, "^(?=.{6,})(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[A-Z])(?=.*\\W))|((?=.*[0-9])(?=.*\\W))|((?=.*[a-z])(?=.*\\W))|((?=.*[a-z])(?=.*[0-9]))).*$")){
                    passwordIndicateText.setText(getString(R.string.reg_password_default));
                    setIndicatorColors(R.color.head_bg_color, R.color.head_bg_color, R.color.text_hint_color);
                }else if(matchesPattern(password, "^([(0-9)(a-zA-Z)(\\W)]{0,})$")) {
                    passwordIndicateText.setText(getString(R.string.reg_password_low));
                    setIndicatorColors(R.color.head_bg_color, R.color.text_hint_color, R.color.text_hint_color);
                }

                // This runs after the grading because an empty string matches the third pattern
                // ({0,}) and would otherwise be shown as low. Here the bars turn to the background
                // colour and the text is cleared.
                if(StringUtils.isEmpty(password)){
                    setIndicatorColors(R.color.background, R.color.background, R.color.background);
                    passwordIndicateText.setText("");
                }
            }
        });

        setClickable(rootView, R.id.ok_btn, R.id.email_btn);
    }



    /**
     * The arguments are colour resource ids, resolved with ContextCompat. The bars are made
     * visible again on every call because checkInput can hide them with GONE.
     */
    private void setIndicatorColors(int color1, int color2, int color3){
        passwordIndicateImage1.setVisibility(View.VISIBLE);
        passwordIndicateImage2.setVisibility(View.VISIBLE);
        passwordIndicateImage3.setVisibility(View.VISIBLE);
        passwordIndicateImage1.setBackgroundColor(ContextCompat.getColor(this, color1));
        passwordIndicateImage2.setBackgroundColor(ContextCompat.getColor(this, color2));
        passwordIndicateImage3.setBackgroundColor(ContextCompat.getColor(this, color3));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ok_btn:
                submit();
                break;
            // Passing this activity as the target lets the dialog finish this screen once the web
            // page is opened.
            case R.id.email_btn:
                // type 2: retrieve the password on the web page
                new UnbindDialog(RetrievePasswordConfirmActivity.this, 2, this).show();
                break;
        }
    }

    /**
     * Runs only when checkInput returns true. The request carries the phone number, the new
     * password and the code parsed as an int.
     */
    private void submit() {
       if(checkInput()){
           if(progressTip == null){
               progressTip = new ProgressTip(this);
           }
           progressTip.show();
           RequestHelper.sendRequest(this, RetrievePasswordAction
                   .newInstance(phoneEdit.getText().toString(), passwordEdit.getText().toString(),
                           Integer.parseInt(codeEdit.getText().toString())), new ResponseHandler<AbsResponse>() {
               @Override
               public void onSuccess(AbsResponse response, ApiResult apiResult) {
                   if(progressTip != null){
                       progressTip.dismiss();
                   }
                   if(StringUtils.isEmpty(response.error)){
                       ToastUtils.show(RetrievePasswordConfirmActivity.this, R.string.retrieve_password_success);
                   }else{
                       ToastUtils.show(RetrievePasswordConfirmActivity.this, response.error);
                   }
                   RetrievePasswordConfirmActivity.this.finish();
               }

               @Override
               public void onResponse(AbsResponse response, ApiResult apiResult, ResultCode resultCode) {
                   if(progressTip != null){
                       progressTip.dismiss();
                   }
                   if (response!=null && !StringUtils.isEmpty(response.error)) {
                       ToastUtils.show(RetrievePasswordConfirmActivity.this, response.error);
                   } else {
                       ToastUtils.show(RetrievePasswordConfirmActivity.this, resultCode.message);
                   }
               }
           });
       }
    }

    /**
     * Checks run in this order: phone, code present, code length 6, password present, password
     * length 6 to 20. Every failure returns false after one message. A failing password length is
     * the only case that writes no toast: it hides the bars and puts the error in the indicator
     * text instead. Example: a five-character password such as "ab1!x" passes every earlier check,
     * then hides the bars and returns false.
     */
    private boolean checkInput() {
        if(checkPhone(this, phoneEdit.getText().toString())){
            if(checkNotEmpty(codeEdit.getText().toString(), R.string.reg_hint_code_num)){
                if(codeEdit.getText().toString().length() != 6){
                    ToastUtils.show(this, R.string.toast_code_error);
                }else if(checkNotEmpty(passwordEdit.getText().toString(), R.string.toast_password_error)){
                    if (!(passwordEdit.getText().toString().length() >= 6 && passwordEdit.getText().toString().length() <= 20)) {
                        passwordIndicateImage1.setVisibility(View.GONE);
                        passwordIndicateImage2.setVisibility(View.GONE);
                        passwordIndicateImage3.setVisibility(View.GONE);
                        passwordIndicateText.setText(getString(R.string.reg_password_error));
                    }else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean checkNotEmpty(String str, int res){
        if(StringUtils.isEmpty(str)){
            ToastUtils.show(this, res);
            return false;
        }
        return true;
    }
    /**
     * Static so other screens can call it with their own Context. Null, empty and the literal text
     * "null" in any case all count as a missing number and get the prompt toast, and a format
     * failure gets the error toast.
     */
    public static boolean checkPhone(Context ctx, String phone){
        if(phone == null || TextUtils.isEmpty(phone) || "null".equalsIgnoreCase(phone)){
            ToastUtils.show(ctx, R.string.reg_hint_phone_num);
            return false;
        }else if(!isValidPhone(phone)){
            ToastUtils.show(ctx, R.string.toast_phone_num_error);
            return false;
        }
        return true;
    }

    /**
     * The pattern is compiled on every call, so each keystroke in the password field compiles up
     * to three expressions. matches() needs the whole string to match, not just a part of it.
     */
    public static boolean matchesPattern(String str, String pattern){
        Pattern p= Pattern.compile(pattern);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Accepts exactly eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
     * Example: "13800000000" passes, while "12345678901" fails on its second digit and any number
     * with a "+86" prefix fails on length and characters.
     */
    public static boolean isValidPhone(String str){
        Pattern p= Pattern.compile("^1[3-9][0-9]{9}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    @Override
    public String getPhoneNumber() {
        return phoneEdit.getText().toString();
    }

    @Override
    public int getBizType() {
        return 60011;
    }

    @Override
    public boolean isPhoneLocked() {
        return false;
    }
}
