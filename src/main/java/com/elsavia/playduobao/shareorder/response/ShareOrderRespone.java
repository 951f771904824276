package com.elsavia.playduobao.shareorder.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

/**
 * One share in a list. Unlike ShowOffResponse, it keeps periodId as a long and adds coverImg and
 * avatar.
 */
public class ShareOrderRespone extends AbsResponse {
	@a(a = "uid")
	public int uid;

	@a(a = "id")
	public int id;

	@a(a = "productId")
	public long productId;

	@a(a = "productName")
	public String productName;

	@a(a = "coverImg")
	public String coverImg;

	@a(a = "periodId")
	public long periodId;

	@a(a = "title")
	public String title;

	@a(a = "content")
	public String content;

	@a(a = "images")
	public List<String> images;

	@a(a = "status")
	public int status;

	@a(a = "shareTime")
	public long shareTime;

	@a(a = "authTime")
	public long authTime;

	@a(a = "nickname")
	public String nickname;

	@a(a = "avatar")
	public String avatar;
}
