/*
 * Wraps a response's "shares" array as a list of ShareOrderRespone items, held in the field named
 * list.
 */
package com.elsavia.playduobao.shareorder.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class ShareOrderListRespone extends AbsResponse {
	@JsonKey(name = "shares")
	public List<ShareOrderRespone> list;
}
