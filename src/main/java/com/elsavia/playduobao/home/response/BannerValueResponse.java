/*
 * Wraps a single banner string read from the value key.
 */
package com.elsavia.playduobao.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class BannerValueResponse extends AbsResponse {

    @JsonKey(name = "value")
    public String value;
}
