package com.elsavia.playduobao.product.action;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsAction;

public class LotteryDetailAction extends AbsAction {

    @a(a = "productId")
    public long productId;

    @a(a = "periodId")
    public long periodId;

    @a(a = "infoUid")
    public int infoUid;

    public static LotteryDetailAction newInstance(long productId, long periodId, int infoUid) {
        return new LotteryDetailAction(productId, periodId, infoUid);
    }

    /**
     * Code 1016; infoUid is an int while both ids are long, and all three are stored without
     * checks.
     */
    public LotteryDetailAction(long productId, long periodId, int infoUid) {
        super(1016);
        this.productId = productId;
        this.periodId = periodId;
        this.infoUid = infoUid;

    }
}
