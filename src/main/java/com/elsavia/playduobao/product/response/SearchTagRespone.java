/*
 * Wraps a single Tag object read from the JSON key base, in a field that is also named Tag.
 */
package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

/**
 * @说明: 搜索标签
 */
public class SearchTagRespone extends AbsResponse {
    @JsonKey(name = "base")
    public Tag Tag;
}
