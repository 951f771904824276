package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class AttendRecordResponse extends AbsResponse {
    /**
     * Both ipAddress and ip are kept as separate Strings; neither is derived from the other here.
     */
    @a(a = "ipAddress")
    public String ipAddress;
    @a(a = "microtime")
    public Microtime microtime;
    @a(a = "irid")
    public int irid;
    @a(a = "oid")
    public int oid;
    @a(a = "periodId")
    public long periodId;
    @a(a = "productId")
    public long productId;
    @a(a = "ip")
    public String ip;
    @a(a = "uid")
    public int uid;
    @a(a = "joins")
    public int joins;
    @a(a = "buyTimestamp")
    public float buyTimestamp;
    @a(a = "nickname")
    public String nickname;
    @a(a = "avatar")
    public String avatar;
    @a(a = "codes")
    public List<String> codes;
    public boolean showDate; // 是否显示时间

}
