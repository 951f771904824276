package com.elsavia.playduobao.pay.response;

import cn.bd.aide.lib.annotation.JsonField;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class PaySubmitResponse extends AbsResponse {

    /**
     * Raw List with no element type, so readers must cast each record.
     */
    @JsonField(name = "indianaRecords")
    public List indianaRecords;

    @JsonField(name = "oid")
    public int oid;

    @JsonField(name = "type")
    public int type;

    @JsonField(name = "payStatus")
    public boolean payStatus;

    /**
     * Unsuccessful periods arrive as a single string, not a list.
     */
    @JsonField(name = "unsuccessfulPeriods")
    public String unsuccessfulPeriods;

    @JsonField(name = "url")
    public String url;
}
