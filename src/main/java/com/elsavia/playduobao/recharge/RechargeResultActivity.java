/*
 * Shows the outcome of a recharge. It reads an int result type from the launch intent and shows
 * either the success layout or the failure layout. The buttons then open the main screen on tab 0
 * or tab 4.
 */
package com.elsavia.playduobao.recharge;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsTitleActivity;

/**
 * 充值结果反馈
 */
public class RechargeResultActivity extends AbsTitleActivity {

	/**成功与失败布局*/
	private LinearLayout successLayout,failureLayout;
	/**充值结果类型(0表示失败，1表示成功)*/
	private int resultType = 1;

	@Override
	protected String titleName() {
		return getString(R.string.text_recharge_result_title);
	}

	@Override
	protected int resContentViewId() {
		return R.layout.activity_recharge_result_layout;
	}

	@Override
	protected void onInitView(View rootView) {
		// Must run before the layouts are chosen, because the choice reads resultType.
		readResultType();
		
		successLayout = rootView.findViewById(R.id.ll_succeed);
		failureLayout = rootView.findViewById(R.id.ll_failure);

		// Only 0 shows failure. Any other number or a missing extra shows success.
		if(resultType==0){
			//失败
			successLayout.setVisibility(View.GONE);
			failureLayout.setVisibility(View.VISIBLE);
		} else {
			//成功
			successLayout.setVisibility(View.VISIBLE);
			failureLayout.setVisibility(View.GONE);
		}

		//继续购买，查看充值记录
		setClickable(this, R.id.btn_goon, R.id.btn_view);
	}
	
	/**解析充值结果类型*/
	private void readResultType() {
		Intent intent = getIntent();
		// With no intent at all, resultType keeps its default of 1, so the success layout shows.
		if(intent!=null){
			// An int, as PayResultActivity reads it; a missing extra gives 1.
			resultType = intent.getIntExtra("result_type", 1);
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_goon:
			// Tab 0 serves the continue-buying button.
			MainActivity.startWithTab(this, 0);
			break;
		case R.id.btn_view:
			// Tab 4 serves the view-records button.
			MainActivity.startWithTab(this, 4);
			break;

		default:break;
		}
	}

}
