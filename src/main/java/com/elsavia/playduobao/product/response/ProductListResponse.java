/*
 * Holds one page of products, along with the Pagination object read from the key pagination.
 */
package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.Pagination;

import java.util.List;

/**
 * @说明: 产品列表
 */
public class ProductListResponse extends AbsResponse {
    @JsonKey(name = "products")
    public List<ProductResponse> mProducts;
    @JsonKey(name = "pagination")
    public Pagination pagination;
}
