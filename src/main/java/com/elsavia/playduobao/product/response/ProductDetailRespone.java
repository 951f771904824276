package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

/**
 * @说明: 商品详情
 */
public class ProductDetailRespone extends AbsResponse {
    @a(a = "product")
    public ProductResponse productInfo;
    /**
     * NewestRespone.onParse reads this field directly, so it must not be null when that method is
     * called.
     */
    @a(a = "period")
    public PeriodInfoResponse periodInfo;
    @a(a = "userCodes")
    public List<String> userCodes;
}
