/*
 * Builds a request keyed by a product and a period, with request code 1024 and encryption byte 1
 * set by the private constructor, so newInstance is the only public way to create one.
 */
package com.elsavia.playduobao.shareorder.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class RejectDetailAction extends AbsAction {

    @JsonKey(name = "productId")
    public long productId;

    @JsonKey(name = "periodId")
    public long periodId;

    public static RejectDetailAction newInstance(long productId, long periodId) {
        return new RejectDetailAction(productId, periodId);
    }

    private RejectDetailAction(long productId, long periodId) {
        super(1024);
        useEncrypt((byte) 1);
        this.productId = productId;
        this.periodId = periodId;
    }
}
