package com.elsavia.playduobao.common.share;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elsavia.playduobao.R;

/**
 * The share sheet: the share targets (ShareAdapter) at the bottom of the screen. Picking one hands
 * it the share and closes the sheet; a tap outside or on cancel closes it too.
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

	private ShareAdapter adapter;

	public SharePopupWindow(Activity activity) {
		super(LayoutInflater.from(activity).inflate(R.layout.popup_share_layout, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View content = getContentView();
		adapter = new ShareAdapter(activity, this);
		((ListView) content.findViewById(R.id.lv_share)).setAdapter(adapter);
		content.findViewById(R.id.btn_cancel).setOnClickListener(this);
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}

	/**
	 * Note the order: title, link, then text.
	 */
	public void show(View parent, String title, String url, String content) {
		adapter.setShareData(title, content, url);
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
