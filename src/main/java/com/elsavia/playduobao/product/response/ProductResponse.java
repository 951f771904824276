package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

/**
 * @说明: 返回产品
 */
public class ProductResponse extends AbsResponse {
    // 产品ID
    @a(a = "productId")
    public long productId;
    // 期数ID
    @a(a = "periodId")
    public long periodId;
    // 产品名称
    @a(a = "name")
    public String name;
    // 产品图片
    @a(a = "coverImg")
    public String coverImg;
    // 产品详细图片
    @a(a = "screenImages")
    public List<String> screenImages;
    // 产品URL
    @a(a = "productUrl")
    public String productUrl;
    // 产品详情URL
    @a(a = "descUrl")
    public String descUrl;
    // 分类ID
    @a(a = "categoryId")
    public int categoryId;
    // 运输类型
    @a(a = "shippingTypeId")
    public int shippingTypeId;
    // 产品价格
    @a(a = "price")
    public int price;
    /**
     * defaultBuyCoin and buyCoin are separate ints; neither is computed from the other here.
     */
    @a(a = "defaultBuyCoin")
    public int defaultBuyCoin;
    @a(a = "buyCoin")
    public int buyCoin;
    // 进度条
    @a(a = "progressBar")
    public int progressBar;
    /**
     * This field is a long while price is an int, so arithmetic mixing them widens price to long.
     */
    @a(a = "lastPeriodSurplus")
    public long lastPeriodSurplus;
    // 最后一期ID
    @a(a = "lastPeriodId")
    public long lastPeriodId;
}
