package com.elsavia.playduobao.shareorder.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;

/**
 * Reply to committing a show-off post, carrying its id and attachment id.
 */
public class CommitShowOffResponse extends AbsResponse {

	@a(a = "id")
	public int id;
	@a(a = "attachmentId")
	public int attachmentId;
	
}
