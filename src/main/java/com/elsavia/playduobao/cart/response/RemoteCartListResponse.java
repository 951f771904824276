/*
 * Parses the JSON "carts" array into RemoteCartResponse entries, the list type that
 * CartManager.restoreCart accepts.
 */
package com.elsavia.playduobao.cart.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class RemoteCartListResponse extends AbsResponse {

    @JsonKey(name = "carts")
    public List<RemoteCartResponse> carts;
}
