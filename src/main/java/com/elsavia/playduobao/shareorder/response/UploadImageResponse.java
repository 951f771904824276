package com.elsavia.playduobao.shareorder.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;

public class UploadImageResponse extends AbsResponse {

	/**
	 * An image upload returns only the attachment id.
	 */
	@a(a = "attachmentId")
	public int attachmentId;
	
}
