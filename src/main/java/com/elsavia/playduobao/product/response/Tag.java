/*
 * Holds page meta title, description and keyword text, an int webClose flag and a list of hot
 * keyword strings.
 */
package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class Tag extends AbsResponse {
    @JsonKey(name = "metaTitle")
    public String metaTitle;
    @JsonKey(name = "metaDescription")
    public String metaDescription;
    @JsonKey(name = "metaKeyword")
    public String metaKeyword;
    /**
     * webClose is an int, not a boolean.
     */
    @JsonKey(name = "webClose")
    public int webClose;
    @JsonKey(name = "hotKeywords")
    public List<String> hotKeywords;
}
