/*
 * Holds one period of a product: its ids, price, buy counts, countdown, open state and the
 * winner's details. LotteryDetailResponse, ProductDetailRespone and ToTheLotteryResponse nest it,
 * and NewestRespone.onParse copies its winner and status fields.
 */
package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

/**
 * @说明: 期数信息
 */
public class PeriodInfoResponse extends AbsResponse {
    // 期数信息
    @JsonKey(name = "periodId")
    public long periodId;
    // 计算网址
    @JsonKey(name = "calculateUrl")
    public String calculateUrl;
    /**
     * price is an int here but a long in LatestProductResponse.
     */
    @JsonKey(name = "price")
    public int price;
    @JsonKey(name = "buyTotal")
    public int buyTotal;
    // 倒计时
    @JsonKey(name = "countdown")
    public long countdown;
    /**
     * id is read from its own key and is kept apart from periodId and productId.
     */
    @JsonKey(name = "id")
    public int id;
    // 总次数
    @JsonKey(name = "joins")
    public int joins;
    // 中奖图片
    @JsonKey(name = "luckyAvatar")
    public String luckyAvatar;
    @JsonKey(name = "luckyCode")
    public int luckyCode;
    /**
     * There are two winner IP fields, luckyIPAddress and luckyIp, and each one is read from its
     * own key.
     */
    @JsonKey(name = "luckyIPAddress")
    public String luckyIPAddress;
    // 中奖IP
    @JsonKey(name = "luckyIp")
    public String luckyIp;
    // 中奖次数
    @JsonKey(name = "luckyJoins")
    public int luckyJoins;
    @JsonKey(name = "luckyNickname")
    public String luckyNickname;
    /**
     * luckyTimestamp is a string, while openTime is a long.
     */
    @JsonKey(name = "luckyTimestamp")
    public String luckyTimestamp;
    @JsonKey(name = "luckyUid")
    public int luckyUid;
    // 公布状态
    @JsonKey(name = "openStatus")
    public int openStatus;
    @JsonKey(name = "openTime")
    public long openTime;
    @JsonKey(name = "productId")
    public long productId;
    // 期数状态
    @JsonKey(name = "status")
    public int status;
    @JsonKey(name = "buyCoin")
    public int buyCoin;
}
