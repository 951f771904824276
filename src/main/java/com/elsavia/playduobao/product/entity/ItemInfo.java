/*
 * Plain holder pairing an icon and a label with an int value.
 */
package com.elsavia.playduobao.product.entity;

import android.graphics.drawable.Drawable;

public class ItemInfo {
	public Drawable icon;
	public String label;
	public int value;
}
