/*
 * Renders one joined-items row whose look depends on respone.status. The values -3, 0, 1 and 2
 * each reveal one of four blocks in item_join_in_list_layout, and any other value reveals none of
 * them. inflate caches every child view and the context, bind casts the data to JoinRespone and
 * fills the row, and unbind hides all four blocks so the next bind starts blank. The followMode
 * given to the constructor only affects the add button's label. Ids copied in fillItem feed the
 * shared onClick handler for the title, image and code link.
 */
package com.elsavia.playduobao.personal.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.image.ImageUrlHelper;
import com.elsavia.playduobao.personal.UserInfoActivity;
import com.elsavia.playduobao.personal.respone.JoinRespone;
import com.elsavia.playduobao.product.ui.LotteryDetailsActivity;
import com.elsavia.playduobao.product.ui.ProductDetailsActivity;
import com.elsavia.playduobao.view.CustomProgressBar;

public class JoinStatusListItem implements OnClickListener, ListItemController {

	/**
	 * Stored by inflate; unbind and onClick rely on it, so inflate must precede them.
	 */
	private Context context;
	
	private TextView productTitle;
	private TextView productPeriod;
	private TextView attendNums;
	private TextView lookMyCode;
	private TextView winnerName;
	private TextView luckyCode;
	private TextView addButton;
	private TextView restCount;
	private SmartImageView productImage;
	/**
	 * Four mutually exclusive state blocks; fillItem makes at most one visible, and unbind hides
	 * them all.
	 */
	private View progressLayout;
	private View lotteryErrorLayout;
	private View drawingLayout;
	private View drawedLayout;
	private CustomProgressBar progressBar;
	
	private long productId;
	private long periodId;
	private String productName;
	private int uid;
	/**
	 * Fixed for the life of the instance. When it equals 1, the in-progress block's button shows
	 * the add_follow text.
	 */
	private int followMode;
	
	@Override
	public void bind(Context context, Object dataItem, View convertView) {
		fillItem(context, (JoinRespone) dataItem, convertView);
	}
	
	public JoinStatusListItem(int followMode) {
		this.followMode = followMode;
	}
	
	@Override
	public View inflate(Context context) {
		this.context = context;
		
		View view = LayoutInflater.from(context).inflate(R.layout.item_join_in_list_layout, null);
		
		progressLayout = view.findViewById(R.id.progress_layout);
		lotteryErrorLayout = view.findViewById(R.id.lottery_error_layout);
		drawingLayout = view.findViewById(R.id.drawing_layout);
		drawedLayout = view.findViewById(R.id.drawed_layout);
		
		productImage = view.findViewById(R.id.product_image);
		
		productTitle = view.findViewById(R.id.product_title);
		productPeriod = view.findViewById(R.id.product_period);
		attendNums = view.findViewById(R.id.attend_nums);
		lookMyCode = view.findViewById(R.id.look_my_code);
		restCount = view.findViewById(R.id.rest_tv);
		progressBar = view.findViewById(R.id.progress);
		winnerName = view.findViewById(R.id.winner_name);
		luckyCode = view.findViewById(R.id.lucky_code);
		addButton = view.findViewById(R.id.add_btn);
		
		return view;
	}
	
	public void fillItem(final Context context, final JoinRespone respone, View convertView){
		int status = respone.status;
		uid = respone.uid;
		productId = respone.productId;
		periodId = respone.periodId;
		productName = respone.product.name;
		
		productImage.setImageUrl(ImageUrlHelper.appendQuarterWidthSuffix(context, respone.product.coverImg));
		productTitle.setText(respone.product.name);
		productPeriod.setText(String.valueOf(respone.periodId));
		attendNums.setText(String.valueOf(respone.userJoins));
		
		// Only one block is made visible per status. Because unbind hides all four first, a row
		// reused for a different status never shows two blocks.
		switch (status) {
		case -3:
			lotteryErrorLayout.setVisibility(View.VISIBLE);
			// The listener reads the productId and periodId fields at click time, so it follows
			// whatever item is bound when the click happens.
			lotteryErrorLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ProductDetailsActivity.start(context, productId, periodId);
				}
			});
			break;
		case 0:
			progressLayout.setVisibility(View.VISIBLE);
			
			// The remaining count is price minus joins. For example, price 200 and joins 150 show
			// 50, and the bar is set to 150 of 200.
			int left = respone.price - respone.joins;
			restCount.setText(String.valueOf(left));
			progressBar.setMaxCount(respone.price);
			progressBar.setCurrentCount(respone.joins);
			
			// Only a mode of 1 sets the label here; other modes leave the button's text as it
			// already is.
			if (followMode == 1) {
				addButton.setText(context.getString(R.string.add_follow));
			}
			addButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Launches with the context kept from inflate, using the ids of the respone
					// captured in this bind.
					ProductDetailsActivity.start(JoinStatusListItem.this.context, respone.productId, respone.periodId);
				}
			});
			break;
		case 1:
			drawingLayout.setVisibility(View.VISIBLE);
			drawingLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ProductDetailsActivity.start(context, productId, periodId);
				}
			});
			break;
		case 2:
			drawedLayout.setVisibility(View.VISIBLE);
			winnerName.setText(respone.luckyNickname);
			luckyCode.setText(String.valueOf(respone.luckyCode));
			
			// Captures this bind's respone, so the click opens the lucky user of this item.
			winnerName.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UserInfoActivity.start(context, respone.luckyUid);
				}
			});
			break;
		}
		lookMyCode.setOnClickListener(this);
		productImage.setOnClickListener(this);
		productTitle.setOnClickListener(this);
	}

	@Override
	public void unbind(Context context, View convertView) {
		// Resets the cover to the loading placeholder and hides every state block before the view
		// is reused.
		productImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.image_loading));
		progressLayout.setVisibility(View.GONE);
		lotteryErrorLayout.setVisibility(View.GONE);
		drawingLayout.setVisibility(View.GONE);
		drawedLayout.setVisibility(View.GONE);
		
		// Clears listeners that fillItem sets for specific statuses. The title, image and
		// code-link listeners point at this object and are set again on every bind.
		lotteryErrorLayout.setOnClickListener(null);
		winnerName.setOnClickListener(null);
		addButton.setOnClickListener(null);
	}

	@Override
	public void onClick(View v) {
		// The title and the image both open product details, and the code link opens lottery
		// details. Clicks on other ids do nothing.
		switch (v.getId()) {
		case R.id.product_title:
			ProductDetailsActivity.start(context, productId, periodId);
			break;
		case R.id.product_image:
			ProductDetailsActivity.start(context, productId, periodId);
			break;
		case R.id.look_my_code:
			LotteryDetailsActivity.start(context, productId, periodId, uid, productName);
			break;
		}
		
	}
	
}
