/*
 * Builds the request for command 1001: one page of 20 entries for the user id in infoUid, sent
 * with encryption mode 1, with each annotated field serialized under its JsonKey name.
 */
package com.elsavia.playduobao.personal.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class JoinInTotalListAction extends AbsAction {

    @JsonKey(name = "pageSize")
    public int pageSize = 20;

    @JsonKey(name = "page")
    public int page = 0;

    @JsonKey(name = "infoUid")
    public int infoUid = 0;

    private JoinInTotalListAction(int page, int infoUid) {
        super(1001);
        this.useEncrypt((byte) 1);
        this.page = page;
        this.infoUid = infoUid;
    }

    public static JoinInTotalListAction newInstance(int page, int infoUid){
        return new JoinInTotalListAction(page, infoUid);
    }
}
