/*
 * Holds the shipping details of one order, which are either a postal address with contact fields
 * or a top-up channel and account, plus area, role and a remark. The shippingTypeId of the
 * matching UserOrder tells which of these sets applies.
 */
package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class UserOrderShippingRespone extends AbsResponse {
    /**
     * id and orderId come from separate keys; orderId is a long here, unlike UserOrder.orderId.
     */
    @JsonKey(name = "id")
    public int id;
    @JsonKey(name = "orderId")
    public long orderId;         // 订单ID
    @JsonKey(name = "name")
    public String name;          // 姓名
    @JsonKey(name = "mobile")
    public String mobile;        // 手机
    @JsonKey(name = "qq")
    public String qq;            // QQ
    @JsonKey(name = "zip")
    public String zip;           // 邮政编码
    @JsonKey(name = "province")
    public String province;      // 省
    @JsonKey(name = "city")
    public String city;          // 城市
    @JsonKey(name = "county")
    public String county;        // 县镇
    @JsonKey(name = "address")
    public String address;       // 地址
    @JsonKey(name = "channel")
    public String channel;       // 充值卡密信道
    @JsonKey(name = "account")
    public String account;       // 充值卡密账号
    /**
     * area and role are plain strings and sit next to the top-up channel and account fields.
     */
    @JsonKey(name = "area")
    public String area;
    @JsonKey(name = "role")
    public String role;
    @JsonKey(name = "remark")
    public String remark;          // 留言
}
