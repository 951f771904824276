/*
 * A test screen titled "测试" with one button. Each tap sends a SystemNoticeAction request and, when
 * it succeeds, shows one toast per notice title in the TestResponse. The request object returned
 * by RequestHelper.sendRequest is handed to onNewRequest, which this class inherits from
 * AbsTitleActivity.
 */
package com.elsavia.playduobao.test;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.EncryptedRequest;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.test.action.SystemNoticeAction;
import com.elsavia.playduobao.test.response.NoticeItem;
import com.elsavia.playduobao.test.response.TestResponse;

import java.util.List;

public class TestActivity extends AbsTitleActivity {
	private Button		button;
	
	@Override
	protected String titleName() {
		return "测试";
	}
	
	@Override
	protected int resContentViewId() {
		return R.layout.activity_test_layout;
	}
	
	@Override
	protected void onInitView(View contentView) {
		// The layout must contain a view with id btn, or setting the listener on the next line
		// fails.
		button = contentView.findViewById(R.id.btn);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onNewRequest(RequestHelper.sendRequest(TestActivity.this, SystemNoticeAction.newInstance(), new ResponseHandler<TestResponse>() {
					@Override
					public void onSuccess(TestResponse response, ApiResult result) {
						// A null response or a null list gives no toasts. The loop runs only for a
						// non-empty list and skips null entries, so three notices with one null
						// show two toasts in turn.
						List<NoticeItem> notices = response != null ? response.list : null;
						if (response != null && notices != null && notices.size() > 0) {
							for (int i = 0; i < notices.size(); i++) {
								NoticeItem notice = notices.get(i);
								if(notice != null){
									ToastUtils.showToastText(TestActivity.this, notice.title);
								}
							}
						}
					}

					@Override
					public void onResponse(TestResponse response, ApiResult result, ResultCode resultCode) {
						
					}

					@Override
					public void onError(EncryptedRequest request, ApiResult apiResult) {
						
					}
				}));
			}
		});
	}
}
