/*
 * Pairs an order with its shipping details, read from the keys userOrder and userOrderShipping;
 * what the shipping part holds depends on userOrder.shippingTypeId.
 */
package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class UserOrderRespone extends AbsResponse {
    @JsonKey(name = "userOrder")
    public UserOrder userOrder;
    // 当项 userOrder.shippingTypeId 是 1时，userOrderShipping为实物地址
    // 当项 userOrder.shippingTypeId 是 3时，userOrderShipping为虚拟充值
    public
    @JsonKey(name = "userOrderShipping")
    UserOrderShippingRespone userOrderShipping;
}
