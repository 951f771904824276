/*
 * Top-level banner reply whose only field, read from index_carousel_pic, holds all six slots.
 */
package com.elsavia.playduobao.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class BannerListResponse extends AbsResponse {
    @JsonKey(name = "index_carousel_pic")
    public BannerResponse mBanner;
}
