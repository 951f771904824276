package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;

/**
 * @Description 订单信息
 */
public class UserOrder extends AbsResponse {
    @a(a = "irid")
    public int irid; // 中奖ID
    @a(a = "orderId")
    public int orderId; // 订单ID
    @a(a = "periodId")
    public long periodId; // 期数ID
    @a(a = "productId")
    public long productId; // 产品ID
    @a(a = "shippingCode")
    public String shippingCode; // 快递代码
    @a(a = "shippingCompany")
    public String shippingCompany; // 快递公司
    @a(a = "shippingTypeId")
    public int shippingTypeId; // 1实物 2卡密 3虚拟
    @a(a = "status")
    public int status;
    @a(a = "productImageId")
    public int productImageId; // 产品图片ID
    @a(a = "fillAddressTime")
    public long fillAddressTime; // 填写时间
    @a(a = "shippingTime")
    public long shippingTime; // 发货时间
    @a(a = "uid")
    public int uid; // 用户ID
    @a(a = "productPrice")
    public int productPrice; // 产品价格
    @a(a = "productName")
    public String productName; // 产品名称
    @a(a = "isShare")
    public int isShare; // 是否分享 1已分享 0 非分享
    @a(a = "addTime")
    public long addTime;
}
