/*
 * Parameters for the system notice request, serialized under their JsonKey names. Both
 * constructors pass 9000 to AbsAction and set encryption mode 1. pageSize stays "10", and page is
 * null unless the int factory is used, which stores it as a decimal string.
 */
package com.elsavia.playduobao.test.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class SystemNoticeAction extends AbsAction {
	@JsonKey(name = "pageSize") public String pageSize = "10";
	@JsonKey(name = "page") public String page;
	
	private SystemNoticeAction() {
		super(9000);
		useEncrypt((byte) 1);
	}
	
	private SystemNoticeAction(int page) {
		super(9000);
		useEncrypt((byte) 1);
		this.page = String.valueOf(page);
	}
	
	public static SystemNoticeAction newInstance() {
		return new SystemNoticeAction();
	}
	
	public static SystemNoticeAction newInstance(int page) {
		return new SystemNoticeAction(page);
	}
}
