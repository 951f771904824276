package com.elsavia.playduobao.shareorder.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class ShowOffResponse extends AbsResponse {

	@a(a = "uid")
	public int uid;
	
	@a(a = "nickname")
	public String nickname;

	@a(a = "productId")
	public long productId;
	
	@a(a = "productName")
	public String productName;
	
	/**
	 * periodId is a String here, while ShareOrderRespone and ShareDetailRespone use long.
	 */
	@a(a = "periodId")
	public String periodId;
	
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
	
	
	@a(a = "id")
	public int id;
}
