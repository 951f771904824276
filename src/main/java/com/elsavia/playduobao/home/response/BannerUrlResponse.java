/*
 * Holds a banner's link under value and a separate clickpingurl string.
 */
package com.elsavia.playduobao.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class BannerUrlResponse extends AbsResponse {

    @JsonKey(name = "clickpingurl")
    public String clickpingurl;

    @JsonKey(name = "value")
    public String value;
}
