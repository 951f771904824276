/*
 * Shows the detail of one lottery period for a user: product name, period, open time, lucky code,
 * total codes and one row per attend record. start passes the ids and the product name as string
 * extras, and readIntentData parses them. onInitView shows the name at once and calls loadDetail,
 * whose success handler runs bindDetail and then addRecordRows. Each row's button opens
 * LookLotteryCodeActivity with the same product, period and user ids plus the row index.
 */
package com.elsavia.playduobao.product.ui;

import android.content.Context;
import android.util.Pair;
import android.view.View;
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
import com.elsavia.playduobao.product.response.AttendRecordResponse;
import com.elsavia.playduobao.product.response.LotteryDetailResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LotteryDetailsActivity extends AbsTitleActivity {
    private long periodId;
    private long productId;
    private int infoUid;
    private TextView productName;
    private TextView productPeriod;
    private TextView publishTime;
    private TextView luckyCode;
    private TextView attendDetail;
    /**
     * Comes from the launch extras, not the response, so the name is on screen before the request
     * returns.
     */
    private String productNameExtra;
    private LinearLayout container;

    public static void start(Context context, long productId, long periodId, int infoUid, String productName) {
        ActivityUtils.startActivity(context, LotteryDetailsActivity.class, new Pair<>("productId", String.valueOf(productId)),
                new Pair<>("periodId", String.valueOf(periodId)),
                new Pair<>("infoUid", String.valueOf(infoUid)),
                new Pair<>("productName", String.valueOf(productName)));
    }

    @Override
    protected String titleName() {
        return getString(R.string.indiana_detail_title);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_indiana_detail_layout;
    }

    @Override
    protected void readIntentData() {
        periodId = Long.parseLong(getIntent().getStringExtra("periodId"));
        productId = Long.parseLong(getIntent().getStringExtra("productId"));
        infoUid = Integer.parseInt(getIntent().getStringExtra("infoUid"));
        productNameExtra = getIntent().getStringExtra("productName");
    }

    @Override
    protected void onInitView(View contentView) {
        //================actionbar===================
        isShowActionIcon(true, R.drawable.btn_all_home);
        //==============find view=========================
        productName = contentView.findViewById(R.id.product_name);
        productPeriod = contentView.findViewById(R.id.product_period);
        publishTime = contentView.findViewById(R.id.publish_time);
        luckyCode = contentView.findViewById(R.id.lucky_code);
        container = contentView.findViewById(R.id.container);
        attendDetail = contentView.findViewById(R.id.attend_detail_describe);
        //==============init view=========================
        productName.setText(productNameExtra);
        loadDetail();
    }

    private void loadDetail() {
        // Builds the same LotteryDetailAction as the lottery code screen, from product id, period
        // id and user id. Only onSuccess adds behaviour here; the other overrides defer to the
        // base handler.
        onNewRequest(RequestHelper.sendRequest(this, LotteryDetailAction.newInstance(productId, periodId, infoUid), new ResponseHandler<LotteryDetailResponse>() {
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

        productPeriod.setText(String.valueOf(response.periodInfo.periodId));
        SimpleDateFormat timeFormat = new SimpleDateFormat(getString(R.string.text_minute_format));
        Date date = new Date(response.periodInfo.openTime * 1000L);
        // openTime is in seconds. A value of zero or below shows "---", and so does a lucky code
        // of zero or below.
        publishTime.setText(response.periodInfo.openTime > 0 ? timeFormat.format(date) : "---");
        luckyCode.setText(response.periodInfo.luckyCode > 0 ? String.valueOf(response.periodInfo.luckyCode) : "---");
        // Shows the response's totalCodes count as plain text.
        attendDetail.setText(String.valueOf(response.totalCodes));
        addRecordRows(response);
    }

    /**
     * Inflates one row per entry of recordsInfo into container, in list order, and an empty list
     * adds no rows. Rows are only appended, so each call adds another full set.
     */
    private void addRecordRows(LotteryDetailResponse response) {
        List<AttendRecordResponse> recordsInfo = response.recordsInfo;
        for (int i = 0; i < recordsInfo.size(); i++) {
            View childView = getLayoutInflater().inflate(R.layout.item_record_list_item, null);
            TextView dateTV = childView.findViewById(R.id.date_tv);
            TextView attendTV = childView.findViewById(R.id.attend_tv);
            TextView lookCodeBtn = childView.findViewById(R.id.look_code_btn);
            // The tag holds the row index, which the click listener reads back and passes as the
            // position. LookLotteryCodeActivity uses it to pick the same entry from its own
            // recordsInfo, so the third row passes 2.
            lookCodeBtn.setTag(i);
            lookCodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    LookLotteryCodeActivity.start(LotteryDetailsActivity.this, productId, periodId, infoUid, position);
                }
            });

            // Uses the millisecond format resource, unlike the minute format used for the open
            // time.
            SimpleDateFormat timeFormat = new SimpleDateFormat(getString(R.string.text_millisecond_format));
            // Seconds scaled to milliseconds, e.g. 2.5 becomes 2500.
            dateTV.setText(timeFormat.format(new Date((long) (1000 * recordsInfo.get(i).buyTimestamp))));
            attendTV.setText(String.valueOf(recordsInfo.get(i).joins));
            // Only the last row hides its divider line, so a list of three rows shows dividers
            // under the first two.
            if (i == recordsInfo.size() - 1) {
                childView.findViewById(R.id.line).setVisibility(View.GONE);
            }
            container.addView(childView);
        }
    }
}
