/*
 * Renders one row of a latest-results list and switches it between three panels using status and
 * openStatus: a running countdown, the winner details or a lottery error. inflate stores the
 * context and caches every child view, then bind casts the data to NewestRespone and bindNewest
 * fills the row. When a countdown ends, it requests the product detail, parses it into the same
 * NewestRespone, tells the adapter to redraw and drops the countdown view. unbind detaches the
 * countdown view and hides every panel so the row can be reused.
 */
package com.elsavia.playduobao.product.item;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.image.ImageUrlHelper;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.product.action.ProductDetailAction;
import com.elsavia.playduobao.product.adapter.NewestPublishAdapter;
import com.elsavia.playduobao.product.response.NewestRespone;
import com.elsavia.playduobao.product.response.ProductDetailRespone;
import com.elsavia.playduobao.product.ui.ProductDetailsActivity;
import com.elsavia.playduobao.view.countDownTimerView.CountdownView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 最新揭晓
 */

public class NewestPublishItemController implements ListItemController {
    private SmartImageView imageView;
    private TextView titleView;
    private TextView periodView;
    private ViewGroup countDownLayout;
    private TextView winnerView;
    private TextView luckyCodeView;
    private TextView buyCountView;
    private TextView publishTimeView;
    private View drawingLayout;
    private View drawnLayout;
    private View lotteryErrorLayout;
    private View itemView;
    private View upLayout;
    /**
     * Notified after a finished countdown has refreshed its data item, so the list redraws with
     * the new status.
     */
    private NewestPublishAdapter adapter;
    /**
     * Set in inflate and used by unbind and ProductClickListener, so inflate must run before
     * either of them.
     */
    private Context context;

    public NewestPublishItemController(NewestPublishAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void bind(Context context, Object data, View view) {
        bindNewest(context, (NewestRespone) data, view);
    }

    @Override
    public View inflate(Context context) {
        this.context = context;
        itemView = LayoutInflater.from(context).inflate(R.layout.item_newest_publish_list, null);
        imageView = itemView.findViewById(R.id.product_image);
        titleView = itemView.findViewById(R.id.product_title);
        periodView = itemView.findViewById(R.id.product_period);
        countDownLayout = itemView.findViewById(R.id.count_down_layout);
        winnerView = itemView.findViewById(R.id.winner);
        luckyCodeView = itemView.findViewById(R.id.lucky_code);
        buyCountView = itemView.findViewById(R.id.buy_count);
        publishTimeView = itemView.findViewById(R.id.publish_time);
        drawingLayout = itemView.findViewById(R.id.drawing_layout);
        drawnLayout = itemView.findViewById(R.id.drawed_layout);
        lotteryErrorLayout = itemView.findViewById(R.id.lottery_error_layout);
        upLayout = itemView.findViewById(R.id.up_layout);
        return itemView;
    }

    public void bindNewest(final Context context, final NewestRespone newest, View view) {
        imageView.setImageUrl(ImageUrlHelper.appendQuarterWidthSuffix(context, newest.product.coverImg));
        titleView.setText(newest.product.name);
        periodView.setText(String.valueOf(newest.periodId));
        // status 1 with openStatus 2 shows the countdown, status 2 shows the winner, and status 1
        // with openStatus 3 shows the error panel; any other pair leaves every panel as unbind set
        // it.
        if (newest.status == 1 && newest.openStatus == 2) {
            drawingLayout.setVisibility(View.VISIBLE);
            // The end listener is attached only once per countdown view, so rebinding a recycled
            // row does not queue a second detail request.
            if (newest.countdownView != null && newest.countdownView.getCountDownEndListener() == null) {
                newest.countdownView.setOnCountdownEndListener(new CountdownView.CountdownEndListener() {
                    @Override
                    public void onCountdownEnd(CountdownView cv) {
                        // Once the countdown finishes, fetches the current detail for this product
                        // and period.
                        RequestHelper.sendRequest(context, ProductDetailAction.newInstance(newest.productId, newest.periodId), new ResponseHandler<ProductDetailRespone>() {
                            @Override
                            public void onSuccess(ProductDetailRespone respone, ApiResult result) {
                                // Updates the same NewestRespone in place, then
                                // notifyDataSetChanged redraws the list so the next bind reads the
                                // new status.
                                newest.onParse(respone);
                                adapter.notifyDataSetChanged();
                                // With the view nulled, later binds skip starting it and adding it
                                // to the row.
                                newest.countdownView = null;
                            }
                        });
                    }
                });
            }
            // start is called on every bind of this row for as long as the view exists.
            if (newest.countdownView != null) {
                newest.countdownView.start();
            }
            if (newest.countdownView != null) {
                // A view that still has a parent throws when added, so unbind must remove it from
                // this container before the next bind adds it again.
                countDownLayout.addView(newest.countdownView);
            }
        } else if (newest.status == 2) {
            showWinner(context, newest);
        } else if (newest.status == 1 && newest.openStatus == 3) {
            showLotteryError();
        }
        // Both the upper area and the title open the product details for this product and period.
        upLayout.setOnClickListener(new ProductClickListener(newest.productId, newest.periodId));
        titleView.setOnClickListener(new ProductClickListener(newest.productId, newest.periodId));
    }

    private void showLotteryError() {
        drawingLayout.setVisibility(View.GONE);
        drawnLayout.setVisibility(View.GONE);
        lotteryErrorLayout.setVisibility(View.VISIBLE);
    }

    private void showWinner(Context context, NewestRespone respone) {
        drawingLayout.setVisibility(View.GONE);
        lotteryErrorLayout.setVisibility(View.GONE);
        drawnLayout.setVisibility(View.VISIBLE);
        winnerView.setText(respone.luckyNickname);
        luckyCodeView.setText(String.valueOf(respone.luckyCode));
        buyCountView.setText(String.valueOf(respone.luckyJoins));
        // The pattern comes from a string resource and is applied with the default locale and time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.text_time_month_format));
        // openTime is in seconds, and the long multiply avoids int overflow, e.g. 1500000000
        // becomes 1500000000000 ms.
        Date date = new Date(respone.openTime * 1000L);
        publishTimeView.setText(format.format(date));
    }

    @Override
    public void unbind(Context context, View view) {
        countDownLayout.removeAllViews();
        // Loads the placeholder with the context saved in inflate rather than the parameter.
        imageView.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.image_loading));
        // The title listener is left in place, and bindNewest replaces it on the next bind.
        upLayout.setOnClickListener(null);
        drawingLayout.setVisibility(View.GONE);
        drawnLayout.setVisibility(View.GONE);
        lotteryErrorLayout.setVisibility(View.GONE);
    }

    public class ProductClickListener implements View.OnClickListener {
        /**
         * Ids captured at bind time; the click uses the controller's stored context to start the
         * details screen.
         */
        private long productId;
        private long periodId;

        public ProductClickListener(long productId, long periodId) {
            this.productId = productId;
            this.periodId = periodId;
        }

        @Override
        public void onClick(View view) {
            ProductDetailsActivity.start(context, productId, periodId);
        }
    }
}
