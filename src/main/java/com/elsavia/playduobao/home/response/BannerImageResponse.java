/*
 * Holds one banner picture address, read from the imgurl key.
 */
package com.elsavia.playduobao.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class BannerImageResponse extends AbsResponse {
    @JsonKey(name = "imgurl")
    public String imgurl;
}
