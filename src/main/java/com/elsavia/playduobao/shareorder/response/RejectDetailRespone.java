/*
 * Carries the single "message" string that a reject-detail response maps through JsonKey.
 */
package com.elsavia.playduobao.shareorder.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class RejectDetailRespone extends AbsResponse {
	@JsonKey(name = "message")
	public String message;
}
