package com.elsavia.playduobao.personal.respone;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.product.response.ProductResponse;

/**
 * One joined period, with its product, its last buyer and its lucky draw result.
 */
public class JoinRespone extends AbsResponse {

    @JsonField(name = "id")
    public int id;
    @JsonField(name = "uid")
    public int uid;
    /**
     * addTime and openTime are ints, while the last and lucky timestamps arrive as strings.
     */
    @JsonField(name = "addTime")
    public int addTime;
    @JsonField(name = "buyTotal")
    public int buyTotal;
    @JsonField(name = "luckyJoins")
    public int luckyJoins;
    @JsonField(name = "product")
    public ProductResponse product;
    @JsonField(name = "lastNickname")
    public String lastNickname;
    @JsonField(name = "lastIrid")
    public int lastIrid;
    @JsonField(name = "lastUid")
    public int lastUid;
    @JsonField(name = "lastTimestamp")
    public String lastTimestamp;
    @JsonField(name = "lotteryCode")
    public String lotteryCode;
    @JsonField(name = "lotteryExpect")
    public String lotteryExpect;
    @JsonField(name = "luckyCode")
    public int luckyCode;
    @JsonField(name = "luckyNickname")
    public String luckyNickname;
    @JsonField(name = "luckyTimestamp")
    public String luckyTimestamp;
    @JsonField(name = "luckyUid")
    public int luckyUid;
    /**
     * luckyIp is a long, unlike the other numeric fields, so keep that type.
     */
    @JsonField(name = "luckyIp")
    public long luckyIp;
    /**
     * If openTime is used as seconds, multiply by 1000L, not 1000, before building a Date.
     */
    @JsonField(name = "openTime")
    public int openTime;
    /**
     * periodId and productId are longs, as ProductClickListener expects.
     */
    @JsonField(name = "periodId")
    public long periodId;
    @JsonField(name = "price")
    public int price;
    @JsonField(name = "productId")
    public long productId;
    @JsonField(name = "userJoins")
    public int userJoins;
    @JsonField(name = "buyCoin")
    public int buyCoin;
    @JsonField(name = "status")
    public int status;
    @JsonField(name = "joins")
    public int joins;
}
