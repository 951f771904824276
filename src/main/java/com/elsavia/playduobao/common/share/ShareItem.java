package com.elsavia.playduobao.common.share;

/**
 * One share target: its icon and name as shown in the share popup, and the package of the app
 * that takes the share (null: the user picks the app from the system's chooser).
 */
public class ShareItem {
	public int iconRes;
	public String title;
	public String packageName;

	public ShareItem(int iconRes, String title, String packageName) {
		this.iconRes = iconRes;
		this.title = title;
		this.packageName = packageName;
	}
}
