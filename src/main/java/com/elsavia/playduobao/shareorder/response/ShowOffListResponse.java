/*
 * Pairs a page of show-off entries, read from the "shares" key into mList, with the Pagination
 * object sent alongside it.
 */
package com.elsavia.playduobao.shareorder.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.Pagination;

import java.util.List;

public class ShowOffListResponse extends AbsResponse {

	@JsonKey(name = "shares")
	public List<ShowOffResponse> mList;

	@JsonKey(name = "pagination")
	public Pagination pagination;
	
}
