package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.Pagination;

import java.util.List;

/**
 * @说明: 搜索结果
 */
public class SearchResultListRespone extends AbsResponse {
    @a(a = "keyword")
    public String keyword;
    /**
     * hasRed and hasWin are ints rather than booleans, so read them as numbers.
     */
    @a(a = "hasRed")
    public int hasRed;
    @a(a = "hasWin")
    public int hasWin;
    @a(a = "products")
    public List<ProductResponse> list;
    @a(a = "pagination")
    public Pagination pagination;
}
