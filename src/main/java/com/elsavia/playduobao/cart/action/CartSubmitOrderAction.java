/*
 * Builds a request action that carries an order string under the JSON key order. Its private
 * constructor sets a fixed action code and encryption mode.
 */
package com.elsavia.playduobao.cart.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class CartSubmitOrderAction extends AbsAction {
    @JsonKey(name = "order")
    public String order;

    public static CartSubmitOrderAction newInstance(String order) {
        return new CartSubmitOrderAction(order);
    }

    private CartSubmitOrderAction(String order) {
        super(3005);
        this.order = order;
        useEncrypt((byte) 4);
    }
}
