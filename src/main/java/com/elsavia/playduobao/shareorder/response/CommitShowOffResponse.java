/*
 * Holds the two integer ids, "id" and "attachmentId", that a show-off commit response returns,
 * each read through JsonKey.
 */
package com.elsavia.playduobao.shareorder.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class CommitShowOffResponse extends AbsResponse {

	@JsonKey(name = "id")
	public int id;
	@JsonKey(name = "attachmentId")
	public int attachmentId;
	
}
