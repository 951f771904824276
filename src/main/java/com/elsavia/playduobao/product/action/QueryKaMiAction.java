/*
 * Carries a product id and a period id as JSON-keyed fields, passes code 1018 to AbsAction and
 * calls useEncrypt with the byte 4, as PersonalJoinCodeAction does.
 */
package com.elsavia.playduobao.product.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class QueryKaMiAction extends AbsAction {

    @JsonKey(name = "productId")
    public long productId;
    @JsonKey(name = "periodId")
    public long periodId;

    public static QueryKaMiAction newInstance(long productId, long periodId) {
        return new QueryKaMiAction(productId, periodId);
    }

    public QueryKaMiAction(long productId, long periodId) {
        super(1018);
        useEncrypt((byte) 4);
        this.productId = productId;
        this.periodId = periodId;
    }
}
