package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;

/**
 * @说明: 期数信息
 */
public class PeriodInfoResponse extends AbsResponse {
    // 期数信息
    @a(a = "periodId")
    public long periodId;
    // 计算网址
    @a(a = "calculateUrl")
    public String calculateUrl;
    @a(a = "price")
    public int price;
    @a(a = "buyTotal")
    public int buyTotal;
    // 倒计时
    @a(a = "countdown")
    public long countdown;
    /**
     * id is an int kept apart from the long periodId; the two are separate fields.
     */
    @a(a = "id")
    public int id;
    // 总次数
    @a(a = "joins")
    public int joins;
    // 中奖图片
    @a(a = "luckyAvatar")
    public String luckyAvatar;
    @a(a = "luckyCode")
    public int luckyCode;
    /**
     * Both luckyIPAddress and luckyIp are kept as separate Strings.
     */
    @a(a = "luckyIPAddress")
    public String luckyIPAddress;
    // 中奖IP
    @a(a = "luckyIp")
    public String luckyIp;
    // 中奖次数
    @a(a = "luckyJoins")
    public int luckyJoins;
    @a(a = "luckyNickname")
    public String luckyNickname;
    /**
     * luckyTimestamp is a String while openTime and countdown are longs, so comparing them needs
     * parsing first.
     */
    @a(a = "luckyTimestamp")
    public String luckyTimestamp;
    @a(a = "luckyUid")
    public int luckyUid;
    // 公布状态
    @a(a = "openStatus")
    public int openStatus;
    @a(a = "openTime")
    public long openTime;
    @a(a = "productId")
    public long productId;
    // 期数状态
    @a(a = "status")
    public int status;
    @a(a = "buyCoin")
    public int buyCoin;
}
