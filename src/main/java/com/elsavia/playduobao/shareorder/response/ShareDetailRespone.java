package com.elsavia.playduobao.shareorder.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

/**
 * One share's detail, nested in ShareOrderDetailResponse under the name detail.
 */
public class ShareDetailRespone extends AbsResponse {
	@a(a = "nickname")
	public String nickname;

	@a(a = "authTime")
	public long authTime;

	@a(a = "id")
	public int id;

	@a(a = "uid")
	public int uid;

	@a(a = "productId")
	public long productId;

	@a(a = "productName")
	public String productName;

	@a(a = "periodId")
	public long periodId;

	@a(a = "title")
	public String title;

	@a(a = "images")
	public List<String> images;

	@a(a = "status")
	public int status;

	@a(a = "shareTime")
	public long shareTime;

	@a(a = "message")
	public String message;

	@a(a = "content")
	public String content;

	/**
	 * imageIds is a single int here, while images is a list of strings.
	 */
	@a(a = "imageIds")
	public int imageIds;

	@a(a = "cover")
	public int cover;
}
