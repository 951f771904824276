/*
 * Shows the codes a user holds for one record of a lottery period. start passes the product id,
 * period id, user id and a record position as string extras, and readIntentData parses them.
 * onInitView finds the views and calls loadDetail, which sends a LotteryDetailAction request. On
 * success, bindDetail fills in the product, period, open time, lucky code and a grid of the chosen
 * record's codes. The home icon returns to the main screen's first tab.
 */
package com.elsavia.playduobao.product.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.EncryptedRequest;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.product.action.LotteryDetailAction;
import com.elsavia.playduobao.product.adapter.StringListAdapter;
import com.elsavia.playduobao.product.response.LotteryDetailResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LookLotteryCodeActivity extends AbsTitleActivity {
    private int uid;
    private long productId;
    private long periodId;
    /**
     * Index into the response's recordsInfo list that picks which record's codes fill the grid, so
     * it must be below that list's size.
     */
    private int recordIndex;
    private TextView productName;
    private TextView productPeriod;
    private TextView publishTime;
    private TextView luckyCode;
    private LinearLayout container;
    private GridView codeGridView;

    /**
     * The position extra is keyed "postion", the same spelling readIntentData reads, so the two
     * must change together.
     */
    public static void start(Context context, long productId, long periodId, int uid, int position) {
        ActivityUtils.startActivity(context, LookLotteryCodeActivity.class, new Pair<>("productId", String.valueOf(productId)),
                new Pair<>("periodId", String.valueOf(periodId)),
                new Pair<>("uidInfo", String.valueOf(uid)),
                new Pair<>("postion", String.valueOf(position)));
    }

    @Override
    protected String titleName() {
        return getString(R.string.join_record_lottery_code);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_look_lottery_code_layout;
    }

    @Override
    protected void readIntentData() {
        Bundle bundle = getIntent().getExtras();
        productId = Long.parseLong(getIntent().getStringExtra("productId"));
        periodId = Long.parseLong(getIntent().getStringExtra("periodId"));
        uid = Integer.parseInt(getIntent().getStringExtra("uidInfo"));
        // Read through the extras bundle instead of getStringExtra, and cast to String because
        // start stores every extra as text.
        recordIndex = Integer.parseInt((String) bundle.get("postion"));

    }

    @Override
    protected void onInitView(View contentView) {
        //===================actionbar======================
        isShowActionIcon(true, R.drawable.btn_all_home);
        //===================find view ====================
        productName = contentView.findViewById(R.id.product_name);
        productPeriod = contentView.findViewById(R.id.product_period);
        publishTime = contentView.findViewById(R.id.publish_time);
        luckyCode = contentView.findViewById(R.id.lucky_code);
        container = contentView.findViewById(R.id.container);
        codeGridView = contentView.findViewById(R.id.code_grid_view);

        //===================view============================
        loadDetail();

    }

    private void loadDetail() {
        // The request from RequestHelper.sendRequest is handed to onNewRequest in the base
        // activity. Only onSuccess adds behaviour; the other two overrides defer to the base
        // handler.
        onNewRequest(RequestHelper.sendRequest(this, LotteryDetailAction.newInstance(productId, periodId, uid), new ResponseHandler<LotteryDetailResponse>() {
            @Override
            public void onSuccess(LotteryDetailResponse response, ApiResult apiResult) {
                bindDetail(response);
            }

            @Override
            public void onResponse(LotteryDetailResponse data, ApiResult apiResult, ResultCode resultCode) {
                super.onResponse(data, apiResult, resultCode);
            }

            @Override
            public void onError(EncryptedRequest originalRequest, ApiResult result) {
                super.onError(originalRequest, result);
            }
        }));
    }

    @Override
    protected void onActionButtonClicked() {
        MainActivity.startWithTab(this, 0);
    }

    private void bindDetail(LotteryDetailResponse response) {
        productName.setText(response.productInfo.name);
        productPeriod.setText(String.valueOf(response.periodInfo.periodId));
        SimpleDateFormat timeFormat = new SimpleDateFormat(getString(R.string.text_minute_format));
        // openTime is in seconds and Date expects milliseconds, so an openTime of 1,000 becomes
        // 1,000,000 milliseconds.
        Date date = new Date(response.periodInfo.openTime * 1000L);
        // A value of zero or below shows "---" instead of a formatted time, and the lucky code
        // below follows the same rule.
        publishTime.setText(response.periodInfo.openTime > 0 ? timeFormat.format(date) : "---");
        luckyCode.setText(response.periodInfo.luckyCode > 0 ? String.valueOf(response.periodInfo.luckyCode) : "---");
        // Picks the record by the index passed to start, from this request's result for the same
        // product, period and user.
        StringListAdapter adapter = new StringListAdapter(this, response.recordsInfo.get(recordIndex).codes);
        codeGridView.setAdapter(adapter);
    }
}
