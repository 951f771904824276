package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class PersonalJoinCodeRespone extends AbsResponse {
    /**
     * Codes are Strings, so a leading zero survives, unlike the int luckyCode.
     */
    @a(a = "codes")
    public List<String> codes;
}
