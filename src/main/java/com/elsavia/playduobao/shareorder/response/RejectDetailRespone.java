package com.elsavia.playduobao.shareorder.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;

/**
 * Holds only the message text for a rejected share.
 */
public class RejectDetailRespone extends AbsResponse {
	@a(a = "message")
	public String message;
}
