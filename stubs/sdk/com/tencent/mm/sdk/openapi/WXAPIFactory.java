/*
 * Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk), which no package registry serves.
 * Own code written from the app's calls; only the members the app uses.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Makes IWXAPI handles. The stand-in plays WeChat itself: a SendAuth.Req is answered at once by
 * starting the app's &lt;package&gt;.wxapi.WXEntryActivity with a SendAuth.Resp in the extras,
 * errCode 0 and the code "wx_" + the request's state and scope hashed to hex, or errCode -2
 * (ERR_USER_CANCEL) while setUserDeclines(true). setAppInstalled(false) plays WeChat missing.
 */
public final class WXAPIFactory {

    /** The extras of an answer; a pay answer (COMMAND_PAY) carries only the error code. */
    public static final String EXTRA_COMMAND = "_wxapi_command_type";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final int COMMAND_PAY = 5;
    static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";
    static final String EXTRA_AUTH_STATE = "_wxapi_sendauth_resp_state";

    private static volatile boolean appInstalled = true;
    private static volatile boolean userDeclines = false;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context, appId);
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /** Whether the played WeChat counts as installed (default true). */
    public static void setAppInstalled(boolean installed) {
        appInstalled = installed;
    }

    /** Whether the played user declines the login (default false). */
    public static void setUserDeclines(boolean declines) {
        userDeclines = declines;
    }

    /** The auth code the stand-in answers a request with. */
    public static String authCodeFor(SendAuth.Req req) {
        return "wx_" + Integer.toHexString((req.state + "|" + req.scope).hashCode());
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;
        private String appId;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean isWXAppInstalled() {
            return appInstalled;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return appInstalled;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!appInstalled || !(req instanceof SendAuth.Req)) {
                return false;
            }
            SendAuth.Req auth = (SendAuth.Req) req;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(),
                    context.getPackageName() + ".wxapi.WXEntryActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_COMMAND, SendAuth.COMMAND_TYPE);
            intent.putExtra(EXTRA_TRANSACTION, auth.transaction);
            intent.putExtra(EXTRA_AUTH_STATE, auth.state);
            if (userDeclines) {
                intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            } else {
                intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                intent.putExtra(EXTRA_AUTH_CODE, authCodeFor(auth));
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent != null && intent.getIntExtra(EXTRA_COMMAND, 0) == COMMAND_PAY) {
                BaseResp pay = new BaseResp() {
                    @Override
                    public int getType() {
                        return COMMAND_PAY;
                    }
                };
                pay.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                handler.onResp(pay);
                return true;
            }
            if (intent == null || intent.getIntExtra(EXTRA_COMMAND, 0) != SendAuth.COMMAND_TYPE) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            resp.state = intent.getStringExtra(EXTRA_AUTH_STATE);
            resp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
            handler.onResp(resp);
            return true;
        }
    }
}
