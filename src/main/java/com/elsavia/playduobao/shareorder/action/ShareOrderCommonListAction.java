/*
 * Builds a paged request for the list of all show-off posts, 20 per page. Only the page index
 * varies, and the constructor never calls useEncrypt.
 */
package com.elsavia.playduobao.shareorder.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class ShareOrderCommonListAction extends AbsAction {

    @JsonKey(name = "pageSize")
    public int pageSize = 20;

    @JsonKey(name = "page")
    public int page;//晒单列表的页数

    private ShareOrderCommonListAction(int pageIndex) {
        super(2003);
        page = pageIndex;
    }

    public static ShareOrderCommonListAction newInstance(int pageIndex) {
        return new ShareOrderCommonListAction(pageIndex);
    }
}
