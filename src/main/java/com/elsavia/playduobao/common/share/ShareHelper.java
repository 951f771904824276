package com.elsavia.playduobao.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elsavia.playduobao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The share targets are outside apps. A share is handed to them the way Android shares text: an
 * ACTION_SEND intent with the title as subject and the text followed by the link.
 */
public class ShareHelper {

	public static List<ShareItem> getShareItems(Context context) {
		List<ShareItem> items = new ArrayList<ShareItem>();
		items.add(new ShareItem(R.drawable.ico_share_wechat, context.getString(R.string.share_target_wechat), "com.tencent.mm"));
		items.add(new ShareItem(R.drawable.ico_share_qq, context.getString(R.string.share_target_qq), "com.tencent.mobileqq"));
		items.add(new ShareItem(R.drawable.ico_share_qzone, context.getString(R.string.share_target_qzone), "com.qzone"));
		items.add(new ShareItem(R.drawable.ico_share_weibo, context.getString(R.string.share_target_weibo), "com.sina.weibo"));
		items.add(new ShareItem(R.drawable.ico_share_more, context.getString(R.string.share_target_more), null));
		return items;
	}

	/**
	 * Sends the share straight to the item's app when it is installed; otherwise (or for the
	 * "more" item) the system chooser lists every app that takes it.
	 */
	public static void share(Context context, ShareItem item, String title, String content, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
		if (item.packageName != null) {
			intent.setPackage(item.packageName);
		}
		if (item.packageName == null || intent.resolveActivity(context.getPackageManager()) == null) {
			intent.setPackage(null);
			intent = Intent.createChooser(intent, item.title);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
