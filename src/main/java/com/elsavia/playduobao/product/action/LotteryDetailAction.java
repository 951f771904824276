/*
 * Carries a product id, a period id and an int infoUid as JSON-keyed fields and passes code 1016
 * to AbsAction; newInstance just forwards its three arguments to the constructor.
 */
package com.elsavia.playduobao.product.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class LotteryDetailAction extends AbsAction {

    @JsonKey(name = "productId")
    public long productId;

    @JsonKey(name = "periodId")
    public long periodId;

    @JsonKey(name = "infoUid")
    public int infoUid;

    public static LotteryDetailAction newInstance(long productId, long periodId, int infoUid) {
        return new LotteryDetailAction(productId, periodId, infoUid);
    }

    public LotteryDetailAction(long productId, long periodId, int infoUid) {
        super(1016);
        this.productId = productId;
        this.periodId = periodId;
        this.infoUid = infoUid;

    }
}
