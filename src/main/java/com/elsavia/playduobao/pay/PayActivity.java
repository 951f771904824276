package com.elsavia.playduobao.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.playduobao.AppContext;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.account.AccountToken;
import com.elsavia.playduobao.cart.store.CartManager;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.EncryptedRequest;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.pay.action.PaySubmitAction;
import com.elsavia.playduobao.pay.adapter.PayListAdapter;
import com.elsavia.playduobao.pay.response.PaySubmitResponse;
import com.elsavia.playduobao.redpacket.PayRedPacketListActivity;
import com.elsavia.playduobao.redpacket.response.RedPacketResponse;

import java.util.List;

/**
 * Pays the order the cart just submitted (CartSubmitOrderAction): its rows, the coin balance and a
 * red packet, preset from AppContext.getRedPacket() and changed through PayRedPacketListActivity.
 * Submit pays with coins (PaySubmitAction 3006). A paid order opens PayResultActivity and empties
 * the cart; an order the balance does not cover goes to the pay web page the reply names.
 */
public class PayActivity extends AbsTitleActivity {

	private static final int REQUEST_RED_PACKET = 1;

	private TextView totalText, balanceText, redPacketText, needText;
	private Button submitButton;

	/** The order's coins: the summed quantity of the cart rows. */
	private int total;
	/** The chosen red packet; -1 for none. */
	private int redPacketId = -1;
	private int redPacketMoney;
	private String redPacketName;

	public static void startActivity(Activity activity) {
		ActivityUtils.startActivity(activity, PayActivity.class);
	}

	@Override
	protected String titleName() {
		return getString(R.string.text_pay_title);
	}

	@Override
	protected int resContentViewId() {
		return R.layout.activity_pay_layout;
	}

	@Override
	protected void onInitView(View view) {
		ListView listView = view.findViewById(R.id.lv_list);
		totalText = view.findViewById(R.id.tv_total);
		balanceText = view.findViewById(R.id.tv_balance);
		redPacketText = view.findViewById(R.id.tv_redpacket);
		needText = view.findViewById(R.id.tv_need);
		submitButton = view.findViewById(R.id.btn_submit);

		listView.setAdapter(new PayListAdapter(this, CartManager.getCartItems()));
		total = CartManager.getTotalQuantity();

		// The cart's checkout left the server's default packet (or null) here.
		RedPacketResponse redPacket = AppContext.getInstance().getRedPacket();
		if (redPacket != null) {
			redPacketId = redPacket.rid;
			redPacketMoney = redPacket.coin;
			redPacketName = redPacket.name;
		}
		showAmounts();

		setClickable(view, R.id.rl_redpacket, R.id.btn_submit);
	}

	private void showAmounts() {
		AccountToken token = AccountManager.getInstance().getAccountToken();
		totalText.setText(getString(R.string.text_pay_total, total));
		balanceText.setText(getString(R.string.text_pay_balance, token == null ? 0 : token.coin));

		List<RedPacketResponse> redPackets = AppContext.getInstance().getRedPackets();
		if (redPacketId > 0) {
			redPacketText.setText(getString(R.string.text_pay_redpacket_used, redPacketName, redPacketMoney));
		} else if (redPackets == null || redPackets.isEmpty()) {
			redPacketText.setText(R.string.text_pay_redpacket_none);
		} else {
			redPacketText.setText(R.string.text_pay_redpacket_unused);
		}
		needText.setText(getString(R.string.text_pay_need, Math.max(total - redPacketMoney, 0)));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rl_redpacket:
				List<RedPacketResponse> redPackets = AppContext.getInstance().getRedPackets();
				if (redPackets != null && !redPackets.isEmpty()) {
					startActivityForResult(new Intent(this, PayRedPacketListActivity.class), REQUEST_RED_PACKET);
				}
				break;
			case R.id.btn_submit:
				submitPay();
				break;
			default:
				break;
		}
	}

	/**
	 * The picker answers result code 1 with the packet's id (-1 for none), money and name.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_RED_PACKET && resultCode == 1 && data != null) {
			redPacketId = data.getIntExtra("INTENT_EXTRA_PAYREDPACKET_ID", -1);
			redPacketMoney = redPacketId > 0 ? data.getIntExtra("INTENT_EXTRA_PAYREDPACKET_MONEY", 0) : 0;
			redPacketName = data.getStringExtra("INTENT_EXTRA_PAYREDPACKET_NAME");
			showAmounts();
		}
	}

	private void submitPay() {
		// Disabled while the request runs; a failure enables it again.
		submitButton.setEnabled(false);
		onNewRequest(RequestHelper.sendRequest(this, PaySubmitAction.newInstance(1, redPacketId > 0 ? redPacketId : 0),
				new ResponseHandler<PaySubmitResponse>() {
					@Override
					public void onSuccess(PaySubmitResponse response, ApiResult result) {
						if (response == null) {
							submitButton.setEnabled(true);
							return;
						}
						if (response.payStatus) {
							// The paid rows have left the server's cart: drop the local cart and badge.
							CartManager.clearCart();
							AppContext.getInstance().setRedPacket(null);
						}
						if (!response.payStatus && !StringUtils.isEmpty(response.url)) {
							// The balance did not cover the order: the rest is paid on the web page.
							PayWebViewActivity.startActivity(PayActivity.this, response.url);
						} else {
							Intent intent = new Intent(PayActivity.this, PayResultActivity.class);
							intent.putExtra(PayResultActivity.KEY_PAY_RESULT_TYPE, response.type);
							intent.putExtra(PayResultActivity.KEY_PAY_RESULT_PERIODS, response);
							startActivity(intent);
						}
						finish();
					}

					@Override
					public void onResponse(PaySubmitResponse response, ApiResult result, ResultCode resultCode) {
						if (response != null && !StringUtils.isEmpty(response.error)) {
							ToastUtils.show(PayActivity.this, response.error);
						} else {
							ToastUtils.show(PayActivity.this, resultCode.message);
						}
					}

					@Override
					public void onError(EncryptedRequest request, ApiResult result) {
						submitButton.setEnabled(true);
					}
				}));
	}
}
