/*
 * Holds a list of codes, kept as strings and read from the JSON key codes.
 */
package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class PersonalJoinCodeRespone extends AbsResponse {
    @JsonKey(name = "codes")
    public List<String> codes;
}
