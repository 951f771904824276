/*
 * Collects a recharge target for an order: a phone number, a QQ number or a card account, chosen
 * by the ShippingType passed as an ordinal string. The type sets the input hints, and the account
 * must be typed twice with matching text. For Phone and Card the account must also pass the
 * phone-number check. The commit sends the account with the type. On success the screen returns
 * orderId and a status that depends on the type.
 */
package com.elsavia.playduobao.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.address.action.CommitShippingAction;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;

public class RechargeAddressActivity extends AbsTitleActivity {

    /**
     * Decoded from the "shipping_type" extra by ordinal. ShippingRouter passes 3, 4 or 5 here,
     * which decode to Phone, QQ and Card.
     */
    private ShippingType shippingType;
    private int orderId;
    private EditText accountInput;
    private EditText accountConfirmInput;

    public static void start(Context context, int orderId, int type) {
        ActivityUtils.startActivity(context, RechargeAddressActivity.class,
                new Pair<String, String>("order_id", String.valueOf(orderId)),
                new Pair<String, String>("shipping_type", String.valueOf(type)));
    }

    public static void startForResult(Activity activity, int requestCode, int orderId, int type) {
        ActivityUtils.startForResult(activity, RechargeAddressActivity.class, requestCode,
                new Pair<String, String>("order_id", String.valueOf(orderId)),
                new Pair<String, String>("shipping_type", String.valueOf(type)));
    }

    @Override
    protected String titleName() {
        return getString(R.string.address_delivery);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_recharge_address_layout;
    }

    @Override
    protected void readIntentData() {
        // The ordinal indexes values() directly; for example, "4" gives QQ. A number outside 0 to
        // 5 throws ArrayIndexOutOfBoundsException.
        shippingType = ShippingType.values()[Integer.parseInt(getIntent().getStringExtra("shipping_type"))];
        orderId = Integer.parseInt(getIntent().getStringExtra("order_id"));
    }

    @Override
    protected void onInitView(View view) {
        setClickable(view, R.id.commit);
        accountInput = findViewById(R.id.account);
        accountConfirmInput = findViewById(R.id.account_confirm);

        // Phone and QQ share one pair of hints, and Card gets its own pair. Other types keep the
        // layout's default hints.
        switch (shippingType) {
            case Phone:
            case QQ:
                accountInput.setHint(R.string.address_qq_phone_hint);
                accountConfirmInput.setHint(R.string.address_qq_phone_confirm_hint);
                break;

            case Card:
                accountInput.setHint(R.string.address_card_hint);
                accountConfirmInput.setHint(R.string.address_card_confirm_hint);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commit:
                // The two entries must match exactly, and this check runs first. So for Phone and
                // Card, a mismatch is reported before the phone format is checked.
                if (!accountInput.getText().toString().equals(accountConfirmInput.getText().toString())) {
                    ToastUtils.showToast(this, R.string.address_different);
                } else if ((shippingType == ShippingType.Phone || shippingType == ShippingType.Card)
                        && !AddModifyAddressActivity.isValidPhone(accountInput.getText().toString())) {
                    ToastUtils.showToast(this, R.string.address_error_phone);
                } else {
                    commitRecharge();
                }
                break;
        }
    }

    private void commitRecharge() {
        onNewRequest(RequestHelper.sendRequest(
                this,
                CommitShippingAction.newRechargeInstance(orderId, accountInput.getText().toString(), shippingType),
                new ResponseHandler<AbsResponse>() {
                    @Override
                    public void onSuccess(AbsResponse response, ApiResult result) {
                        ToastUtils.showToast(RechargeAddressActivity.this, R.string.address_shipping_commit_succeed);

                        Intent intent = new Intent();
                        intent.putExtra("orderId", orderId);

                        // Card returns status 3; Phone and QQ return Object's ordinal, 1.
                        if (shippingType == ShippingType.Card) {
                            intent.putExtra("status", 3);
                        } else {
                            intent.putExtra("status", ShippingType.Object.ordinal());
                        }

                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onResponse(AbsResponse response, ApiResult result, ResultCode code) {
                        ToastUtils.showToast(RechargeAddressActivity.this, R.string.address_shipping_commit_failed);
                    }
                }));
    }
}
