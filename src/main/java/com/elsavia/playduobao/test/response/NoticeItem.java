/*
 * Holds one notice, with its title read from the JSON key "title".
 */
package com.elsavia.playduobao.test.response;

import cn.bd.aide.lib.json.JsonKey;

public class NoticeItem {
	@JsonKey(name = "title")
	public String	title;
}
