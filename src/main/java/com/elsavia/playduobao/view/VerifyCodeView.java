package com.elsavia.playduobao.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.login.RegisterActivity;
import com.elsavia.playduobao.login.action.VerifyCodeAction;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;

/**
 * "Get code" button. A click asks the listener for the phone and the bizType, sends the SMS-code
 * request, and on success counts down 60 seconds before it can be tapped again. It acts in
 * performClick, so a click listener the screen sets on it does not stop it.
 */
public class VerifyCodeView extends TextView {

    public interface OnGetCodeActionListener {
        /** True when the phone is fixed by the screen, so it is not checked before sending. */
        boolean isPhoneLocked();

        /** What the code is for: 60004 register, 60011 retrieve password, 60005 bind phone. */
        int getBizType();

        String getPhoneNumber();
    }

    private OnGetCodeActionListener listener;
    private CountDownTimer timer;

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setText(R.string.verify_code_get);
    }

    public void setOnGetCodeActionListener(OnGetCodeActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        if (isEnabled() && listener != null) {
            requestCode(listener.getPhoneNumber(), listener.getBizType());
        }
        return super.performClick();
    }

    private void requestCode(String phone, int bizType) {
        if (!listener.isPhoneLocked() && !RegisterActivity.checkPhoneNumber(getContext(), phone)) {
            return;
        }
        // Disabled while the request runs, so a second tap sends nothing.
        setEnabled(false);
        RequestHelper.sendRequest(getContext(), VerifyCodeAction.newInstance(phone, bizType), new ResponseHandler<AbsResponse>() {
            @Override
            public void onSuccess(AbsResponse response, ApiResult result) {
                ToastUtils.show(getContext(), R.string.verify_code_sent);
                startCountDown();
            }

            @Override
            public void onResponse(AbsResponse response, ApiResult result, ResultCode resultCode) {
                setEnabled(true);
                if (response != null && !StringUtils.isEmpty(response.error)) {
                    ToastUtils.show(getContext(), response.error);
                } else {
                    ToastUtils.show(getContext(), resultCode.message);
                }
            }
        });
    }

    private void startCountDown() {
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(getContext().getString(R.string.verify_code_wait, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                setText(R.string.verify_code_get);
                setEnabled(true);
            }
        };
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}
