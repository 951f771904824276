package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.view.countDownTimerView.CountdownView;

/**
 * @Description 中奖数据结构
 */
public class NewestRespone extends AbsResponse {
    @a(a = "avatar")
    public String avatar;
    @a(a = "countdown")
    public long countdown; // 倒计时
    public CountdownView countdownView; // 倒计时控制器
    @a(a = "luckyCode")
    public int luckyCode;
    @a(a = "luckyJoins")
    public int luckyJoins;
    @a(a = "luckyNickname")
    public String luckyNickname;
    @a(a = "luckyUid")
    public int luckyUid;
    @a(a = "openStatus")
    public int openStatus;
    @a(a = "openTime")
    public long openTime;
    @a(a = "periodId")
    public long periodId;
    @a(a = "price")
    public int price;
    @a(a = "product")
    public LatestProductResponse product;
    @a(a = "productId")
    public long productId;
    @a(a = "status")
    public int status;

    /**
     * Copies eight period fields from the detail response, with luckyAvatar going into avatar.
     * countdown, periodId, price, productId, product and countdownView are left unchanged. A null
     * argument or a null periodInfo throws NullPointerException.
     */
    public void onParse(ProductDetailRespone mProductResponse) {
        status = mProductResponse.periodInfo.status;
        luckyUid = mProductResponse.periodInfo.luckyUid;
        luckyNickname = mProductResponse.periodInfo.luckyNickname;
        luckyCode = mProductResponse.periodInfo.luckyCode;
        luckyJoins = mProductResponse.periodInfo.luckyJoins;
        openTime = mProductResponse.periodInfo.openTime;
        openStatus = mProductResponse.periodInfo.openStatus;
        avatar = mProductResponse.periodInfo.luckyAvatar;
    }
}
