/*
 * Carries a product id and a period id as JSON-keyed fields and passes code 2004 to AbsAction;
 * newInstance and the public constructor build the same object.
 */
package com.elsavia.playduobao.product.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class ProductDetailAction extends AbsAction {

    @JsonKey(name = "productId")
    public long productId;
    @JsonKey(name = "periodId")
    public long periodId;

    public static ProductDetailAction newInstance(long productId, long periodId) {
        return new ProductDetailAction(productId, periodId);
    }

    public ProductDetailAction(long productId, long periodId) {
        super(2004);
        this.productId = productId;
        this.periodId = periodId;
    }
}
