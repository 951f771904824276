package com.elsavia.playduobao.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsDialog;
import com.elsavia.playduobao.address.ShippingRouter;
import com.elsavia.playduobao.award.action.AwardGetInfoAction;
import com.elsavia.playduobao.award.response.AwardGetInfoResponse;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.EncryptedRequest;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;

public class AwardDialog extends AbsDialog {

	/**
	 * Only one instance is kept, for one Activity: a call from another Activity builds a new one.
	 */
	private static AwardDialog instance;

	private View rootView;
	private SmartImageView coverImage;
	private TextView nameView;
	private ImageView closeView;
	private Button goButton;

	private String productName;
	private String coverUrl;
	private Integer orderId;
	private Long productId;
	private Integer shippingTypeId;

	private Context context;

	/**
	 * The context must be an Activity, because the cast fails for any other Context. That context
	 * is also the one used for requests and routing.
	 */
	private AwardDialog(Context context) {
		super(context, R.style.fullscreen_transparent_dialog_style);
		setOwnerActivity((Activity) context);
		this.context = context;
	}

	public static synchronized AwardDialog getInstance(Context context) {
		if (instance == null || instance.getOwnerActivity() != context) {
			instance = new AwardDialog(context);
		}
		return instance;
	}

	@Override
	protected View onInflateView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.dialog_award, null);
	}

	@Override
	protected void onInitView(View view) {
		super.onInitView(view);

		rootView = view.findViewById(R.id.ll_root);
		nameView = view.findViewById(R.id.tv_name);
		coverImage = view.findViewById(R.id.iv_pic);
		closeView = view.findViewById(R.id.iv_close);
		goButton = view.findViewById(R.id.btn_go);
	}

	/**
	 * Shows the dialog first and then loads the data. rootView is made visible only once valid
	 * data arrives.
	 */
	public void display() {
		show();
		loadAwardInfo();
	}

	@Override
	public void show() {
		new Thread() {

			@Override
			public void run() {
				try {
					sleep(500);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();

		super.show();

		// Forces a full-screen window after show(). Any exception from the window is logged and
		// ignored, so the dialog stays shown.
		try {
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			getWindow().setAttributes(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadAwardInfo() {
		RequestHelper.sendRequest(context, AwardGetInfoAction.newInstance(),
				new ResponseHandler<AwardGetInfoResponse>() {

					@Override
					public void onSuccess(AwardGetInfoResponse response, ApiResult result) {
						// A null response hides the content and closes the dialog.
						if (response == null) {
							rootView.setVisibility(View.GONE);
							dismiss();
							return;
						}

						productName = response.name;
						coverUrl = response.coverImg;
						orderId = response.orderId;
						productId = response.productId;
						shippingTypeId = response.shippingTypeId;

						// The award is dropped when StringUtils.isEmpty(productName) holds, or when orderId or
						// shippingTypeId is zero or negative.
						if (StringUtils.isEmpty(productName) || orderId <= 0 || shippingTypeId <= 0) {
							rootView.setVisibility(View.GONE);
							dismiss();
							return;
						}

						if (StringUtils.isEmpty(productName)) {
							nameView.setText("");
						} else {
							nameView.setText(productName);
						}

						if (StringUtils.isEmpty(coverUrl)) {
							coverImage.setImageResource(R.drawable.image_loading);
						} else {
							coverImage.setImageUrl(coverUrl);
						}

						// close button
						closeView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								rootView.setVisibility(View.GONE);
								dismiss();
							}
						});

						// go confirm order
						goButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Passes the stored name, order and shipping type. productId and
								// coverUrl are not passed on.
								ShippingRouter.startByType(context, productName, orderId,
										shippingTypeId);
								rootView.setVisibility(View.GONE);
								dismiss();
							}
						});

						rootView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onError(EncryptedRequest request, ApiResult result) {
					}

					// onResponse always hides and closes the dialog.
					@Override
					public void onResponse(AwardGetInfoResponse response, ApiResult result,
							ResultCode resultCode) {
						rootView.setVisibility(View.GONE);
						dismiss();
					}
				});
	}
}
