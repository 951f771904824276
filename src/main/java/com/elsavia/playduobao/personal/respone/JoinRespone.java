/*
 * Flat record of one joined period: the user's buy totals, the nested ProductResponse, the last
 * and lucky participants, lottery codes and timing fields. Every field is a public value whose
 * JsonKey name matches the field name.
 */
package com.elsavia.playduobao.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.product.response.ProductResponse;

public class JoinRespone extends AbsResponse {

    @JsonKey(name = "id")
    public int id;
    @JsonKey(name = "uid")
    public int uid;
    /**
     * addTime and openTime are ints, while the lastTimestamp and luckyTimestamp fields below are
     * Strings.
     */
    @JsonKey(name = "addTime")
    public int addTime;
    @JsonKey(name = "buyTotal")
    public int buyTotal;
    @JsonKey(name = "luckyJoins")
    public int luckyJoins;
    @JsonKey(name = "product")
    public ProductResponse product;
    @JsonKey(name = "lastNickname")
    public String lastNickname;
    @JsonKey(name = "lastIrid")
    public int lastIrid;
    @JsonKey(name = "lastUid")
    public int lastUid;
    /**
     * Kept as a String, unlike the int addTime and openTime fields.
     */
    @JsonKey(name = "lastTimestamp")
    public String lastTimestamp;
    @JsonKey(name = "lotteryCode")
    public String lotteryCode;
    @JsonKey(name = "lotteryExpect")
    public String lotteryExpect;
    @JsonKey(name = "luckyCode")
    public int luckyCode;
    @JsonKey(name = "luckyNickname")
    public String luckyNickname;
    @JsonKey(name = "luckyTimestamp")
    public String luckyTimestamp;
    @JsonKey(name = "luckyUid")
    public int luckyUid;
    /**
     * Held as a long, unlike the int id fields beside it, so values above Integer.MAX_VALUE fit.
     */
    @JsonKey(name = "luckyIp")
    public long luckyIp;
    @JsonKey(name = "openTime")
    public int openTime;
    /**
     * periodId and productId are longs, while id, uid and the other ids here are ints.
     */
    @JsonKey(name = "periodId")
    public long periodId;
    @JsonKey(name = "price")
    public int price;
    @JsonKey(name = "productId")
    public long productId;
    @JsonKey(name = "userJoins")
    public int userJoins;
    @JsonKey(name = "buyCoin")
    public int buyCoin;
    @JsonKey(name = "status")
    public int status;
    @JsonKey(name = "joins")
    public int joins;
}
