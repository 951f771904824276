/*
 * Renders one row of a win-record list and wires its buttons to the follow-up screens. As a
 * ListItemController it is driven in order: inflate caches the child views and the context field,
 * bind casts the item to WinRespone and fills the row, and unbind hides the buttons and drops
 * listeners before the view is reused. In list type 0, setActionButtons picks labels and targets
 * from the order status and share state; other list types hide the button row. Button handlers
 * capture the bound WinRespone, while product clicks read the productId and periodId fields, which
 * hold whatever the latest bind stored.
 */
package com.elsavia.playduobao.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.address.ShippingRouter;
import com.elsavia.playduobao.address.ShippingType;
import com.elsavia.playduobao.common.WebViewActivity;
import com.elsavia.playduobao.common.dialog.ConfirmDialog;
import com.elsavia.playduobao.image.ImageUrlHelper;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.personal.respone.WinRespone;
import com.elsavia.playduobao.product.ui.ProductDetailsActivity;
import com.elsavia.playduobao.product.ui.QueryKaMiActivity;
import com.elsavia.playduobao.product.ui.UserOrderDetailActivity;
import com.elsavia.playduobao.shareorder.CommitShowOffActivity;
import com.elsavia.playduobao.shareorder.ShareOrderDetailActivity;
import com.elsavia.playduobao.shareorder.action.RejectDetailAction;
import com.elsavia.playduobao.shareorder.response.RejectDetailRespone;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WinRecordItem implements OnClickListener, ListItemController {
    private Context context;
    private Activity activity;
    /**
     * productId and periodId are copied in bindData so the shared onClick handler can open the
     * product page for the row currently bound.
     */
    private long productId;
    private long periodId;
    private SmartImageView productImage;
    private TextView productTitle;
    private TextView period;
    private TextView luckyCode;
    private TextView publishTime;
    private View threeButtonLayout;
    public TextView firstButton;
    private TextView secondButton;
    private TextView thirdButton;
    private View shareIndicator1;
    private View shareIndicator2;
    private ImageView statusTag;
    private int status;
    private int shareState;
    private int shippingType;
    /**
     * Set once in the constructor: 0 shows the status-specific action buttons, and any other value
     * hides the whole button row.
     */
    private int listType;

    /**
     * The activity is kept apart from the context because the share screen and the address flow
     * are launched from it, the address flow for a result.
     */
    public WinRecordItem(Activity activity, int type){
        this.activity = activity;
        this.listType = type;
    }
    /**
     * Must run before bind: it stores the context later used by openOrderDetail, openCardCode and
     * retryShowOrder, and it fills every view field the other methods dereference. The layout is
     * inflated with a null parent, so the XML root's layout params are not resolved against a
     * parent here.
     */
    @Override
    public View inflate(Context context) {
        this.context = context;
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_win_record_layout, null);
        threeButtonLayout = convertView.findViewById(R.id.three_btn_layout);
        productImage = convertView.findViewById(R.id.product_image);
        statusTag = convertView.findViewById(R.id.status_tag);
        productTitle = convertView.findViewById(R.id.product_title);
        period = convertView.findViewById(R.id.period);
        luckyCode = convertView.findViewById(R.id.lucky_code);
        publishTime = convertView.findViewById(R.id.publish_time);
        firstButton = convertView.findViewById(R.id.first_btn);
        secondButton = convertView.findViewById(R.id.second_btn);
        thirdButton = convertView.findViewById(R.id.third_btn);
        shareIndicator1 = convertView.findViewById(R.id.share_order_indicator_1);
        shareIndicator2 = convertView.findViewById(R.id.share_order_indicator_2);
        return convertView;
    }

    /**
     * The cast is unchecked, so the list must feed only WinRespone items to this controller; any
     * other type throws ClassCastException.
     */
    @Override
    public void bind(Context context, Object item, View convertView) {
        bindData(context, (WinRespone) item, convertView);
    }

    /**
     * Identifiers are copied to fields before any listener is attached, so onClick and
     * retryShowOrder see this row's values.
     */
    public void bindData(Context context, final WinRespone winRespone, View convertView) {
        status = winRespone.status;
        shareState = winRespone.isShare;
        shippingType = winRespone.shippingTypeId;
        productId = winRespone.productId;
        periodId = winRespone.periodId;
        productImage.setImageUrl(ImageUrlHelper.appendQuarterWidthSuffix(context,winRespone.coverImg));
        productTitle.setText(winRespone.productName);
        period.setText(String.valueOf(winRespone.periodId));
        luckyCode.setText(String.valueOf(winRespone.period.luckyCode));
        SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.text_time_format));
        // openTime is treated as seconds and converted to milliseconds; the long literal 1000L
        // keeps the product in long arithmetic, e.g. 1,600,000,000 s becomes 1,600,000,000,000 ms,
        // where an int product would overflow.
        Date date = new Date(winRespone.period.openTime * 1000L);
        publishTime.setText(format.format(date));
        // The color is reset on every bind because some share branches switch it to head_bg_color,
        // and a recycled row would otherwise keep that color.
        secondButton.setTextColor(context.getResources().getColor(R.color.text_primary_color));
        if(listType == 0) {
            setActionButtons(context, winRespone);
        }else{
            threeButtonLayout.setVisibility(View.GONE);
        }
        // Both views share this object as listener; onClick tells them apart by view id.
        productImage.setOnClickListener(this);
        productTitle.setOnClickListener(this);
    }

    /**
     * Shows only the buttons a state needs and relies on unbind having hidden all three
     * beforehand; a status outside 0 to 3, or status 3 with isShare below -1, changes no button.
     * Each anonymous listener captures winRespone, so it acts on this row even after the fields
     * are overwritten by a later bind.
     */
    private void setActionButtons(final Context context, final WinRespone winRespone){
        // Both indicators are hidden first because only the rejected-share branches turn one on,
        // and a recycled row may still be showing it.
        shareIndicator1.setVisibility(View.GONE);
        shareIndicator2.setVisibility(View.GONE);
        // Status 0 (no address yet) offers only the address form, and status 1 (not shipped)
        // offers only order details; both use the not-sent icon.
        if(winRespone.status == 0){//未填写地址
            firstButton.setVisibility(View.VISIBLE);
            statusTag.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_logistics_not_sent));
            firstButton.setText(context.getString(R.string.win_record_write_address));
            firstButton.setOnClickListener(new WriteAddressListener(context, winRespone));
        }else if(winRespone.status == 1){//未发货
            firstButton.setVisibility(View.VISIBLE);
            statusTag.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_logistics_not_sent));
            firstButton.setText(context.getString(R.string.win_record_order_detail));
            firstButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOrderDetail(winRespone.orderId, winRespone.shippingTypeId);
                }
            });
        }else if(winRespone.status == 2){//已发货
            firstButton.setVisibility(View.VISIBLE);
            secondButton.setVisibility(View.VISIBLE);
            statusTag.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_logistics_sent));
            firstButton.setText(context.getString(R.string.win_record_order_detail));
            secondButton.setText(context.getString(R.string.win_record_see_logistics));
            firstButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOrderDetail(winRespone.orderId, winRespone.shippingTypeId);
                }
            });
            secondButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens expressUrl in the in-app web view, titled with the same label as the
                    // button.
                    WebViewActivity.start(context, context.getString(R.string.win_record_see_logistics), winRespone.expressUrl);
                }
            });
        }else if(winRespone.status == 3){//已签收
            statusTag.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_logistics_sign_in));
            // A positive isShare serves as the share-order id passed to ShareOrderDetailActivity;
            // -1 means the share was rejected, and 0 means it is still pending.
            if(winRespone.isShare > 0){//已晒单
                // shippingTypeId is compared with the Card constant's ordinal, so reordering
                // ShippingType would change which rows count as card goods. Card goods put the
                // share action first and the card code second; other goods put order details
                // first.
                if(winRespone.shippingTypeId == ShippingType.Card.ordinal()){//虚拟物品
                    firstButton.setVisibility(View.VISIBLE);
                    secondButton.setVisibility(View.VISIBLE);
                    firstButton.setText(context.getString(R.string.win_record_see_show_order));
                    secondButton.setText(context.getString(R.string.win_record_see_card_code));
                    firstButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareOrderDetailActivity.start(context, winRespone.isShare);
                        }
                    });
                    secondButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCardCode(winRespone.productId, winRespone.periodId);
                        }
                    });
                }else{//非虚拟物品
                    firstButton.setVisibility(View.VISIBLE);
                    secondButton.setVisibility(View.VISIBLE);
                    firstButton.setText(context.getString(R.string.win_record_order_detail));
                    secondButton.setText(context.getString(R.string.win_record_see_show_order));
                    firstButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openOrderDetail(winRespone.orderId, winRespone.shippingTypeId);
                        }
                    });
                    secondButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareOrderDetailActivity.start(context, winRespone.isShare);
                        }
                    });
                }
            }else if(winRespone.isShare == -1){//晒单被驳回
                if(winRespone.shippingTypeId == ShippingType.Card.ordinal()){//虚拟物品
                    firstButton.setVisibility(View.VISIBLE);
                    // In the card layout the retry action is on the first button, so
                    // shareIndicator1 marks it.
                    shareIndicator1.setVisibility(View.VISIBLE);
                    secondButton.setVisibility(View.VISIBLE);
                    firstButton.setText(context.getString(R.string.win_record_retry_show_order));
                    // Highlights the card-code button; bindData resets this color on the next
                    // bind.
                    secondButton.setTextColor(context.getResources().getColor(R.color.head_bg_color));
                    secondButton.setText(context.getString(R.string.win_record_see_card_code));
                    firstButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            retryShowOrder(winRespone);
                        }
                    });
                    secondButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCardCode(winRespone.productId, winRespone.periodId);
                        }
                    });
                }else{//非虚拟物品
                    firstButton.setVisibility(View.VISIBLE);
                    secondButton.setVisibility(View.VISIBLE);
                    // For non-card goods the retry action is on the second button, so
                    // shareIndicator2 marks that one instead.
                    shareIndicator2.setVisibility(View.VISIBLE);
                    firstButton.setText(context.getString(R.string.win_record_order_detail));
                    secondButton.setText(context.getString(R.string.win_record_retry_show_order));
                    firstButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openOrderDetail(winRespone.orderId, winRespone.shippingTypeId);
                        }
                    });
                    secondButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            retryShowOrder(winRespone);
                        }
                    });
                }
            }else if(winRespone.isShare == 0){//待晒单
                // Pending shares mirror the shared branch, but open the share-submission screen
                // instead of the share detail.
                if(winRespone.shippingTypeId == ShippingType.Card.ordinal()){//虚拟物品
                    firstButton.setVisibility(View.VISIBLE);
                    secondButton.setVisibility(View.VISIBLE);
                    firstButton.setText(context.getString(R.string.win_record_show_order));
                    secondButton.setText(context.getString(R.string.win_record_see_card_code));
                    secondButton.setTextColor(context.getResources().getColor(R.color.head_bg_color));
                    firstButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Started from the activity rather than the context, with this row's
                            // order, product and period ids.
                            CommitShowOffActivity.start(activity, 2, winRespone.orderId, winRespone.productId, winRespone.periodId);
                        }
                    });
                    secondButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCardCode(winRespone.productId, winRespone.periodId);
                        }
                    });
                }else{//非虚拟物品
                    firstButton.setVisibility(View.VISIBLE);
                    secondButton.setVisibility(View.VISIBLE);
                    firstButton.setText(context.getString(R.string.win_record_order_detail));
                    secondButton.setText(context.getString(R.string.win_record_show_order));
                    firstButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openOrderDetail(winRespone.orderId, winRespone.shippingTypeId);
                        }
                    });
                    secondButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommitShowOffActivity.start(activity, 2, winRespone.orderId, winRespone.productId, winRespone.periodId);
                        }
                    });
                }
            }
        }
    }

    /**
     * Requests the rejection details using the row's productId and the periodId field set by
     * bindData. On success it builds a ConfirmDialog titled with the retry label and carrying the
     * server's message, and confirming reopens the share-submission screen and then dismisses the
     * dialog. No failure callback is overridden here, so a failed request leaves the row
     * unchanged.
     */
    private void retryShowOrder(final WinRespone winRespone){
        RequestHelper.sendRequest(context, RejectDetailAction.newInstance(winRespone.productId, periodId), new ResponseHandler<RejectDetailRespone>(){
            @Override
            public void onSuccess(RejectDetailRespone respone, ApiResult result) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(context, context.getString(R.string.win_record_retry_show_order),
                        respone.message);
                confirmDialog.setConfirmListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommitShowOffActivity.start(activity, 2, winRespone.orderId, winRespone.productId, winRespone.periodId);
                        confirmDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Returns the row to a neutral state before reuse: the loading placeholder replaces the
     * previous cover, all three buttons are hidden, and every listener is cleared so a recycled
     * view can't trigger actions captured for an earlier WinRespone.
     */
    @Override
    public void unbind(Context context, View convertView) {
        productImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_loading));
        firstButton.setVisibility(View.GONE);
        secondButton.setVisibility(View.GONE);
        thirdButton.setVisibility(View.GONE);
        productImage.setOnClickListener(null);
        productTitle.setOnClickListener(null);
        firstButton.setOnClickListener(null);
        secondButton.setOnClickListener(null);
        thirdButton.setOnClickListener(null);
    }

    /**
     * The title and the image both open product details with the ids stored by bindData; any other
     * id is ignored, because the buttons have their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.product_title:
                ProductDetailsActivity.start(context, productId, periodId);
                break;
            case R.id.product_image:
                ProductDetailsActivity.start(context, productId,periodId);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the context stored by inflate, not the one passed to bind.
     */
    private void openOrderDetail(int orderId, int shippingTypeId){
        UserOrderDetailActivity.start(context, orderId, shippingTypeId);
    }

    private void openCardCode(long productId, long periodId){
        QueryKaMiActivity.start(context, productId, periodId);
    }

    /**
     * Launches the shipping-address flow chosen by shippingTypeId for a result from the outer
     * activity, passing the captured row's product name and order id.
     */
    private class WriteAddressListener implements OnClickListener{

        private Context context;
        private WinRespone winRespone;

        public WriteAddressListener(Context context, WinRespone winRespone){
            this.context = context;
            this.winRespone = winRespone;
        }

        @Override
        public void onClick(View v) {
            ShippingRouter.startByTypeForResult(activity, 1, winRespone.productName, winRespone.orderId, winRespone.shippingTypeId);
        }
    }
}
