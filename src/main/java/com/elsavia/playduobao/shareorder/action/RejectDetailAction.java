package com.elsavia.playduobao.shareorder.action;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsAction;

public class RejectDetailAction extends AbsAction {

    @a(a = "productId")
    public long productId;

    @a(a = "periodId")
    public long periodId;

    public static RejectDetailAction newInstance(long productId, long periodId) {
        return new RejectDetailAction(productId, periodId);
    }

    /**
     * Takes the same product and period pair as UploadImageAction and CommitShowOffAction.
     */
    private RejectDetailAction(long productId, long periodId) {
        super(1024);
        useEncrypt((byte) 1);
        this.productId = productId;
        this.periodId = periodId;
    }
}
