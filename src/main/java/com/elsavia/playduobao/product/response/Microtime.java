/*
 * Holds a time split into date, time and timeNumber, all kept as strings, and is nested in
 * AttendRecordResponse under microtime.
 */
package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class Microtime extends AbsResponse {
    @JsonKey(name = "date")
    public String date;
    @JsonKey(name = "time")
    public String time;
    @JsonKey(name = "timeNumber")
    public String timeNumber;
}
