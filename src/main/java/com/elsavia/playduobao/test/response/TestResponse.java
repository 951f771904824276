/*
 * Response body whose "notices" JSON array maps to a list of NoticeItem entries.
 */
package com.elsavia.playduobao.test.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class TestResponse extends AbsResponse {
	@JsonKey(name = "notices")
	public List<NoticeItem> list;
}
