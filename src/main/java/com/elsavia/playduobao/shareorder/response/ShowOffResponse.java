/*
 * Describes one show-off entry, binding each public field to the JSON key of the same name. Unlike
 * the other share responses here, periodId is held as a String rather than a long.
 */
package com.elsavia.playduobao.shareorder.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class ShowOffResponse extends AbsResponse {

	@JsonKey(name = "uid")
	public int uid;
	
	@JsonKey(name = "nickname")
	public String nickname;

	@JsonKey(name = "productId")
	public long productId;
	
	@JsonKey(name = "productName")
	public String productName;
	
	@JsonKey(name = "periodId")
	public String periodId;
	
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
	
	
	@JsonKey(name = "id")
	public int id;
}
