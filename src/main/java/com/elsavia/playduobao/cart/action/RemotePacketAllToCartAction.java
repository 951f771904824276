/*
 * Builds a request action with the same three JSON fields as the add-to-cart action (product id,
 * period id, quantity) but passes a different action code to AbsAction. newInstance is the only
 * way to create one.
 */
package com.elsavia.playduobao.cart.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class RemotePacketAllToCartAction extends AbsAction {
    @JsonKey(name = "productId")
    public long productId;
    @JsonKey(name = "periodId")
    public long periodId;
    @JsonKey(name = "qty")
    public long qty;

    public static RemotePacketAllToCartAction newInstance(long productId, long periodId, long qty) {
        return new RemotePacketAllToCartAction(productId, periodId, qty);
    }

    private RemotePacketAllToCartAction(long productId, long periodId, long qty) {
        super(3007);
        this.productId = productId;
        this.periodId = periodId;
        this.qty = qty;
        useEncrypt((byte) 4);
    }
}
