/*
 * Builds the parameterless request that lists the user's saved delivery addresses: code 1006 with
 * useEncrypt(4) and no fields.
 */
package com.elsavia.playduobao.address.action;

import com.elsavia.playduobao.abs.AbsAction;

/**
 * Description 获取物流地址列表
 */
public class MyAddressAction extends AbsAction {

    public static MyAddressAction newInstance() {
        return new MyAddressAction();
    }

    private MyAddressAction() {
        super(1006);
        useEncrypt((byte) 4);
    }
}
