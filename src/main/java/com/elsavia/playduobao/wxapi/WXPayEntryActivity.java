package com.elsavia.playduobao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elsavia.playduobao.pay.PayWebViewActivity;
import com.elsavia.playduobao.recharge.RechargeResultActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The activity WeChat answers a payment through (the SwiftPass WeChat pay started by
 * PayWebViewActivity). It tells the pay page to ask for the order's status (the
 * PayWebViewActivity.WX_PAY_ACTION broadcast) and shows the result: errCode 0 is paid, any other
 * (cancelled -2, failed -1) is not.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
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
        sendBroadcast(new Intent(PayWebViewActivity.WX_PAY_ACTION));
        Intent intent = new Intent(this, RechargeResultActivity.class);
        intent.putExtra("result_type", resp.errCode == 0 ? 1 : 0);
        startActivity(intent);
        finish();
    }
}
