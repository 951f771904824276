/*
 * Describes one entry in a share-order list, read field by field from JSON keys of the same names.
 * Alongside the share's own id, title, content, images, status and two times, it carries the
 * poster's uid, nickname and avatar. It also carries the product's id and name, the period id and
 * a coverImg string.
 */
package com.elsavia.playduobao.shareorder.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class ShareOrderRespone extends AbsResponse {
	@JsonKey(name = "uid")
	public int uid;

	@JsonKey(name = "id")
	public int id;

	@JsonKey(name = "productId")
	public long productId;

	@JsonKey(name = "productName")
	public String productName;

	@JsonKey(name = "coverImg")
	public String coverImg;

	@JsonKey(name = "periodId")
	public long periodId;

	@JsonKey(name = "title")
	public String title;

	@JsonKey(name = "content")
	public String content;

	@JsonKey(name = "images")
	public List<String> images;

	@JsonKey(name = "status")
	public int status;

	@JsonKey(name = "shareTime")
	public long shareTime;

	@JsonKey(name = "authTime")
	public long authTime;

	@JsonKey(name = "nickname")
	public String nickname;

	@JsonKey(name = "avatar")
	public String avatar;
}
