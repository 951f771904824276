/*
 * Pairs a product with one of its periods and the user's codes, and NewestRespone.onParse reads
 * the winner fields from periodInfo.
 */
package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

/**
 * @说明: 商品详情
 */
public class ProductDetailRespone extends AbsResponse {
    @JsonKey(name = "product")
    public ProductResponse productInfo;
    @JsonKey(name = "period")
    public PeriodInfoResponse periodInfo;
    @JsonKey(name = "userCodes")
    public List<String> userCodes;
}
