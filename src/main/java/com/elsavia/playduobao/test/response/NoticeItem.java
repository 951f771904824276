package com.elsavia.playduobao.test.response;

import cn.bd.aide.lib.annotation.FieldKey;

public class NoticeItem {
	@FieldKey(name = "title")
	public String	title;
}
