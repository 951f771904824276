/*
 * Holds one cart entry as parsed from JSON, keyed by the names in the JsonKey annotations.
 * CartItemHolder uses count as the quantity already in the cart, buyCoin as the step,
 * defaultBuyCoin as the initial field value and lastPeriodSurplus as the upper limit.
 */
package com.elsavia.playduobao.cart.model;

import cn.bd.aide.lib.json.JsonKey;

public class CartProduct {
    @JsonKey(name = "productId")
    public long productId;
    @JsonKey(name = "categoryId")
    public int categoryId;
    @JsonKey(name = "categoryName")
    public String categoryName;
    @JsonKey(name = "pic")
    public String picUrl;
    @JsonKey(name = "name")
    public String name;
    @JsonKey(name = "lastPeriodId")
    public long lastPeriodId;
    @JsonKey(name = "periodId")
    public long periodId;
    @JsonKey(name = "shippingTypeId")
    public int shippingTypeId;
    @JsonKey(name = "defaultBuyCoin")
    public int defaultBuyCoin;
    @JsonKey(name = "buyCoin")
    public int buyCoin;
    @JsonKey(name = "tenFlag")
    public int tenFlag;
    @JsonKey(name = "lastPeriodSurplus")
    public long lastPeriodSurplus;
    @JsonKey(name = "count")
    public int count = 0;
    @JsonKey(name = "price")
    public int price = 0;
    @JsonKey(name = "type")
    public int type = 0;
}
