/*
 * Signs the user in through WeChat without showing any layout. onCreate registers the app with the
 * WeChat SDK and sends an authorization request. When the activity is shown again, onResume takes
 * any pending value from AccountManager. A value equal to the user-cancel error code ends the
 * activity as cancelled, and any other value is treated as an auth code for WeChatLoginAction. A
 * successful login returns uid, nickname, token and popinfo to the caller as intent extras with
 * RESULT_OK, and a failure returns RESULT_CANCELED.
 */
package com.elsavia.playduobao.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsActivity;
import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.login.action.WeChatLoginAction;
import com.elsavia.playduobao.login.response.LoginResponse;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatLoginActivity extends AbsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        startWeChatAuth();
    }

    @Override
    protected void initView() {

    }

    private void startWeChatAuth(){
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

//将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Without WeChat installed the activity ends at once with RESULT_CANCELED, so the caller
        // receives a result instead of waiting.
        if (api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The WeChat SDK returns this state value unchanged in its response, which lets the
            // response be matched to this request.
            req.state = "com.elsavia.playduobao.ACTION.wechat_login";
            api.sendReq(req);
            ToastUtils.show(this, R.string.start_wechat_login);
        } else {
            ToastUtils.show(this, R.string.can_not_find_wechat);
            setResult(RESULT_CANCELED);
            finish();
        }

    }

    /**
     * Any non-success result ends the activity with RESULT_CANCELED and no extras, and no message
     * is shown here.
     */
    private void loginWithCode(String code){
        RequestHelper.sendRequest(this, WeChatLoginAction.newInstance(code), new ResponseHandler<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response, ApiResult apiResult) {
                Intent data = new Intent();
                data.putExtra("uid", response.uid);
                data.putExtra("username", response.nickname);
                data.putExtra("access_token", response.token);
                data.putExtra("popinfo", response.popinfo);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onResponse(LoginResponse response, ApiResult apiResult, ResultCode resultCode) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. If nothing is pending at that point the
        // activity simply waits for the user to come back from WeChat.
        String code = AccountManager.getInstance().takePendingData();
        if (code != null){
            // The pending value is compared to the cancel error code as text, so it holds either
            // an auth code or that code in string form.
            if (code.equals(String.valueOf(BaseResp.ErrCode.ERR_USER_CANCEL))){//用户取消
                setResult(RESULT_CANCELED);
                finish();
            }
            else
                loginWithCode(code);
        }
    }
}
