/*
 * Builds the paged product-list request, sent with action code 2010 and the JSON fields page,
 * pageSize and sort.
 */
package com.elsavia.playduobao.tenyuan.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;
import com.elsavia.playduobao.view.ProductListSelector;

public class TenYuanListAction extends AbsAction {

	@JsonKey(name = "page")
	public int page = 1;

	@JsonKey(name = "pageSize")
	public int pageSize = 20;
	
	@JsonKey(name = "sort")
	public int sort = 0;

	private TenYuanListAction(int page, int sort) {
		super(2010);
		this.page = page;
		this.sort = sort;
	}

	/**
	 * This factory is the only way to create the action, because the constructor is private. The
	 * constructor overwrites the page and sort defaults, sort comes from order.getSort(), and
	 * pageSize stays at 20.
	 */
	public static TenYuanListAction newInstance(int page, ProductListSelector.ProductOrder order) {
		return new TenYuanListAction(page, order.getSort());
	}
}
