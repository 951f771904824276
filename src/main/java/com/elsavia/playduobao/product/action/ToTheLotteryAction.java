/*
 * Carries a page number and a product id, plus a page size of 20, as JSON-keyed fields and passes
 * code 2011 to AbsAction; newInstance forwards to the constructor.
 */
package com.elsavia.playduobao.product.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class ToTheLotteryAction extends AbsAction {

    @JsonKey(name = "page")
    public int page;
    @JsonKey(name = "productId")
    public long productId;
    @JsonKey(name = "pageSize")
    public int pageSize = 20;

    public static ToTheLotteryAction newInstance(int page, long productId) {
        return new ToTheLotteryAction(page, productId);
    }

    public ToTheLotteryAction(int page, long productId) {
        super(2011);
        this.page = page;
        this.productId = productId;
    }
}
