/*
 * Paging data read from the JSON keys page, pageSize and totalCount.
 */
package com.elsavia.playduobao.abs;

import cn.bd.aide.lib.json.JsonKey;

public class Pagination {

	@JsonKey(name = "page")
	public int page;

	@JsonKey(name = "pageSize")
	public int pageSize;

	@JsonKey(name = "totalCount")
	public int totalCount;


	/**
	 * Example: page 3 with pageSize 10 and totalCount 25 gives 30 >= 25, so this is the last page.
	 */
	public boolean isLastPage() {
		return page * pageSize >= totalCount;
	}
	
}
