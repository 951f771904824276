/*
 * Recharge screen where the user either picks a preset amount or types another one. Touching a
 * preset clears the typed text, and touching the text field clears the preset, so exactly one
 * source is read at submit time. Submitting requires a login, launching the login flow first if
 * needed. The amount is then checked, the submit button is disabled, and the recharge request is
 * sent; a returned payment URL opens in a web page and an error enables the button again.
 */
package com.elsavia.playduobao.recharge;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.myRadioGroup.MyRadioGroupView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.account.AccountToken;
import com.elsavia.playduobao.account.LoginLauncher;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.EncryptedRequest;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.pay.PayWebViewActivity;
import com.elsavia.playduobao.recharge.action.RechargeAction;
import com.elsavia.playduobao.recharge.response.RechargeResponse;

/**
 * 充值界面，提供充值金额选择或者输入功能
 */
public class RechargeActivity extends AbsTitleActivity {

	/**充值金额多选按钮*/
	private RadioButton radio10,radio20,radio50,radio100;
	
	/**充值其它金额输入框*/
	private EditText otherAmountEdit;
	/**空白处输入框*/
	private EditText blankAmountEdit;
	
	/**充值金额多选组*/
	private MyRadioGroupView moneyGroup;
	/**提交按钮*/
	private Button submitButton;
	/**充值金额*/
	private int amount = 0;
	/**当前视图布局*/
	private View rootView;
	
	/**启动充值界面*/
	public static void launch(Context context){
		ActivityUtils.startActivity(context, RechargeActivity.class);
	}
	
	@Override
	protected String titleName() {
		return getString(R.string.text_recharge_title);
	}

	@Override
	protected int resContentViewId() {
		return R.layout.activity_recharge_layout;
	}

	@Override
	protected void onInitView(View rootV) {
		this.rootView = rootV;
		
		otherAmountEdit = rootView.findViewById(R.id.et_other);
		blankAmountEdit = rootView.findViewById(R.id.et_blank);
		
		moneyGroup = rootView.findViewById(R.id.rg_money);
		submitButton = rootView.findViewById(R.id.btn_do);
		

		radio10 = rootView.findViewById(R.id.rb_10);
		// Clears any typed amount and moves focus to the blank field; returning false lets the
		// radio button still handle the touch and become checked.
		radio10.setOnTouchListener(new View.OnTouchListener() {  
			  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {
            	otherAmountEdit.setText("");
            	blankAmountEdit.requestFocus();
                return false;  
            }  
  
        });  
		
		radio20 = rootView.findViewById(R.id.rb_20);
		radio20.setOnTouchListener(new View.OnTouchListener() {  
			  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
            	otherAmountEdit.setText("");
            	blankAmountEdit.requestFocus();
                return false;  
            }  
  
        });  
		
		radio50 = rootView.findViewById(R.id.rb_50);
		radio50.setOnTouchListener(new View.OnTouchListener() {  
			  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
            	otherAmountEdit.setText("");
            	blankAmountEdit.requestFocus();
                return false;  
            }  
  
        });  
		
		
		radio100 = rootView.findViewById(R.id.rb_100);
		radio100.setOnTouchListener(new View.OnTouchListener() {  
			  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
            	otherAmountEdit.setText("");
            	blankAmountEdit.requestFocus();
                return false;  
            }  
  
        });  

		// Clears the preset choice so requestRecharge reads the typed amount; returning false
		// keeps the normal focus and cursor behavior.
		otherAmountEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					moneyGroup.clearCheck();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
		
		otherAmountEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable editable) {
				// Removing a leading zero triggers this callback again, so "007" becomes "07" and
				// then "7", and "0" alone becomes empty.
				if(editable.length() > 0 ) {
					String amountText = otherAmountEdit.getText().toString().trim();
					if(amountText.indexOf('0')==0){
						editable.delete(0, 1);
					}
				}
			}
		});
		
		// The 20 preset is checked by default.
		moneyGroup.check(R.id.rb_20);
		setClickable(this, R.id.btn_do);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_do:
			submitRecharge();
			break;
		default:break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**获取到多选按钮中的充值金额*/
	private int parseRadioAmount(RadioButton rb){
		// A label such as "50元" loses the 元 suffix and parses to 50; any label that fails to parse
		// gives 0.
		int amount = 0;
		try {
			String moneyAmount = rb.getText().toString().replace("元","");
			amount = Integer.parseInt(moneyAmount);
		} catch (Exception e) {
			e.printStackTrace();
			amount = 0;
		}
		return amount;
	}
	
	//提交充值请求
	private void submitRecharge(){
		// When logged out, the request goes out only after a successful login; cancelling the
		// login does nothing.
		if (!AccountManager.getInstance().isLoggedIn()) {
			AccountManager.getInstance().newLoginLauncher().launch(this, new LoginLauncher.LoginCallback() {
				@Override
				public void onSuccess(AccountToken accountInfo) {
					requestRecharge();
				}

				@Override
				public void onCancel() {

				}
			});
		} else {
			requestRecharge();
		}
	}

	private void requestRecharge() {
		// Empty typed text means a preset is used; a checked id of 0 or below means no preset is
		// selected.
		if (otherAmountEdit.getText() == null || StringUtils.isEmpty(otherAmountEdit.getText().toString())) {
			if (moneyGroup.getCheckedRadioButtonId() <= 0) {
				ToastUtils.show(this, R.string.text_recharge_plz_input_money);
				return;
			}
			amount = parseRadioAmount(rootView.findViewById(moneyGroup.getCheckedRadioButtonId()));
		} else {
			String otherMoneyStr = otherAmountEdit.getText().toString();
			if (!StringUtils.isEmpty(otherMoneyStr)) {
				amount = Integer.parseInt(otherMoneyStr);
				// Typed amounts below 5, for example 3, are rejected with a toast and nothing is
				// sent.
				if (amount < 5) {
					ToastUtils.show(this, R.string.text_recharge_min);
					return;
				}
			}
		}

		// The button stays disabled after a successful request and is enabled again only in
		// onError, so a double tap cannot send two requests.
		submitButton.setEnabled(false);
		//提交数据信息
		onNewRequest(RequestHelper.sendRequest(this, RechargeAction.newInstance(amount), new ResponseHandler<RechargeResponse>() {
			@Override
			public void onSuccess(RechargeResponse response, ApiResult result) {
				if (response != null) {
					String payUrl = response.url;
					// An empty payment URL in a successful response leads nowhere; the user stays
					// on this screen with the button disabled.
					if (!StringUtils.isEmpty(payUrl)) {
						PayWebViewActivity.startActivity(RechargeActivity.this, payUrl);
					}
				}
			}

			@Override
			public void onResponse(RechargeResponse response, ApiResult result, ResultCode resultCode) {
				super.onResponse(response, result, resultCode);
			}

			@Override
			public void onError(EncryptedRequest request, ApiResult result) {
				super.onError(request, result);
				submitButton.setEnabled(true);
			}
		}));
	}
}
