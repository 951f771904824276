/*
 * Builds a paged request for the show-off posts of one product, 20 per page. The product id
 * narrows the list, unlike the common list request, which carries only a page.
 */
package com.elsavia.playduobao.shareorder.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class ShareOrderListAction extends AbsAction {

    @JsonKey(name = "pageSize")
    public int pageSize = 20;

    @JsonKey(name = "productId")
    public long productId;

    @JsonKey(name = "page")
    public int page;//晒单列表的页数

    /**
     * The factory's pageIndex arrives here as page and is stored unchanged.
     */
    private ShareOrderListAction(long productId, int page) {
        super(2006);
        this.productId = productId;
        this.page = page;
    }

    public static ShareOrderListAction newInstance(long productId, int pageIndex) {
        return new ShareOrderListAction(productId, pageIndex);
    }
}
