/*
 * Wraps a ProductResponse. onParse stores it, resolves its category id to a display name through
 * CategoryNames with the application context, and sets tenFlag to 1 when buyCoin equals TEN_YUAN.
 * The shown methods fill no other public field.
 */
package com.elsavia.playduobao.product.entity;

import com.elsavia.playduobao.AppContext;
import com.elsavia.playduobao.abs.AbsEntity;
import com.elsavia.playduobao.product.category.CategoryNames;
import com.elsavia.playduobao.product.response.ProductResponse;

public class ProductEntity implements AbsEntity<ProductResponse> {

    /**
     * InputBuyNumDialog also compares buyCoin with this to choose its ten-yuan amounts and
     * rounding.
     */
    public static final int TEN_YUAN = 10;
	public int gameId;
    public String gameName;
    public String categoryName;
    public int type;

    // 倒计时
    public int countdown;

    // 上期剩余
    public long lastPeriodSurplus;

    // 1元区 or 10元区
    public int tenFlag;

    public int position;

    private ProductResponse mResponse;

    public long startTime;
    public long endTime;
    public long updateTime;
    public long addTime;

    @Override
    public void setResponse(ProductResponse response) {
        mResponse = response;
    }

    @Override
    public ProductResponse getResponse() {
        return mResponse;
    }

    @Override
    public void onParse(ProductResponse response) {
        // Must come first, because the next lines read the response back through getResponse().
        // onParse only ever sets tenFlag to 1 and never clears it.
        setResponse(response);
        categoryName = CategoryNames.getCategoryName(AppContext.getInstance(), getResponse().categoryId);
        if (getResponse().buyCoin == TEN_YUAN) {
            tenFlag = 1;
        }
    }
}
