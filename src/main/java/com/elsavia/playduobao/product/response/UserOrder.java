/*
 * Holds one order tied to a period and a product: its ids, product name, price and image, shipping
 * type and tracking details, status, share flag and several timestamps.
 */
package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

/**
 * @Description 订单信息
 */
public class UserOrder extends AbsResponse {
    @JsonKey(name = "irid")
    public int irid; // 中奖ID
    /**
     * orderId is an int here but a long in UserOrderShippingRespone.
     */
    @JsonKey(name = "orderId")
    public int orderId; // 订单ID
    @JsonKey(name = "periodId")
    public long periodId; // 期数ID
    @JsonKey(name = "productId")
    public long productId; // 产品ID
    @JsonKey(name = "shippingCode")
    public String shippingCode; // 快递代码
    @JsonKey(name = "shippingCompany")
    public String shippingCompany; // 快递公司
    /**
     * UserOrderRespone documents its userOrderShipping as a physical address when this is 1 and as
     * a virtual top-up when it is 3.
     */
    @JsonKey(name = "shippingTypeId")
    public int shippingTypeId; // 1实物 2卡密 3虚拟
    @JsonKey(name = "status")
    public int status;
    @JsonKey(name = "productImageId")
    public int productImageId; // 产品图片ID
    /**
     * fillAddressTime, shippingTime and addTime are all longs, and their unit is not fixed in this
     * class.
     */
    @JsonKey(name = "fillAddressTime")
    public long fillAddressTime; // 填写时间
    @JsonKey(name = "shippingTime")
    public long shippingTime; // 发货时间
    @JsonKey(name = "uid")
    public int uid; // 用户ID
    @JsonKey(name = "productPrice")
    public int productPrice; // 产品价格
    @JsonKey(name = "productName")
    public String productName; // 产品名称
    @JsonKey(name = "isShare")
    public int isShare; // 是否分享 1已分享 0 非分享
    @JsonKey(name = "addTime")
    public long addTime;
}
