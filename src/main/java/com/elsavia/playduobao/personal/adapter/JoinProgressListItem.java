/*
 * Renders one row of a joined-items list in its in-progress state. It uses the same
 * item_join_in_list_layout but shows progress_layout, which holds a remaining count, a progress
 * bar and an add button. inflate caches the child views and the context, and bind casts the data
 * to JoinRespone and fills the row. unbind hides the progress block and clears all four listeners
 * so the row can be reused. Since fillItem and unbind depend on the cached views and context,
 * inflate has to be called first. onClick routes title, image and code-link clicks using ids
 * copied into fields at bind time.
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
import com.elsavia.playduobao.personal.respone.JoinRespone;
import com.elsavia.playduobao.product.ui.LotteryDetailsActivity;
import com.elsavia.playduobao.product.ui.ProductDetailsActivity;
import com.elsavia.playduobao.view.CustomProgressBar;

public class JoinProgressListItem implements OnClickListener, ListItemController {

	/**
	 * Kept from inflate; unbind, onClick and the add button listener use it rather than their own
	 * context argument.
	 */
	private Context context;
	
	private TextView productTitle;
	private TextView productPeriod;
	private TextView attendNums;
	private TextView lookMyCode;
	private TextView addButton;
	private TextView restCount;
	private SmartImageView productImage;
	private View progressLayout;
	private CustomProgressBar progressBar;
	
	/**
	 * Overwritten on each fillItem so onClick always targets the currently bound item.
	 */
	private long productId;
	private long periodId;
	private String productName;
	private int uid;
	
	@Override
	public void bind(Context context, Object dataItem, View convertView) {
		fillItem(context, (JoinRespone) dataItem, convertView);
	}
	
	@Override
	public View inflate(Context context) {
		this.context = context;
		
		View view = LayoutInflater.from(context).inflate(R.layout.item_join_in_list_layout, null);
		
		progressLayout = view.findViewById(R.id.progress_layout);
		
		productImage = view.findViewById(R.id.product_image);
		
		productTitle = view.findViewById(R.id.product_title);
		productPeriod = view.findViewById(R.id.product_period);
		attendNums = view.findViewById(R.id.attend_nums);
		lookMyCode = view.findViewById(R.id.look_my_code);
		restCount = view.findViewById(R.id.rest_tv);
		progressBar = view.findViewById(R.id.progress);
		addButton = view.findViewById(R.id.add_btn);
		
		return view;
	}
	
	public void fillItem(final Context context, final JoinRespone respone, View convertView){
		uid = respone.uid;
		productId = respone.productId;
		periodId = respone.periodId;
		productName = respone.product.name;
		
		productImage.setImageUrl(ImageUrlHelper.appendQuarterWidthSuffix(context, respone.product.coverImg));
		productTitle.setText(respone.product.name);
		productPeriod.setText(String.valueOf(respone.periodId));
		attendNums.setText(String.valueOf(respone.userJoins));
		
		// Revealed on every bind and hidden by unbind, so visibility does not leak between
		// recycled rows.
		progressLayout.setVisibility(View.VISIBLE);
			
		// The remaining count is price minus joins. With price 100 and joins 37, the label reads
		// 63 and the bar is set to 37 out of a maximum of 100.
		int left = respone.price - respone.joins;
		restCount.setText(String.valueOf(left));
		progressBar.setMaxCount(respone.price);
		progressBar.setCurrentCount(respone.joins);
		
		lookMyCode.setOnClickListener(this);
		productImage.setOnClickListener(this);
		productTitle.setOnClickListener(this);
		// This listener reads ids from the respone captured in this bind, while onClick reads them
		// from the fields. Both give the same product and period until the next bind.
		addButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ProductDetailsActivity.start(JoinProgressListItem.this.context, respone.productId, respone.periodId);
			}
		});
	}

	@Override
	public void unbind(Context context, View convertView) {
		// Restores the loading placeholder so a reused row does not keep the previous item's
		// cover.
		productImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.image_loading));
		progressLayout.setVisibility(View.GONE);
		
		lookMyCode.setOnClickListener(null);
		productImage.setOnClickListener(null);
		productTitle.setOnClickListener(null);
		addButton.setOnClickListener(null);
	}

	@Override
	public void onClick(View v) {
		// The title and the image open product details, and the code link opens lottery details
		// with uid and product name. Other ids are ignored.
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
