package com.elsavia.playduobao.personal.respone;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.product.response.PeriodInfoResponse;

/**
 * One won order, with its shipping details and the nested period it was won in.
 */
public class WinRespone extends AbsResponse {
    @JsonField(name = "orderId")
    public int orderId;
    @JsonField(name = "irid")
    public int irid;
    @JsonField(name = "productImageId")
    public int productImageId;
    @JsonField(name = "uid")
    public int uid;
    @JsonField(name = "periodId")
    public long periodId;
    @JsonField(name = "productId")
    public long productId;
    @JsonField(name = "status")
    public int status;
    @JsonField(name = "shippingTypeId")
    public int shippingTypeId;
    /**
     * addTime is an int, while shippingTime and fillAddressTime are longs. Keep these types when
     * reading or adding time fields.
     */
    @JsonField(name = "addTime")
    public int addTime;
    @JsonField(name = "productName")
    public String productName;
    @JsonField(name = "shippingTime")
    public long shippingTime;
    @JsonField(name = "productPrice")
    public int productPrice;
    /**
     * isShare is an int flag, not a boolean.
     */
    @JsonField(name = "isShare")
    public int isShare;
    @JsonField(name = "reason")
    public String reason;
    @JsonField(name = "coverImg")
    public String coverImg;
    @JsonField(name = "shippingCode")
    public String shippingCode;
    @JsonField(name = "shippingCompany")
    public String shippingCompany;
    @JsonField(name = "expressUrl")
    public String expressUrl;
    @JsonField(name = "fillAddressTime")
    public long fillAddressTime;
    @JsonField(name = "period")
    public PeriodInfoResponse period;
}
