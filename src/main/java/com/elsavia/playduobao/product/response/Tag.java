package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class Tag extends AbsResponse {
    @a(a = "metaTitle")
    public String metaTitle;
    @a(a = "metaDescription")
    public String metaDescription;
    @a(a = "metaKeyword")
    public String metaKeyword;
    /**
     * webClose is an int flag, and it defaults to 0 when unset.
     */
    @a(a = "webClose")
    public int webClose;
    @a(a = "hotKeywords")
    public List<String> hotKeywords;
}
