/*
 * Builds the request for one page of game products, serialized through the @JsonKey fields under
 * request code 2001.
 */
package com.elsavia.playduobao.game.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;
import com.elsavia.playduobao.view.ProductListSelector;

public class GameListAction extends AbsAction {

    @JsonKey(name = "page")
    public int page = 1;

    @JsonKey(name = "pageSize")
    public int pageSize = 20;

    @JsonKey(name = "tagId")
    public int tagId = 0;

    @JsonKey(name = "sort")
    public int sort = 0;

    /**
     * Private, so callers go through newInstance; pageSize stays at 20.
     */
    private GameListAction(int page, int sort, int tagId) {
        super(2001);
        this.page = page;
        this.sort = sort;
        this.tagId = tagId;
    }

    public static GameListAction newInstance(int page, ProductListSelector.ProductOrder order, int tagId) {
        // sort takes the order's getSort() value; a null order throws NullPointerException.
        return new GameListAction(page, order.getSort(), tagId);
    }
}
