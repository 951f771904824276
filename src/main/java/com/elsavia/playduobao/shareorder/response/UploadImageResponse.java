/*
 * Carries the integer attachmentId returned in an image-upload response.
 */
package com.elsavia.playduobao.shareorder.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class UploadImageResponse extends AbsResponse {

	@JsonKey(name = "attachmentId")
	public int attachmentId;
	
}
