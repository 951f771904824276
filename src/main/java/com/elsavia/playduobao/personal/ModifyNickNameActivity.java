/*
 * Lets the user enter a new nickname and submit it: the commit click checks that the input is
 * non-empty and sends a ModifyNicknameAction; success toasts and closes the screen, while any
 * other reply shows the server's error text or a generic failure message.
 */
package com.elsavia.playduobao.personal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.personal.action.ModifyNicknameAction;
import com.elsavia.playduobao.personal.respone.ModifyNicknameResponse;

public class ModifyNickNameActivity extends AbsTitleActivity {
    private EditText nickNameInput;

    public static void start(Context context) {
        ActivityUtils.startActivity(context, ModifyNickNameActivity.class);
    }

    @Override
    protected String titleName() {
        return getString(R.string.modify_nick_name);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_modify_nick_name_layout;
    }

    @Override
    protected void onInitView(View contentView) {
        setClickable(this, R.id.commit);
        // onClick dereferences this field, so it has to be set here before any commit click.
        nickNameInput = findViewById(R.id.nick_name_input);
    }

    @Override
    public void onClick(View v) {
        // The base class handling runs first; only the commit id is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commit:
                // Only an empty field is rejected; a name made only of spaces has length above 0
                // and is sent as it is.
                if (nickNameInput.getText().length() > 0) {
                    modifyNickName(nickNameInput.getText().toString());
                } else {
                    ToastUtils.show(this, R.string.nick_name_error);
                }
                break;
        }
    }

    private void modifyNickName(String newName) {
        onNewRequest(RequestHelper.sendRequest(this, ModifyNicknameAction.newInstance(newName), new ResponseHandler<ModifyNicknameResponse>() {
            @Override
            public void onSuccess(ModifyNicknameResponse response, ApiResult apiResult) {
                ToastUtils.show(ModifyNickNameActivity.this,R.string.modify_nick_name_success);
                // The screen closes only after success, so on failure the typed name stays in
                // place for a retry.
                finish();
            }

            @Override
            public void onResponse(ModifyNicknameResponse response, ApiResult apiResult, ResultCode resultCode) {
                // The server's error text is preferred when present; a null response or a blank
                // error falls back to the generic failure string.
                if (response != null && !TextUtils.isEmpty(response.error)) {
                    ToastUtils.show(ModifyNickNameActivity.this, response.error);
                } else {
                    ToastUtils.show(ModifyNickNameActivity.this, R.string.modify_nick_name_failed);
                }
            }
        }));
    }
}
