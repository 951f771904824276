/*
 * Describes one period entry with its winner, countdown, price and product summary, and can
 * refresh its winner and status fields from a product detail response.
 */
package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.view.countDownTimerView.CountdownView;

/**
 * @Description 中奖数据结构
 */
public class NewestRespone extends AbsResponse {
    @JsonKey(name = "avatar")
    public String avatar;
    @JsonKey(name = "countdown")
    public long countdown; // 倒计时
    /**
     * Holds a view object, not data, and has no JsonKey annotation, unlike the other fields.
     */
    public CountdownView countdownView; // 倒计时控制器
    @JsonKey(name = "luckyCode")
    public int luckyCode;
    @JsonKey(name = "luckyJoins")
    public int luckyJoins;
    @JsonKey(name = "luckyNickname")
    public String luckyNickname;
    @JsonKey(name = "luckyUid")
    public int luckyUid;
    @JsonKey(name = "openStatus")
    public int openStatus;
    @JsonKey(name = "openTime")
    public long openTime;
    @JsonKey(name = "periodId")
    public long periodId;
    @JsonKey(name = "price")
    public int price;
    @JsonKey(name = "product")
    public LatestProductResponse product;
    @JsonKey(name = "productId")
    public long productId;
    @JsonKey(name = "status")
    public int status;

    /**
     * Copies status, luckyUid, luckyNickname, luckyCode, luckyJoins, openTime, openStatus and the
     * winner avatar from detail.periodInfo, and leaves countdown, periodId, price, product and
     * productId as they were. If detail or its periodInfo is null, this throws
     * NullPointerException.
     */
    public void onParse(ProductDetailRespone detail) {
        status = detail.periodInfo.status;
        luckyUid = detail.periodInfo.luckyUid;
        luckyNickname = detail.periodInfo.luckyNickname;
        luckyCode = detail.periodInfo.luckyCode;
        luckyJoins = detail.periodInfo.luckyJoins;
        openTime = detail.periodInfo.openTime;
        openStatus = detail.periodInfo.openStatus;
        avatar = detail.periodInfo.luckyAvatar;
    }
}
