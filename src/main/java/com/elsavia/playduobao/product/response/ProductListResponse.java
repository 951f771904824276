package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

/**
 * @说明: 产品列表
 */
public class ProductListResponse extends AbsResponse {
    /**
     * The list stays null until set, so check it before iterating.
     */
    @a(a = "products")
    public List<ProductResponse> mProducts;
}
