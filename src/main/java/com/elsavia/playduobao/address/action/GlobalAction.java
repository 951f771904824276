/*
 * Builds the request for global parameters: code 9002, no fields and, unlike the address actions,
 * no useEncrypt call.
 */
package com.elsavia.playduobao.address.action;

import com.elsavia.playduobao.abs.AbsAction;

/**
 * description 获取全局参数
 */
public class GlobalAction extends AbsAction {

    public static GlobalAction newInstance() {
        return new GlobalAction();
    }

    private GlobalAction() {
        super(9002);

    }
}
