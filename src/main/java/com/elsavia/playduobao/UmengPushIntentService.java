/*
 * Receives push messages and, when the stored push setting allows it, posts the app's own
 * notification for each one. The message body is parsed into a UMessage, and its extra map picks a
 * target page bundle. Tapping the notification broadcasts that bundle to NavigationReceiver, along
 * with the raw message text for click tracking.
 */
package com.elsavia.playduobao;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.bd.aide.lib.util.LogUtil;

import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONObject;

public class UmengPushIntentService extends UmengBaseIntentService {

	private static final String TAG = UmengPushIntentService.class.getSimpleName();

	@Override
	protected void onMessage(Context context, Intent intent) {
		// The base handling runs first, even when push is turned off.
		super.onMessage(context, intent);
		if (GuidePushSettings.isPushEnabled()) {
			try {
				String message = intent.getStringExtra("body");
				LogUtil.error(TAG, "message=" + message);
				UMessage uMessage = new UMessage(new JSONObject(message));
				// 自建通知消息
				showNotification(context, uMessage, message);
			} catch (Exception e) {
				// Any parse or build failure, including a missing or non-numeric type or id, is
				// logged and no notification is shown.
				LogUtil.error(TAG, e.getMessage());
			}
		}
	}

	private void showNotification(Context context, UMessage msg, String message) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setAutoCancel(true);
		builder.setSmallIcon(R.mipmap.ic_launcher);
		builder.setContentTitle(msg.title);
		builder.setContentText(msg.text);
		builder.setTicker(msg.ticker);

		// The same id serves as both request code and notification id, so a repeated msg_id
		// replaces the earlier notification, and CANCEL_CURRENT discards the earlier pending
		// intent so that the new extras apply.
		int id = msg.msg_id.hashCode();
		Intent intent = resolveIntent(context, msg);
		// Addressed to this package, so the broadcast reaches the manifest NavigationReceiver.
		intent.setPackage(context.getPackageName());
		// The raw JSON is passed on so that NavigationReceiver can rebuild the UMessage for click
		// tracking.
		intent.putExtra("message", message);
		PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		builder.setContentIntent(pi);
		// When all three flags are set, DEFAULT_ALL is used; when exactly one is set, only that
		// default is used; two set defaults combine, and none set gives no default.
		if (msg.play_sound && msg.play_vibrate && msg.play_lights) {
			builder.setDefaults(Notification.DEFAULT_ALL);
		} else if (msg.play_sound && !msg.play_vibrate && !msg.play_lights) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		} else if (msg.play_vibrate && !msg.play_sound && !msg.play_lights) {
			builder.setDefaults(Notification.DEFAULT_VIBRATE);
		} else if (msg.play_lights && !msg.play_sound && !msg.play_vibrate) {
			builder.setDefaults(Notification.DEFAULT_LIGHTS);
		} else {
			int defaults = 0;
			if (msg.play_sound)
				defaults |= Notification.DEFAULT_SOUND;
			if (msg.play_vibrate)
				defaults |= Notification.DEFAULT_VIBRATE;
			if (msg.play_lights)
				defaults |= Notification.DEFAULT_LIGHTS;
			builder.setDefaults(defaults);
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(id, builder.build());
	}

	private Intent resolveIntent(Context context, UMessage msg) {
		Intent intent = null;
		Map<String, String> extra = msg.extra;
		if (extra != null) {
			// The type must be present and numeric, or parseInt throws out of this method into
			// onMessage's catch. Type 1 and any type without a case open home.
			switch (Integer.parseInt(extra.get("type"))) {
				case 2: {// 网页（内部webview）
					String url = extra.get("url");
					if (url != null) {
						intent = urlIntent(msg.title, url);
					} else {
						intent = defaultIntent();
					}
					break;
				}
				case 3: {// 详情页
					int productId = Integer.parseInt(extra.get("id"));
					// Only positive ids open details; for example, id "0" gives the home page.
					if (productId > 0) {
						intent = createNavigationIntent(PageNavigator.productBundle(productId));
					} else {
						intent = defaultIntent();
					}
					break;
				}
				case 4: {// 搜索页
					String keyword = extra.get("keyword");
					if (keyword != null) {
						intent = createNavigationIntent(PageNavigator.searchBundle(keyword));
					} else {
						intent = defaultIntent();
					}
					break;
				}
				case 5: // 充值页
					intent = createNavigationIntent(PageNavigator.rechargeBundle());
					break;
				case 6:// 红包
					intent = createNavigationIntent(PageNavigator.redPacketBundle());
					break;
				case 7:// 游戏
					// Any parsed company id is used as it stands.
					int gameCompany = Integer.parseInt(extra.get("id"));
					intent = createNavigationIntent(PageNavigator.gameBundle(gameCompany));
					break;
				case 8:{// 分类页
					int categoryId = Integer.parseInt(extra.get("id"));
					// Zero counts as a valid category here, while negative ids open home.
					if (categoryId >= 0) {
						intent = createNavigationIntent(PageNavigator.categoryBundle(categoryId));
					} else {
						intent = defaultIntent();
					}
					break;
				}
				default:
					intent = defaultIntent();
					break;
			}
		} else {
			intent = defaultIntent();
		}
		return intent;
	}

	private Intent createNavigationIntent(Bundle bundle) {
		Intent intent = new Intent();
		// Only the action and bundle are set here; showNotification later adds the package and the
		// message.
		intent.setAction(NavigationReceiver.ACTION_NAVIGATION);
		intent.putExtra("bundle", bundle);
		LogUtil.error(TAG, "bundle=" + bundle);
		return intent;
	}

	private Intent defaultIntent() {
		return createNavigationIntent(PageNavigator.homeBundle());
	}

	private Intent urlIntent(String title, String url) {
		return createNavigationIntent(PageNavigator.webBundle(title, url));
	}
}
