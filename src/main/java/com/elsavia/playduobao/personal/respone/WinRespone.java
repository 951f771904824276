/*
 * One won-order record with product, shipping, address and share details, plus the nested
 * PeriodInfoResponse for its period.
 */
package com.elsavia.playduobao.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.product.response.PeriodInfoResponse;

public class WinRespone extends AbsResponse {
    /**
     * orderId and irid are ints, while periodId and productId below are longs.
     */
    @JsonKey(name = "orderId")
    public int orderId;
    @JsonKey(name = "irid")
    public int irid;
    @JsonKey(name = "productImageId")
    public int productImageId;
    @JsonKey(name = "uid")
    public int uid;
    @JsonKey(name = "periodId")
    public long periodId;
    @JsonKey(name = "productId")
    public long productId;
    @JsonKey(name = "status")
    public int status;
    @JsonKey(name = "shippingTypeId")
    public int shippingTypeId;
    /**
     * An int, while shippingTime and fillAddressTime are longs.
     */
    @JsonKey(name = "addTime")
    public int addTime;
    @JsonKey(name = "productName")
    public String productName;
    @JsonKey(name = "shippingTime")
    public long shippingTime;
    @JsonKey(name = "productPrice")
    public int productPrice;
    /**
     * An int flag rather than a boolean.
     */
    @JsonKey(name = "isShare")
    public int isShare;
    @JsonKey(name = "reason")
    public String reason;
    @JsonKey(name = "coverImg")
    public String coverImg;
    @JsonKey(name = "shippingCode")
    public String shippingCode;
    @JsonKey(name = "shippingCompany")
    public String shippingCompany;
    @JsonKey(name = "expressUrl")
    public String expressUrl;
    @JsonKey(name = "fillAddressTime")
    public long fillAddressTime;
    @JsonKey(name = "period")
    public PeriodInfoResponse period;
}
