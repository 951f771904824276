/*
 * Holds one participation record: which user joined which product period, how many times, from
 * which IP, when, and with which codes.
 */
package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class AttendRecordResponse extends AbsResponse {
    @JsonKey(name = "ipAddress")
    public String ipAddress;
    /**
     * A nested object that carries date, time and timeNumber, all kept as strings.
     */
    @JsonKey(name = "microtime")
    public Microtime microtime;
    @JsonKey(name = "irid")
    public int irid;
    @JsonKey(name = "oid")
    public int oid;
    @JsonKey(name = "periodId")
    public long periodId;
    @JsonKey(name = "productId")
    public long productId;
    @JsonKey(name = "ip")
    public String ip;
    @JsonKey(name = "uid")
    public int uid;
    @JsonKey(name = "joins")
    public int joins;
    /**
     * buyTimestamp is read as a double, so it can carry a fractional part.
     */
    @JsonKey(name = "buyTimestamp")
    public double buyTimestamp;
    @JsonKey(name = "nickname")
    public String nickname;
    @JsonKey(name = "avatar")
    public String avatar;
    @JsonKey(name = "codes")
    public List<String> codes;
    /**
     * showDate has no JsonKey annotation, unlike every other field in this class.
     */
    public boolean showDate; // 是否显示时间

}
