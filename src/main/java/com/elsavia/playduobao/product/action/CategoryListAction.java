/*
 * Carries a page number, category id and sort value as JSON-keyed fields and passes code 2009 to
 * AbsAction; the private constructor makes newInstance the only way to build one.
 */
package com.elsavia.playduobao.product.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;
import com.elsavia.playduobao.view.ProductListSelector;

public class CategoryListAction extends AbsAction {

    @JsonKey(name = "page")
    public int page;
    @JsonKey(name = "pageSize")
    public int pageSize = 20;
    @JsonKey(name = "categoryId")
    public int categoryId = 0;
    @JsonKey(name = "sort")
    public int sort = 0;

    public static CategoryListAction newInstance(int page, int categoryId, ProductListSelector.ProductOrder order) {
        // The sort number comes from the order's getSort(), so a null order throws a
        // NullPointerException here.
        return new CategoryListAction(page, categoryId, order.getSort());
    }

    private CategoryListAction(int page, int categoryId, int sort) {
        super(2009);
        this.page = page;
        this.categoryId = categoryId;
        this.sort = sort;
    }
}
