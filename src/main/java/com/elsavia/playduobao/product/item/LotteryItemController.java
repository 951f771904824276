/*
 * Fills one row of a period list from a PeriodInfoResponse by making one of three layouts visible:
 * status 1 with openStatus 3 shows the fault layout, any other status 1 shows the not-win layout,
 * status 2 shows the win layout with the winner's details, and any other status shows none.
 * bindPeriod only ever sets layouts VISIBLE, so unbind must hide all three before a row is reused,
 * or an earlier row's layout stays on screen. A row tap opens product details for the product and
 * period, and an avatar tap starts UserInfoActivity with luckyUid.
 */
package com.elsavia.playduobao.product.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.CircleImageView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.personal.UserInfoActivity;
import com.elsavia.playduobao.product.response.PeriodInfoResponse;
import com.elsavia.playduobao.product.ui.ProductDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LotteryItemController implements ListItemController {

    private View notWinLayout;
    private View lotteryFaultLayout;
    private View winLayout;

    private TextView productPeriodValue;
    private TextView productPeriodErrorValue;

    private CircleImageView avatar;
    private TextView productPeriod;
    private TextView productNotWinDescribe;
    private TextView productPeriodWinValue;
    private TextView publishTime;
    private TextView winnerName;
    private TextView winnerAddress;
    private TextView winnerId;
    private TextView winCode;
    private TextView attendNums;

    @Override
    public void bind(Context context, Object data, View convertView) {
        // Throws ClassCastException if data is not a PeriodInfoResponse.
        bindPeriod(context, (PeriodInfoResponse) data, convertView);
    }

    @Override
    public View inflate(Context context) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_to_the_lottery_layout, null);
        notWinLayout = itemView.findViewById(R.id.not_win_layout);
        lotteryFaultLayout = itemView.findViewById(R.id.lottery_fault_layout);
        winLayout = itemView.findViewById(R.id.win_layout);

        productPeriodValue = itemView.findViewById(R.id.product_period_value);
        productPeriodErrorValue = itemView.findViewById(R.id.product_period_error_value);

        avatar = itemView.findViewById(R.id.avatar);
        productPeriod = itemView.findViewById(R.id.product_period);
        productNotWinDescribe = itemView.findViewById(R.id.product_not_win_describe);
        productPeriodWinValue = itemView.findViewById(R.id.product_period_win_value);
        publishTime = itemView.findViewById(R.id.publish_time);
        winnerName = itemView.findViewById(R.id.winner_name);
        winnerAddress = itemView.findViewById(R.id.winner_address);
        winnerId = itemView.findViewById(R.id.winner_id);
        winCode = itemView.findViewById(R.id.win_code);
        attendNums = itemView.findViewById(R.id.attend_nums);
        return itemView;
    }

    public void bindPeriod(final Context context, final PeriodInfoResponse info, View convertView) {

        int status = info.status;
        int openStatus = info.openStatus;

        // For example, status 1 with openStatus 3 shows only the fault layout with its period id,
        // while status 1 with openStatus 2 shows the not-win layout instead.
        if (status == 1) {
            if (openStatus == 3) {
                lotteryFaultLayout.setVisibility(View.VISIBLE);
                productPeriodErrorValue.setText(String.valueOf(info.periodId));
            } else {
                notWinLayout.setVisibility(View.VISIBLE);
                productPeriodValue.setText(String.valueOf(info.periodId));
            }
        } else if (status == 2) {
            winLayout.setVisibility(View.VISIBLE);

            productPeriodWinValue.setText(String.valueOf(info.periodId));

            // The pattern comes from a string resource, and a new formatter is built on every bind
            // using the default locale.
            SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.text_time_format));
            // openTime is in seconds; multiplying by 1000L gives milliseconds in long arithmetic,
            // so 1500000000 becomes 1500000000000.
            String openTime = format.format(new Date(info.openTime * 1000L));

            publishTime.setText(openTime);
            winnerName.setText(String.valueOf(info.luckyNickname));
            winnerAddress.setText(context.getString(R.string.left_brackets) + info.luckyIPAddress + context.getString(R.string.right_brackets));
            winnerId.setText(String.valueOf(info.luckyUid));
            winCode.setText(String.valueOf(info.luckyCode));
            attendNums.setText(String.valueOf(info.luckyJoins));

            avatar.setImageUrl(info.luckyAvatar);

        }

        // Set for every status, not only when a winner is shown, so a tap always opens
        // UserInfoActivity with whatever luckyUid holds.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.start(context, info.luckyUid);
            }
        });

        // A new listener per bind carries this row's product and period ids, replacing the
        // previous row's.
        convertView.setOnClickListener(new ProductDetailClickListener(context, info.productId, info.periodId));

    }

    @Override
    public void unbind(Context context, View convertView) {
        // Only visibility is reset; texts, the avatar image and the listeners stay until a later
        // bind overwrites them.
        notWinLayout.setVisibility(View.GONE);
        lotteryFaultLayout.setVisibility(View.GONE);
        winLayout.setVisibility(View.GONE);
    }

    /**
     * Holds a context and both ids so a tap opens ProductDetailsActivity for that exact period,
     * unlike the product-only start in CommonProductItemController.
     */
    public class ProductDetailClickListener implements View.OnClickListener {

        private Context context;

        private long productId;
        private long periodId;

        public ProductDetailClickListener(Context context, long productId, long periodId) {
            this.productId = productId;
            this.periodId = periodId;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            ProductDetailsActivity.start(context, productId, periodId);
        }
    }

}
