/*
 * Bundles a share's detail, period info, product and a url string from one response. The share
 * field is filled from the JSON key "detail", not "share".
 */
package com.elsavia.playduobao.shareorder.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.product.response.PeriodInfoResponse;
import com.elsavia.playduobao.product.response.ProductResponse;

public class ShareOrderDetailResponse extends AbsResponse {
	
	@JsonKey(name = "detail")
	public ShareDetailRespone share;

	@JsonKey(name = "period")
	public PeriodInfoResponse period;

	
	@JsonKey(name = "product")
	public ProductResponse product;
	
	@JsonKey(name = "url")
	public String url;
	
}
