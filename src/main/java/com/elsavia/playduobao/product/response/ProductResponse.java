/*
 * Holds one product: its ids, name, images, links, category, shipping type, price, buy amounts and
 * progress. The list, search, recommend and detail responses all share this class for their
 * product entries.
 */
package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

/**
 * @说明: 返回产品
 */
public class ProductResponse extends AbsResponse {
    // 产品ID
    @JsonKey(name = "productId")
    public long productId;
    // 期数ID
    @JsonKey(name = "periodId")
    public long periodId;
    // 产品名称
    @JsonKey(name = "name")
    public String name;
    // 产品图片
    @JsonKey(name = "coverImg")
    public String coverImg;
    // 产品详细图片
    @JsonKey(name = "screenImages")
    public List<String> screenImages;
    // 产品URL
    @JsonKey(name = "productUrl")
    public String productUrl;
    // 产品详情URL
    @JsonKey(name = "descUrl")
    public String descUrl;
    // 分类ID
    @JsonKey(name = "categoryId")
    public int categoryId;
    // 运输类型
    @JsonKey(name = "shippingTypeId")
    public int shippingTypeId;
    // 产品价格
    @JsonKey(name = "price")
    public int price;
    /**
     * defaultBuyCoin and buyCoin are two separate buy amounts, each read from its own key.
     */
    @JsonKey(name = "defaultBuyCoin")
    public int defaultBuyCoin;
    @JsonKey(name = "buyCoin")
    public int buyCoin;
    // 进度条
    @JsonKey(name = "progressBar")
    public int progressBar;
    /**
     * lastPeriodSurplus is a long, kept separate from lastPeriodId, which is also a long.
     */
    @JsonKey(name = "lastPeriodSurplus")
    public long lastPeriodSurplus;
    // 最后一期ID
    @JsonKey(name = "lastPeriodId")
    public long lastPeriodId;
}
