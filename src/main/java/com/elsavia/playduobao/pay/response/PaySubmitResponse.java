/*
 * Fields parsed from the pay-submit reply by their JSON keys; indianaRecords is a raw List, so its
 * element type is not fixed here.
 */
package com.elsavia.playduobao.pay.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class PaySubmitResponse extends AbsResponse {

    @JsonKey(name = "indianaRecords")
    public List indianaRecords;

    @JsonKey(name = "oid")
    public int oid;

    @JsonKey(name = "type")
    public int type;

    @JsonKey(name = "payStatus")
    public boolean payStatus;

    @JsonKey(name = "unsuccessfulPeriods")
    public String unsuccessfulPeriods;

    @JsonKey(name = "url")
    public String url;
}
