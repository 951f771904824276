package com.elsavia.playduobao.product.action;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsAction;

public class ProductDetailAction extends AbsAction {

    @a(a = "productId")
    public long productId;
    @a(a = "periodId")
    public long periodId;

    public static ProductDetailAction newInstance(long productId, long periodId) {
        return new ProductDetailAction(productId, periodId);
    }

    /**
     * Code 2004; takes a product and period pair, both long, stored without range checks.
     */
    public ProductDetailAction(long productId, long periodId) {
        super(2004);
        this.productId = productId;
        this.periodId = periodId;
    }
}
