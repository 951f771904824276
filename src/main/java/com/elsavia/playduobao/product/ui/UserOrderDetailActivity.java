/*
 * Loads one order's detail by orderId and productType and shows the section that fits the type.
 * Both values arrive as string extras and are parsed in readIntentData. onInitView looks up every
 * field view and then sends the request, and bindDetail picks a section by productType. Types 1
 * and 2 fill the address and game sections, 3 and 4 share the recharge section, and any other type
 * leaves all sections as the layout set them.
 */
package com.elsavia.playduobao.product.ui;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.EncryptedRequest;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.product.action.UserOrderDetailAction;
import com.elsavia.playduobao.product.response.UserOrderRespone;

/**
 * 订单详情界面
 */
public class UserOrderDetailActivity extends AbsTitleActivity {

    /**
     * bindDetail makes at most one of these visible and never hides any, so their starting
     * visibility comes from the layout.
     */
    private View rechargeDetailLayout;                  // 充值详情视图
    private View addressDetailLayout;                   // 现货详情视图
    private View gameOrderDetailLayout;                 // 游戏订单详情视图

    /**
     * Shared by types 3 and 4, so what it shows depends on productType.
     */
    private TextView qqOrPhoneView;                             // QQ号/手机号
    private TextView addressUserName;                           // 地址联系人
    private TextView addressPhone;                              // 地址联系电话
    private TextView address;                                   // 地址

    private TextView gameName;                                  // 游戏名
    private TextView gamePhone;                                 // 游戏绑定的手机号
    private TextView qqNumber;                                  // QQ号码
    private TextView gameChannel;                               // 渠道
    private TextView gameAccount;                               // 游戏账号
    private TextView gamePassword;                              // 游戏密码
    private TextView gameArea;                                  // 区服
    private TextView gameRole;                                  // 角色
    private TextView gameRemarks;                               // 备注

    private int productType;                            // 商品类型 1 现货 2 游戏账号 3 话费 4 Q币
    private int orderId;                                // 订单ID

    /**
     * Both values are passed as string extras; readIntentData parses them with parseInt, which
     * throws if either is missing.
     */
    public static void start(Context context, int orderId, int productType) {
        ActivityUtils.startActivity(context, UserOrderDetailActivity.class, new Pair<String, String>("orderId", String.valueOf(orderId)),
                new Pair<String, String>("productType", String.valueOf(productType)));
    }

    @Override
    protected void readIntentData() {
        productType = Integer.parseInt(getIntent().getStringExtra("productType"));
        orderId = Integer.parseInt(getIntent().getStringExtra("orderId"));
    }

    @Override
    protected String titleName() {
        return getString(R.string.win_record_order_detail);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_user_order_detail_activity;
    }

    /**
     * Every view is looked up before requestDetail, since bindDetail writes into them when the
     * reply arrives.
     */
    @Override
    protected void onInitView(View contentView) {
        rechargeDetailLayout = contentView.findViewById(R.id.recharge_detail_layout);
        addressDetailLayout = contentView.findViewById(R.id.address_detail_layout);
        gameOrderDetailLayout = contentView.findViewById(R.id.game_order_detail_layout);
        qqOrPhoneView = contentView.findViewById(R.id.qq_and_phone_number);
        addressUserName = contentView.findViewById(R.id.address_user_name);
        addressPhone = contentView.findViewById(R.id.address_phone_number);
        address = contentView.findViewById(R.id.address);
        gameName = contentView.findViewById(R.id.game_name);
        gamePhone = contentView.findViewById(R.id.game_phone_number);
        qqNumber = contentView.findViewById(R.id.qq_number);
        gameChannel = contentView.findViewById(R.id.game_channel);
        gameAccount = contentView.findViewById(R.id.game_account);
        gamePassword = contentView.findViewById(R.id.game_account_password);
        gameArea = contentView.findViewById(R.id.game_area);
        gameRole = contentView.findViewById(R.id.game_role);
        gameRemarks = contentView.findViewById(R.id.game_remarks);
        requestDetail();
    }

    private void requestDetail() {
        // Sends orderId and productType. Only onSuccess adds behaviour; the error and response
        // overrides just call the base handler.
        onNewRequest(RequestHelper.sendRequest(this, UserOrderDetailAction.newInstance(orderId, productType), new ResponseHandler<UserOrderRespone>() {
            @Override
            public void onSuccess(UserOrderRespone response, ApiResult result) {
                bindDetail(response);
            }

            @Override
            public void onError(EncryptedRequest request, ApiResult result) {
                super.onError(request, result);
            }

            @Override
            public void onResponse(UserOrderRespone response, ApiResult result, ResultCode resultCode) {
                super.onResponse(response, result, resultCode);
            }
        }));
    }

    /**
     * Each case reads userOrderShipping; only type 2 also reads userOrder, for the game name.
     */
    private void bindDetail(UserOrderRespone dataObject) {
        switch (productType) {
            case 1: // 现货
                addressDetailLayout.setVisibility(View.VISIBLE);
                addressUserName.setText(dataObject.userOrderShipping.name);
                addressPhone.setText(dataObject.userOrderShipping.mobile);
                // Joins the parts with no separator, e.g. "A", "B", "C" and "1 Road" give "ABC1
                // Road". A null part appears as the text "null".
                String addressText = dataObject.userOrderShipping.province + dataObject.userOrderShipping.city + dataObject.userOrderShipping.county + dataObject.userOrderShipping.address;
                address.setText(addressText);
                break;
            case 2: // 游戏账号
                gameOrderDetailLayout.setVisibility(View.VISIBLE);
                // The game name comes from userOrder.productName and every other game field from
                // the shipping record.
                gamePhone.setText(dataObject.userOrderShipping.mobile);
                qqNumber.setText(dataObject.userOrderShipping.qq);
                gameName.setText(dataObject.userOrder.productName);
                gameChannel.setText(dataObject.userOrderShipping.channel);
                gameAccount.setText(dataObject.userOrderShipping.account);
                gameArea.setText(dataObject.userOrderShipping.area);
                gameRole.setText(dataObject.userOrderShipping.role);
                gameRemarks.setText(dataObject.userOrderShipping.remark);
                break;
            // Types 3 and 4 reuse one section and one view: 3 shows the mobile value and 4 the qq
            // value.
            case 3: // 话费
                rechargeDetailLayout.setVisibility(View.VISIBLE);
                qqOrPhoneView.setText(dataObject.userOrderShipping.mobile);
                break;
            case 4: // Q币
                rechargeDetailLayout.setVisibility(View.VISIBLE);
                qqOrPhoneView.setText(dataObject.userOrderShipping.qq);
                break;
            // An unknown type makes no section visible and fills no view.
            default:
                break;
        }
    }

}
