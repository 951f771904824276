/*
 * Builds a request action with no fields of its own; only the action code and encryption mode are
 * set.
 */
package com.elsavia.playduobao.cart.action;

import com.elsavia.playduobao.abs.AbsAction;

public class RemoteCartListAction extends AbsAction {

    public static RemoteCartListAction newInstance() {
        return new RemoteCartListAction();
    }

    private RemoteCartListAction() {
        super(3008);
        useEncrypt((byte) 4);
    }
}
