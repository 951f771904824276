/*
 * Shows the outcome of a payment: it reads a result type and an optional PaySubmitResponse from
 * the launching Intent, lists the periods the response marks as unsuccessful, and then picks the
 * image, message and button action by result type. onInitView reads the Intent first because both
 * the list and initText depend on the fields that step fills. The back button and btn_goon both
 * open MainActivity on tab 0.
 */
package com.elsavia.playduobao.pay;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.pay.adapter.PayResultListAdapter;
import com.elsavia.playduobao.pay.response.PaySubmitResponse;
import com.elsavia.playduobao.personal.JoinRecordActivity;

import java.util.ArrayList;
import java.util.List;

public class PayResultActivity extends AbsTitleActivity implements View.OnClickListener {

	/**
	 * Int extra read into mResultTypeFlag; 1, 2 and 3 select the success, partial-success and
	 * failure screens in initText.
	 */
	public static final String KEY_PAY_RESULT_TYPE = "result_type";
	/**
	 * Despite the name, this key carries a serialized PaySubmitResponse, not a list of periods.
	 */
	public static final String KEY_PAY_RESULT_PERIODS = "result_periods";

	/**
	 * Defaults to 1, so a missing Intent or extra shows the success screen.
	 */
	private int mResultTypeFlag = 1;
	private PaySubmitResponse mPaySubmitResponse;
	private TextView tv_memo;
	private ImageView iv_pic;
	private ListView lv_list;
	private Button btn_view;
	private PayResultListAdapter mPayResultListAdapter;

	@Override
	protected String titleName() {
		return getString(R.string.text_pay_result_title);
	}

	@Override
	protected int resContentViewId() {
		return R.layout.activity_pay_result_layout;
	}

	@Override
	protected void onInitView(View view) {
//		执行Intent分发数据操作
		getIntentData();
		isShowBackButton(true);
//		视图控件初始化
		tv_memo = view.findViewById(R.id.tv_memo);
		iv_pic = view.findViewById(R.id.iv_pic);
		lv_list = view.findViewById(R.id.lv_list);
		btn_view = view.findViewById(R.id.btn_view);

//		Periods数据处理
		if (mPaySubmitResponse != null) {
			String unsuccessfulPeriods = mPaySubmitResponse.unsuccessfulPeriods;
			if (!StringUtils.isEmpty(unsuccessfulPeriods)) {
				// unsuccessfulPeriods is comma-separated; for example "1001,1002" gives two list
				// rows. A string of only commas splits to an empty array, because split drops
				// trailing empty strings, which is why the length is checked before the list is
				// shown.
				String[] split = unsuccessfulPeriods.split(",");
				if (split.length > 0) {
					List<String> list = new ArrayList<String>();
					for (int i = 0; i < split.length; i++) {
						list.add(split[i]);
					}
					lv_list.setVisibility(View.VISIBLE);
					mPayResultListAdapter = new PayResultListAdapter(this, list);
					lv_list.setAdapter(mPayResultListAdapter);
				} else {
					lv_list.setVisibility(View.GONE);
				}
			} else {
				lv_list.setVisibility(View.GONE);
			}
		} else {
			lv_list.setVisibility(View.GONE);
		}
//		初始化文字信息
		initText();
		setClickable(view, R.id.btn_goon);
	}

	//    执行Intent分发数据操作
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			mResultTypeFlag = intent.getIntExtra(KEY_PAY_RESULT_TYPE, 1);
			mPaySubmitResponse = (PaySubmitResponse) intent.getSerializableExtra(KEY_PAY_RESULT_PERIODS);
		}
	}

	//    初始化文字信息
	private void initText() {
		// A flag other than 1, 2 or 3 leaves the image, text and button as the layout defines
		// them, with no listener on btn_view.
		if (mResultTypeFlag == 1) { // 成功
			iv_pic.setImageResource(R.drawable.ico_lion_2);
			tv_memo.setText(R.string.text_pay_result_success);
			btn_view.setText(getString(R.string.text_recharge_history));
			btn_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					JoinRecordActivity.start(PayResultActivity.this,
							AccountManager.getInstance().getUid());
				}
			});
		} else if (mResultTypeFlag == 2) { //部分成功
			iv_pic.setImageResource(R.drawable.ico_lion_2);
			tv_memo.setText(R.string.text_pay_result_partial_succeed);
			btn_view.setText(getString(R.string.text_recharge_history));
			btn_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					JoinRecordActivity.start(PayResultActivity.this,
							AccountManager.getInstance().getUid());
				}
			});
		} else if (mResultTypeFlag == 3) { //失败
			iv_pic.setImageResource(R.drawable.ico_lion_3);
			tv_memo.setText(R.string.text_pay_result_failure);
			btn_view.setText(getString(R.string.text_recharge_view));
			btn_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// On failure the button opens MainActivity on tab 4 instead of the join record
					// list.
					MainActivity.startWithTab(PayResultActivity.this, 4);
				}
			});
		}
	}

	//    点击返回按钮触发返回首页操作
	@Override
	protected void onBackButtonClicked() {
		MainActivity.startWithTab(this, 0);
	}

	@Override
	public void onClick(View v) {
		// The base class handler runs first, so its own click handling still happens before
		// btn_goon is checked.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_goon:
				MainActivity.startWithTab(this, 0);
				break;
			default:
				break;
		}
	}


}
