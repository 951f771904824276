package com.elsavia.playduobao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elsavia.playduobao.account.AccountManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The activity WeChat answers through. An auth reply leaves its code (or "-2" when the user did
 * not authorise) in AccountManager, where WeChatLoginActivity takes it on resume.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // errCode 0 is success; any other (cancelled -2, denied -4) is the cancel path.
            AccountManager.getInstance().setPendingData(resp.errCode == BaseResp.ErrCode.ERR_OK
                    ? ((SendAuth.Resp) resp).code : String.valueOf(BaseResp.ErrCode.ERR_USER_CANCEL));
        }
        finish();
    }
}
