/*
 * Holds the recommended product list read from the JSON key recommends, each entry a
 * ProductResponse.
 */
package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

/**
 * @说明: 首页热销推荐
 */
public class HotRecommendRespone extends AbsResponse {
    @JsonKey(name = "recommends")
    public List<ProductResponse> response;
}
