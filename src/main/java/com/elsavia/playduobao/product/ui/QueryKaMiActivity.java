/*
 * Fetches and shows the KaMi number for one product and period, and copies it to the clipboard on
 * request. Both ids arrive as string extras and are parsed in readIntentData. onInitView finds the
 * text view and sends the request, a successful reply fills that view, and copyNumber later reads
 * the text back from it. Only the copy button is handled in onClick.
 */
package com.elsavia.playduobao.product.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.product.action.QueryKaMiAction;
import com.elsavia.playduobao.product.response.QueryKaMiRespone;

/**
 * 查卡密界面
 */
public class QueryKaMiActivity extends AbsTitleActivity {

    private long productId;                                 // 产品ID
    private long periodId;                                  // 期ID
    private TextView cardNumberView;                        // 卡号

    /**
     * Both ids are sent as strings under productId and periodId and parsed back in readIntentData.
     */
    public static void start(Context context, long productId, long periodId) {
        ActivityUtils.startActivity(context, QueryKaMiActivity.class, new Pair<String, String>("productId", String.valueOf(productId)),
                new Pair<String, String>("periodId", String.valueOf(periodId)));
    }

    @Override
    protected void readIntentData() {
        // parseInt throws NumberFormatException if either extra is missing or not numeric, so
        // start should be the only entry point.
        productId = Integer.parseInt(getIntent().getStringExtra("productId"));
        periodId = Integer.parseInt(getIntent().getStringExtra("periodId"));
    }

    @Override
    protected String titleName() {
        return getString(R.string.product_query_kami);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_query_kami_layout;
    }

    /**
     * The text view is found before requestKaMi, since the reply handler writes into it.
     */
    @Override
    protected void onInitView(View contentView) {
        cardNumberView = contentView.findViewById(R.id.card_number);
        requestKaMi();
        setClickable(this, R.id.copy_btn);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.copy_btn:
                copyNumber();
                break;
        }
    }

    /**
     * 请求卡密
     */
    private void requestKaMi() {
        // Only a successful reply reaches showKaMi; on any other outcome the view keeps its layout
        // content.
        onNewRequest(RequestHelper.sendRequest(this, QueryKaMiAction.newInstance(productId, periodId), new ResponseHandler<QueryKaMiRespone>() {
            @Override
            public void onSuccess(QueryKaMiRespone response, ApiResult result) {
                showKaMi(response);
            }

            @Override
            public void onResponse(QueryKaMiRespone response, ApiResult result, ResultCode resultCode) {
                super.onResponse(response, result, resultCode);
            }
        }));
    }

    /**
     * 显示卡密
     */
    private void showKaMi(QueryKaMiRespone dataObject) {
        cardNumberView.setText(dataObject.number);
    }

    /**
     * 复制卡号
     */
    public void copyNumber() {
        // Copies whatever the view currently shows, and only when it is non-empty; empty text
        // copies nothing and shows no toast.
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String number = cardNumberView.getText().toString();
        if (!StringUtils.isEmpty(number)) {
            manager.setText(number);
            ToastUtils.show(this, getString(R.string.win_toast_copy_success));
        }
    }

}
