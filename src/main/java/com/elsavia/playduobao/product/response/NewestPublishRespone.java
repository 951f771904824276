/*
 * Wraps the list read from the JSON key periods, with each entry a NewestRespone for one period.
 */
package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class NewestPublishRespone extends AbsResponse {
    @JsonKey(name = "periods")
    public List<NewestRespone> list;
}
