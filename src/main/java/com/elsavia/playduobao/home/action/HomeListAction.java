/*
 * Builds the paged product-list request for the home list, serializing page, pageSize, categoryId
 * and sort under their JsonKey names.
 */
package com.elsavia.playduobao.home.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;
import com.elsavia.playduobao.view.ProductListSelector;

public class HomeListAction extends AbsAction {

    @JsonKey(name = "page")
    public int page = 1;
    @JsonKey(name = "pageSize")
    public int pageSize = 20;
    @JsonKey(name = "categoryId")
    public int categoryId = 0;
    @JsonKey(name = "sort")
    public int sort = 0;

    private HomeListAction(int page, int sort) {
        super(2009);
        this.page = page;
        this.sort = sort;
    }

    public static HomeListAction newInstance(int page, ProductListSelector.ProductOrder order) {
        // The selector's order is reduced to its getSort() value, while pageSize and categoryId
        // keep their defaults.
        return new HomeListAction(page, order.getSort());
    }
}
