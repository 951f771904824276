package com.elsavia.playduobao.personal.respone;

import cn.bd.aide.lib.json.JsonField;

public class RechargeRecordResponse {

    /**
     * The JSON key is "tradeNO" with a capital O, and the field name differs in case.
     */
    @JsonField(name = "tradeNO")
    public String tradeNo;
    @JsonField(name = "money")
    public int money;
    @JsonField(name = "addTime")
    public long addTime;
    @JsonField(name = "from")
    public String from;
}
