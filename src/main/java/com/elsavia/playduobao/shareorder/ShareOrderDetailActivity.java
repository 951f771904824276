/*
 * Shows one share post. The share id comes from the intent; the detail is fetched on start and
 * again on each pull-to-refresh. bindDetail fills the text fields, the two formatted times, the
 * verified icon and the image list, and keeps the ids needed later. Tapping the product title
 * opens product details and tapping the winner opens their profile, both with those kept ids. The
 * share icon does nothing until a response has been bound.
 */
package com.elsavia.playduobao.shareorder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;
import cn.bd.aide.lib.view.pulltoreflash.PullToRefreshBase;
import cn.bd.aide.lib.view.pulltoreflash.PullToRefreshScrollView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.EncryptedRequest;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.common.share.SharePopupWindow;
import com.elsavia.playduobao.image.ImageUrlHelper;
import com.elsavia.playduobao.personal.UserInfoActivity;
import com.elsavia.playduobao.product.ui.ProductDetailsActivity;
import com.elsavia.playduobao.shareorder.action.ShareDetailAction;
import com.elsavia.playduobao.shareorder.response.ShareOrderDetailResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareOrderDetailActivity extends AbsTitleActivity {
    private TextView titleView;
    private TextView dateView;
    private TextView publishTimeView;
    private TextView productTitleView;
    private TextView periodView;
    private TextView currentTakeView;
    private TextView luckyCodeView;
    private TextView winnerView;
    private TextView contentView;
    private ImageView verifyIcon;


    private LinearLayout imageListLayout;

    private View rootView;
    private PullToRefreshScrollView refreshScrollView;

    /**
     * Parsed from the "shareId" string extra in readIntentData.
     */
    private int shareId;
    private String url;
    /**
     * productId, periodId, uid and url are filled by bindDetail and stay at their defaults before
     * the first successful load.
     */
    private long productId;
    private long periodId;
    private int uid;
    /**
     * Stays null until the first success; onActionButtonClicked checks it to tell whether data is
     * loaded.
     */
    private ShareOrderDetailResponse response;


    public static void start(Context context, int shareId) {
        ActivityUtils.startActivity(context, ShareOrderDetailActivity.class, new Pair<>("shareId", String.valueOf(shareId)));
    }

    @Override
    protected void readIntentData() {
        shareId = Integer.parseInt(getIntent().getStringExtra("shareId"));
    }

    @Override
    protected String titleName() {
        return getString(R.string.share_order_detail_title);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_share_order_detail_layout;
    }

    @Override
    protected void onInitView(View rootView) {
        this.rootView = rootView;
        isShowActionIcon(true, ContextCompat.getDrawable(this, R.drawable.btn_all_share));
        titleView = rootView.findViewById(R.id.content_title);
        dateView = rootView.findViewById(R.id.date_tv);
        publishTimeView = rootView.findViewById(R.id.publish_time);
        productTitleView = rootView.findViewById(R.id.product_title);
        periodView = rootView.findViewById(R.id.period);
        currentTakeView = rootView.findViewById(R.id.current_take);
        luckyCodeView = rootView.findViewById(R.id.lucky_code);
        winnerView = rootView.findViewById(R.id.winner);
        contentView = rootView.findViewById(R.id.content);
        verifyIcon = rootView.findViewById(R.id.share_verify_iv);

        imageListLayout = rootView.findViewById(R.id.image_list_layout);
        refreshScrollView = rootView.findViewById(R.id.pull_scroll_view);
        // Pulling the scroll view fetches the detail again; the callbacks end the spinner.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadDetail();
            }
        });

        loadDetail();
        // Makes both views route their taps to onClick below.
        setClickable(this, R.id.product_title, R.id.winner);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.product_title:
                // Uses the ids kept by the last bindDetail.
                ProductDetailsActivity.start(this, productId, periodId);
                break;
            case R.id.winner:
                UserInfoActivity.start(this, uid);
                break;
        }
    }

    private void loadDetail() {
        // Each request is handed to onNewRequest. Both the success path and the result-code path
        // call onRefreshComplete, so a finished pull-to-refresh stops in either case.
        onNewRequest(RequestHelper.sendRequest(this, ShareDetailAction.newInstance(shareId), new ResponseHandler<ShareOrderDetailResponse>() {
            @Override
            public void onSuccess(ShareOrderDetailResponse response, ApiResult result) {
                refreshScrollView.onRefreshComplete();
                bindDetail(response);
            }

            @Override
            public void onResponse(ShareOrderDetailResponse response, ApiResult result, ResultCode code) {
                refreshScrollView.onRefreshComplete();
                super.onResponse(response, result, code);
            }

            @Override
            public void onError(EncryptedRequest request, ApiResult result) {
                super.onError(request, result);
            }
        }));
    }

    private void bindDetail(ShareOrderDetailResponse response) {
        this.response = response;
        productId = response.share.productId;
        periodId = response.share.periodId;
        uid = response.share.uid;
        url = response.url;
        titleView.setText(response.share.title);
        productTitleView.setText(response.share.productName);
        periodView.setText(String.valueOf(response.share.periodId));
        currentTakeView.setText(String.valueOf(response.period.luckyJoins));
        luckyCodeView.setText(String.valueOf(response.period.luckyCode));
        winnerView.setText(response.share.nickname);
        // The content is prefixed with the two_blanckets resource string.
        contentView.setText(getString(R.string.two_blanckets) + response.share.content);

        // The pattern comes from resources. The server times are in seconds, so they are
        // multiplied by 1000 for Date: 1500000000 s becomes 1500000000000 ms.
        SimpleDateFormat format = new SimpleDateFormat(getString(R.string.text_time_format));
        Date date = new Date(response.share.authTime * 1000L);
        dateView.setText(format.format(date));
        Date openDate = new Date(response.period.openTime * 1000L);
        publishTimeView.setText(format.format(openDate));

        // Status 1 shows the verified icon; any other value leaves its visibility as it was.
        if (response.share.status == 1) {
            /** 认证 */
            verifyIcon.setVisibility(View.VISIBLE);
        }

        // Clearing first keeps a refresh from stacking a second copy of the images.
        imageListLayout.removeAllViews();
        for (int i = 0; i < response.share.images.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_share_order_detail_image_list, null);
            SmartImageView smartImageView = view.findViewById(R.id.win_image);
            // Each image URL goes through ImageUrlHelper.appendScreenWidthSuffix before it is
            // loaded.
            smartImageView.setImageUrl(ImageUrlHelper.appendScreenWidthSuffix(this, response.share.images.get(i)));
            imageListLayout.addView(view);
        }
    }

    @Override
    protected void onActionButtonClicked() {
        // Taps before the first load are ignored. The share text is built from the share_show_off
        // string with the period's luckyJoins.
        if (response != null) {
            new SharePopupWindow(this).show(rootView, getString(R.string.app_name), url,
                    getString(R.string.share_show_off, response.period.luckyJoins));
        }
    }
}
