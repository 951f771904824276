package com.elsavia.playduobao.common.dialog;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.view.pulltoreflash.PullToRefreshBase;
import cn.bd.aide.lib.view.pulltoreflash.PullToRefreshListView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsDialog;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.EncryptedRequest;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.redpacket.MyAllRedPacketListActivity;
import com.elsavia.playduobao.redpacket.action.GetNewRedPacketListAction;
import com.elsavia.playduobao.redpacket.adapter.RedPacketListAdapter;
import com.elsavia.playduobao.redpacket.response.GetNewRedPacketListResponse;

public class RedPacketDialog extends AbsDialog {

	private PullToRefreshListView listView;
	private RedPacketListAdapter adapter;
	private Button goButton;
	private TextView titleView;

	/**
	 * Shows itself from the constructor and then sizes the window; the list is filled in later by
	 * the request sent from onInitView.
	 */
	public RedPacketDialog(Context context) {
		super(context);
		this.mContext = context;
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		show();

		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// Width is ScreenUtils.getScreenWidth(mContext) minus the dialog_frame_interval_width dimension in pixels. Height
		// is ScreenUtils.getScreenHeight(mContext), capped at 700 pixels.
		layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) - mContext.getResources().getDimension(R.dimen.dialog_frame_interval_width));
		layoutParams.height = ScreenUtils.getScreenHeight(mContext) < 700 ? ScreenUtils.getScreenHeight(mContext) : 700;
		getWindow().setAttributes(layoutParams);
	}

	@Override
	protected View onInflateView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.dialog_redpacket, null);
	}

	@Override
	protected void onInitView(View view) {
		super.onInitView(view);
		listView = view.findViewById(R.id.lv_list);
		// Pull-to-refresh is off; the list is loaded once when the view is built.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		titleView = view.findViewById(R.id.tv_title);
		goButton = view.findViewById(R.id.btn_go);
		goButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				MyAllRedPacketListActivity.start(mContext);
			}
		});

		RequestHelper.sendRequest(mContext, GetNewRedPacketListAction.newInstance(),
				new ResponseHandler<GetNewRedPacketListResponse>() {

					@Override
					public void onSuccess(GetNewRedPacketListResponse response, ApiResult result) {
						// A null response or an empty list closes the dialog, so it never shows an
						// empty list.
						if (response == null || response.redPacketList == null || response.redPacketList.size() <= 0) {
							dismiss();
							return;
						}
						adapter = new RedPacketListAdapter(mContext, response.redPacketList);
						listView.setAdapter(adapter);

						int count = response.redPacketList.size();
						// The title string resource takes the packet count as its format argument,
						// and the result is rendered as HTML. For example, 3 packets give a title
						// formatted with 3.
						titleView.setText(Html.fromHtml(String.format(mContext.getString(R.string.text_red_packet_congratulate_title), count)));
					}

					@Override
					public void onError(EncryptedRequest request, ApiResult result) {
					}

					// Every path through onResponse dismisses the dialog. onError does nothing
					// here.
					@Override
					public void onResponse(GetNewRedPacketListResponse response, ApiResult result, ResultCode resultCode) {
						dismiss();
					}
				});
	}

}
