/*
 * Builds a paged request for a user's show-off list, with 20 entries per page by default. The two
 * factories mirror the two private constructors, and the one-argument form leaves infoUid at its
 * default of 0.
 */
package com.elsavia.playduobao.shareorder.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

/**
 * 我的晒单
 */
public class MyShowOffAction extends AbsAction {

    /**
     * The start value of 1 never reaches a request, because both constructors overwrite it with
     * the caller's pageIndex.
     */
    @JsonKey(name = "page")
    public int page = 1;

    @JsonKey(name = "pageSize")
    public int pageSize = 20;

    @JsonKey(name = "infoUid")
    public int infoUid;

    private MyShowOffAction(int pageIndex) {
        super(1005);
        useEncrypt((byte) 1);
        page = pageIndex;
    }

    private MyShowOffAction(int pageIndex, int infoUid) {
        super(1005);
        useEncrypt((byte) 1);
        page = pageIndex;
        this.infoUid = infoUid;
    }

    public static MyShowOffAction newInstance(int pageIndex) {
        return new MyShowOffAction(pageIndex);
    }

    public static MyShowOffAction newInstance(int pageIndex, int infoUid) {
        return new MyShowOffAction(pageIndex, infoUid);
    }

}
