/*
 * Carries only a page number, with the page size fixed at 20 by its initializer, and passes code
 * 2002 to AbsAction; newInstance forwards to the constructor.
 */
package com.elsavia.playduobao.product.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class NewestPublishAction extends AbsAction {

    @JsonKey(name = "page")
    public int page;
    @JsonKey(name = "pageSize")
    public int pageSize = 20;

    public static NewestPublishAction newInstance(int page) {
        return new NewestPublishAction(page);
    }

    public NewestPublishAction(int page) {
        super(2002);
        this.page = page;
    }
}
