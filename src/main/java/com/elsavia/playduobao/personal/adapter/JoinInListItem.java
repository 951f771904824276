/*
 * Renders one row of a list of joined items in its finished state. inflate builds the row from
 * item_join_in_list_layout and caches its child views and the context. bind casts the data to
 * JoinRespone and fills the row, and unbind resets it for reuse. Because fillItem and unbind use
 * the cached views and context, inflate must run before either of them. Product, period, user id
 * and name are copied into fields during fillItem, so the shared onClick handler opens the screen
 * for whichever item is currently bound.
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

public class JoinInListItem implements OnClickListener, ListItemController {

	/**
	 * Set by inflate; onClick and unbind use this instead of the context passed to those calls.
	 */
	private Context context;
	
	private TextView productTitle;
	private TextView productPeriod;
	private TextView attendNums;
	private TextView lookMyCode;
	private TextView winnerName;
	private TextView luckyCode;
	private SmartImageView productImage;
	private View drawedLayout;
	
	/**
	 * Copied from the bound JoinRespone on each fillItem, and read by onClick at click time.
	 */
	private long productId;
	private long periodId;
	private String productName;
	private int uid;
	private int lastIrid;
	
	@Override
	public void bind(Context context, Object dataItem, View convertView) {
		fillItem(context, (JoinRespone) dataItem, convertView);
	}
	
	@Override
	public View inflate(Context context) {
		this.context = context;
		
		View view = LayoutInflater.from(context).inflate(R.layout.item_join_in_list_layout, null);
		
		drawedLayout = view.findViewById(R.id.drawed_layout);
		
		productImage = view.findViewById(R.id.product_image);
		
		productTitle = view.findViewById(R.id.product_title);
		productPeriod = view.findViewById(R.id.product_period);
		attendNums = view.findViewById(R.id.attend_nums);
		lookMyCode = view.findViewById(R.id.look_my_code);
		winnerName = view.findViewById(R.id.winner_name);
		luckyCode = view.findViewById(R.id.lucky_code);
		
		return view;
	}
	
	public void fillItem(final Context context, final JoinRespone respone, View convertView){
		uid = respone.uid;
		lastIrid = respone.lastIrid;
		productId = respone.productId;
		periodId = respone.periodId;
		productName = respone.product.name;
		
		productImage.setImageUrl(ImageUrlHelper.appendQuarterWidthSuffix(context, respone.product.coverImg));
		productTitle.setText(respone.product.name);
		productPeriod.setText(String.valueOf(respone.periodId));
		attendNums.setText(String.valueOf(respone.userJoins));
		
		// The winner block is shown every time here and hidden again in unbind, so a reused row
		// starts with it hidden.
		drawedLayout.setVisibility(View.VISIBLE);
		winnerName.setText(respone.luckyNickname);
		luckyCode.setText(String.valueOf(respone.luckyCode));
		
		// The listener captures this bind's respone, so a click opens the profile for this item's
		// luckyUid rather than for a later item's.
		winnerName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserInfoActivity.start(context, respone.luckyUid);
			}
		});
		
		lookMyCode.setOnClickListener(this);
		productImage.setOnClickListener(this);
		productTitle.setOnClickListener(this);
	}

	@Override
	public void unbind(Context context, View convertView) {
		// Swaps in the loading placeholder so a recycled row does not keep showing the previous
		// item's cover.
		productImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.image_loading));
		drawedLayout.setVisibility(View.GONE);
		
		lookMyCode.setOnClickListener(null);
		productImage.setOnClickListener(null);
		productTitle.setOnClickListener(null);
	}

	@Override
	public void onClick(View v) {
		// The title and the image both open product details. The code link opens lottery details
		// with the stored uid and product name. Any other id does nothing.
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
