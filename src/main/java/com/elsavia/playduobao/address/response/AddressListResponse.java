/*
 * Holds an address list reply, mapping its JSON addresses array onto mList for the address
 * adapters.
 */
package com.elsavia.playduobao.address.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class AddressListResponse extends AbsResponse {
    @JsonKey(name = "addresses")
    public List<AddressResponse> mList;
}
