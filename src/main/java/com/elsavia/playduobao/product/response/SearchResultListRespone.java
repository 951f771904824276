/*
 * Holds one page of search results: the keyword, two int flags hasRed and hasWin, the matching
 * products and their Pagination.
 */
package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.Pagination;

import java.util.List;

/**
 * @说明: 搜索结果
 */
public class SearchResultListRespone extends AbsResponse {
    @JsonKey(name = "keyword")
    public String keyword;
    /**
     * hasRed and hasWin are read as ints, not booleans.
     */
    @JsonKey(name = "hasRed")
    public int hasRed;
    @JsonKey(name = "hasWin")
    public int hasWin;
    @JsonKey(name = "products")
    public List<ProductResponse> list;
    @JsonKey(name = "pagination")
    public Pagination pagination;
}
