/*
 * Builds an update-cart request with a product id, period id and quantity. Unlike the add and
 * packet-all actions, qty here is an int rather than a long.
 */
package com.elsavia.playduobao.cart.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class RemoteUpdateCartAction extends AbsAction {
    @JsonKey(name = "productId")
    public long productId;
    @JsonKey(name = "periodId")
    public long periodId;
    @JsonKey(name = "qty")
    public int qty;

    public static RemoteUpdateCartAction newInstance(long productId, long periodId, int qty) {
        return new RemoteUpdateCartAction(productId, periodId, qty);
    }

    private RemoteUpdateCartAction(long productId, long periodId, int qty) {
        super(3003);
        this.productId = productId;
        this.periodId = periodId;
        this.qty = qty;
        useEncrypt((byte) 4);
    }
}
