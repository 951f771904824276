package com.elsavia.playduobao.shareorder.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.product.response.PeriodInfoResponse;
import com.elsavia.playduobao.product.response.ProductResponse;

public class ShareOrderDetailResponse extends AbsResponse {
	
	/**
	 * The field is named share, but its annotated name is detail.
	 */
	@a(a = "detail")
	public ShareDetailRespone share;

	@a(a = "period")
	public PeriodInfoResponse period;

	
	@a(a = "product")
	public ProductResponse product;
	
	@a(a = "url")
	public String url;
	
}
