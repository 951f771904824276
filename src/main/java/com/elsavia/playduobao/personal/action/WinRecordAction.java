/*
 * Builds command 1002 for one page of 20 records belonging to the user in infoUid, encrypted with
 * mode 1; it matches JoinInTotalListAction except for the command number.
 */
package com.elsavia.playduobao.personal.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class WinRecordAction extends AbsAction {

    @JsonKey(name = "pageSize")
    public int pageSize = 20;

    @JsonKey(name = "page")
    public int page = 0;

    @JsonKey(name = "infoUid")
    public int infoUid = 0;

    private WinRecordAction(int page, int infoUid) {
        super(1002);
        this.useEncrypt((byte) 1);
        this.page = page;
        this.infoUid = infoUid;
    }

    public static WinRecordAction newInstance(int page, int infoUid){
        return new WinRecordAction(page, infoUid);
    }
}
