/*
 * Maps an award info reply onto public fields: the order and product ids, cover image, name and
 * shipping type id, each taken from the matching JSON key.
 */
package com.elsavia.playduobao.award.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class AwardGetInfoResponse extends AbsResponse {
    @JsonKey(name = "orderId")
    public int orderId;

    @JsonKey(name = "productId")
    public long productId;

    @JsonKey(name = "coverImg")
    public String coverImg;

    @JsonKey(name = "name")
    public String name;

    @JsonKey(name = "shippingTypeId")
    public int shippingTypeId;
}
