/*
 * Request for submitting a payment with a coin amount and an rid; the private constructor means
 * every instance comes from newInstance, so each gets the same action code and encryption setting.
 */
package com.elsavia.playduobao.pay.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class PaySubmitAction extends AbsAction {

    @JsonKey(name = "useCoin")
    public int useCoin;

    @JsonKey(name = "rid")
    public int rid;

    public static PaySubmitAction newInstance(int useCoin, int rid){
        return new PaySubmitAction(useCoin, rid);
    }

    private PaySubmitAction(int useCoin, int rid){
        super(3006);
        this.useCoin = useCoin;
        this.rid = rid;
        useEncrypt((byte) 4);
    }
}
