package com.elsavia.playduobao.test.response;

import cn.bd.aide.lib.annotation.FieldKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class TestResponse extends AbsResponse {
	@FieldKey(name = "notices")
	public List<NoticeItem> list;
}
