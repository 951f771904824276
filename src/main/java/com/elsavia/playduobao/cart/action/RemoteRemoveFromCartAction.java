/*
 * Builds a remove-from-cart request whose single JSON field id is either given directly or
 * composed from a product id and a period id. Both constructors use the same action code and
 * encryption mode.
 */
package com.elsavia.playduobao.cart.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class RemoteRemoveFromCartAction extends AbsAction {
    @JsonKey(name = "id")
    public String id;

    public static RemoteRemoveFromCartAction newInstance(long productId, long periodId) {
        return new RemoteRemoveFromCartAction(productId, periodId);
    }

    public static RemoteRemoveFromCartAction newInstance(String id) {
        return new RemoteRemoveFromCartAction(id);
    }

    private RemoteRemoveFromCartAction(long productId, long periodId) {
        super(3001);
        // Composite id: productId 12 and periodId 7 give "12_7".
        this.id = productId + "_" + periodId;
        useEncrypt((byte) 4);
    }

    private RemoteRemoveFromCartAction(String id) {
        super(3001);
        this.id = id;
        useEncrypt((byte) 4);
    }
}
