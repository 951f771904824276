/*
 * One recharge record with trade number, money, add time and source; unlike its siblings it does
 * not extend AbsResponse.
 */
package com.elsavia.playduobao.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

public class RechargeRecordResponse {

    /**
     * The key is tradeNO with a capital O.
     */
    @JsonKey(name = "tradeNO")
    public String tradeNo;
    @JsonKey(name = "money")
    public int money;
    @JsonKey(name = "addTime")
    public long addTime;
    @JsonKey(name = "from")
    public String from;
}
