/*
 * Builds a request action that carries a product id, period id and quantity as JSON fields. It can
 * only be created through newInstance, so the private constructor always sets the action code and
 * encryption mode.
 */
package com.elsavia.playduobao.cart.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class RemoteAddToCartAction extends AbsAction {
    @JsonKey(name = "productId")
    public long productId;
    @JsonKey(name = "periodId")
    public long periodId;
    @JsonKey(name = "qty")
    public long qty;

    public static RemoteAddToCartAction newInstance(long productId, long periodId, long qty) {
        return new RemoteAddToCartAction(productId, periodId, qty);
    }

    private RemoteAddToCartAction(long productId, long periodId, long qty) {
        super(3000);
        useEncrypt((byte) 4);
        this.productId = productId;
        this.periodId = periodId;
        this.qty = qty;
    }
}
