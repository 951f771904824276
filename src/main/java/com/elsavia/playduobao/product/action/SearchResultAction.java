/*
 * Carries a page number and a search keyword, with a page size of 20, as JSON-keyed fields and
 * passes code 2008 to AbsAction.
 */
package com.elsavia.playduobao.product.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class SearchResultAction extends AbsAction {

    @JsonKey(name = "page")
    public int page;
    @JsonKey(name = "keyword")
    public String keyword;
    @JsonKey(name = "pageSize")
    public int pageSize = 20;

    public static SearchResultAction newInstance(int page, String keyword) {
        return new SearchResultAction(page, keyword);
    }

    public SearchResultAction(int page, String keyword) {
        super(2008);
        this.page = page;
        // The keyword is stored exactly as given, with no trimming and no null check.
        this.keyword = keyword;
    }
}
