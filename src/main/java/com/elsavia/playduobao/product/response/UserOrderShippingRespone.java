package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;

/**
 * Unset fields default to null for the Strings and 0 for the numbers.
 */
public class UserOrderShippingRespone extends AbsResponse {
    @a(a = "id")
    public int id;
    @a(a = "orderId")
    public long orderId;         // 订单ID
    @a(a = "name")
    public String name;          // 姓名
    @a(a = "mobile")
    public String mobile;        // 手机
    @a(a = "qq")
    public String qq;            // QQ
    @a(a = "zip")
    public String zip;           // 邮政编码
    @a(a = "province")
    public String province;      // 省
    @a(a = "city")
    public String city;          // 城市
    @a(a = "county")
    public String county;        // 县镇
    @a(a = "address")
    public String address;       // 地址
    @a(a = "channel")
    public String channel;       // 充值卡密信道
    @a(a = "account")
    public String account;       // 充值卡密账号
    @a(a = "area")
    public String area;
    @a(a = "role")
    public String role;
    @a(a = "remark")
    public String remark;          // 留言
}
