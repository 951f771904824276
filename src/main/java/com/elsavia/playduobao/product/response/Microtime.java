package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;

public class Microtime extends AbsResponse {
    @a(a = "date")
    public String date;
    @a(a = "time")
    public String time;
    /**
     * timeNumber is a String like date and time, so it must be parsed before numeric comparison.
     */
    @a(a = "timeNumber")
    public String timeNumber;
}
