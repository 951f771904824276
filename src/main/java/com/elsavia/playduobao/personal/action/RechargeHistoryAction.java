/*
 * Builds command 1004, which carries only a page number and is encrypted with mode 4; page stays
 * at 0 unless the caller passes another value.
 */
package com.elsavia.playduobao.personal.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class RechargeHistoryAction extends AbsAction {

    @JsonKey(name = "page")
    public int page = 0;

    private RechargeHistoryAction(int page){
        super(1004);
        this.useEncrypt((byte) 4);
        this.page = page;
    }

    public static RechargeHistoryAction newInstance(int page){
        return new RechargeHistoryAction(page);
    }
}
