/*
 * Collects game-account delivery details for an order, including channel, account, password,
 * server, role, phone, QQ and an optional comment. The game name and order id come from string
 * extras. The channel spinner is filled from the global-data request started in onInitView. The
 * commit button validates the form and sends everything through
 * CommitShippingAction.newGameInstance. On success the activity returns orderId and a status as
 * its result.
 */
package com.elsavia.playduobao.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.address.action.CommitShippingAction;
import com.elsavia.playduobao.address.action.GlobalAction;
import com.elsavia.playduobao.address.response.GlobalResponse;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;

public class GameAddressActivity extends AbsTitleActivity {

    /**
     * Parsed from the "order_id" string extra, which both start methods write with String.valueOf.
     */
    private int orderId;
    private String gameName;

    private TextView gameView;
    private Spinner channelSpinner;
    private EditText accountInput;
    private EditText passwordInput;
    private EditText serverInput;
    private EditText roleInput;
    private EditText commentInput;
    private EditText mobileInput;
    private EditText qqInput;

    public static void start(Context context, String name, int orderId) {
        ActivityUtils.startActivity(context, GameAddressActivity.class,
                new Pair<String, String>("name", name),
                new Pair<String, String>("order_id", String.valueOf(orderId)));
    }

    public static void startForResult(Activity activity, int requestCode, String name, int orderId) {
        ActivityUtils.startForResult(activity, GameAddressActivity.class, requestCode,
                new Pair<String, String>("name", name),
                new Pair<String, String>("order_id", String.valueOf(orderId)));
    }

    @Override
    protected String titleName() {
        return getString(R.string.address_delivery);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_game_address_layout;
    }

    @Override
    protected void onInitView(View view) {
        setClickable(view, R.id.commit);

        gameView = view.findViewById(R.id.address_game);
        // This needs readIntentData to have run first, since that is where gameName is set.
        gameView.setText(gameName);
        channelSpinner = view.findViewById(R.id.address_channel);
        accountInput = view.findViewById(R.id.address_account);
        passwordInput = view.findViewById(R.id.address_password);
        serverInput = view.findViewById(R.id.address_server);
        roleInput = view.findViewById(R.id.address_role);
        commentInput = view.findViewById(R.id.address_comment);
        mobileInput = view.findViewById(R.id.address_mobile);
        qqInput = view.findViewById(R.id.address_qq);

        // The spinner stays empty until this request succeeds; no failure handler is given, so a
        // failed load leaves it empty.
        loadGlobalData();
    }

    private void loadGlobalData() {
        onNewRequest(RequestHelper.sendRequest(
                this,
                GlobalAction.newInstance(),
                new ResponseHandler<GlobalResponse>() {
                    @Override
                    public void onSuccess(GlobalResponse response, ApiResult result) {
                        // The channel names in response.game.gameChannel become the spinner items
                        // in their delivered order. Their positions are what commitGameAddress
                        // later sends.
                        final ArrayAdapter adapter = new ArrayAdapter<>(
                                GameAddressActivity.this,
                                android.R.layout.simple_spinner_item,
                                response.game.gameChannel
                        );
                        channelSpinner.setAdapter(adapter);
                    }
                }));
    }

    @Override
    protected void readIntentData() {
        gameName = getIntent().getStringExtra("name");
        orderId = Integer.parseInt(getIntent().getStringExtra("order_id"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commit:
                // The request is sent only after every check passes; a failed check has already
                // shown its toast.
                if (validateInput()) commitGameAddress();
                break;
        }
    }

    private void commitGameAddress() {
        onNewRequest(RequestHelper.sendRequest(
                this,
                CommitShippingAction.newGameInstance(
                        orderId,
                        channelSpinner.getSelectedItemPosition(),
                        serverInput.getText().toString(),
                        mobileInput.getText().toString(),
                        qqInput.getText().toString(),
                        accountInput.getText().toString(),
                        passwordInput.getText().toString(),
                        roleInput.getText().toString(),
                        commentInput.getText().toString()),
                new ResponseHandler<AbsResponse>() {
                    @Override
                    public void onSuccess(AbsResponse response, ApiResult result) {
                        ToastUtils.showToast(GameAddressActivity.this, R.string.address_shipping_commit_succeed);

                        Intent intent = new Intent();
                        intent.putExtra("orderId", orderId);
                        // This returns the same status as the address selector, Object's ordinal
                        // (1), even though the delivery is game details.
                        intent.putExtra("status", ShippingType.Object.ordinal());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onResponse(AbsResponse response, ApiResult result, ResultCode code) {
                        // Any failure shows the same generic toast; a server error text is not
                        // shown here.
                        ToastUtils.showToast(GameAddressActivity.this, R.string.address_shipping_commit_failed);
                    }
                }));
    }

    /**
     * The phone is checked first with its own message. After that, a channel must be chosen and
     * QQ, account, password, server and role must all be non-empty, while the comment may be left
     * empty.
     */
    private boolean validateInput() {
        boolean valid = false;
        if (TextUtils.isEmpty(mobileInput.getText())
                || !AddModifyAddressActivity.isValidPhone(mobileInput.getText().toString())) {
            ToastUtils.showToast(this, R.string.address_error_phone);
        } else if (channelSpinner.getSelectedItemPosition() < 0 ||
                TextUtils.isEmpty(qqInput.getText().toString()) ||
                TextUtils.isEmpty(mobileInput.getText().toString()) ||
                TextUtils.isEmpty(accountInput.getText().toString()) ||
                TextUtils.isEmpty(passwordInput.getText().toString()) ||
                TextUtils.isEmpty(serverInput.getText().toString()) ||
                TextUtils.isEmpty(roleInput.getText().toString())
                ) {
            ToastUtils.showToast(this, R.string.address_missing);
        } else valid = true;
        return valid;
    }
}
