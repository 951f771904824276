/*
 * Request that carries a recharge amount, serialized under the JSON key money; it is built only
 * through newInstance, because the constructor is private and also sets up the base class and
 * encryption.
 */
package com.elsavia.playduobao.recharge.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class RechargeAction extends AbsAction {

    @JsonKey(name = "money")
    public int money;

    public static RechargeAction newInstance(final int money) {
        return new RechargeAction(money);
    }

    private RechargeAction(final int money) {
        super(9007);
        this.money = money;
        this.useEncrypt((byte) 4);
    }
}
