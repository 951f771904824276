/*
 * Carries an order id and a shipping type id, both ints, as JSON-keyed fields, passes code 1020 to
 * AbsAction and calls useEncrypt with the byte 4 before setting them.
 */
package com.elsavia.playduobao.product.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class UserOrderDetailAction extends AbsAction {

    @JsonKey(name = "orderId")
    public int orderId;

    @JsonKey(name = "shippingTypeId")
    public int shippingTypeId;

    public static UserOrderDetailAction newInstance(int orderId,int shippingTypeId){
        return new UserOrderDetailAction(orderId,shippingTypeId);
    }

    public UserOrderDetailAction(int orderId, int shippingTypeId) {
        super(1020);
        useEncrypt((byte) 4);
        this.orderId = orderId;
        this.shippingTypeId = shippingTypeId;
    }
}
