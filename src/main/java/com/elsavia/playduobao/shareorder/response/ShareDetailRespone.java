/*
 * Maps one share's detail response onto public fields, each bound through JsonKey to the JSON key
 * of the same name. Product and period ids and both times are held as long, while id, uid and
 * status are int. images is a list of strings, while imageIds and cover are single ints.
 */
package com.elsavia.playduobao.shareorder.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class ShareDetailRespone extends AbsResponse {
	@JsonKey(name = "nickname")
	public String nickname;

	@JsonKey(name = "authTime")
	public long authTime;

	@JsonKey(name = "id")
	public int id;

	@JsonKey(name = "uid")
	public int uid;

	@JsonKey(name = "productId")
	public long productId;

	@JsonKey(name = "productName")
	public String productName;

	@JsonKey(name = "periodId")
	public long periodId;

	@JsonKey(name = "title")
	public String title;

	@JsonKey(name = "images")
	public List<String> images;

	@JsonKey(name = "status")
	public int status;

	@JsonKey(name = "shareTime")
	public long shareTime;

	@JsonKey(name = "message")
	public String message;

	@JsonKey(name = "content")
	public String content;

	@JsonKey(name = "imageIds")
	public int imageIds;

	@JsonKey(name = "cover")
	public int cover;
}
