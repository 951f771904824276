/*
 * Takes no arguments and always asks for page 1 with 20 entries, passing code 2012 to AbsAction,
 * unless a caller changes the public fields afterwards.
 */
package com.elsavia.playduobao.product.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class HotRecommendAction extends AbsAction {

    @JsonKey(name = "page")
    public int page = 1;

    @JsonKey(name = "pageSize")
    public int pageSize = 20;

    public HotRecommendAction() {
        super(2012);
    }

    public static HotRecommendAction newInstance() {
        return new HotRecommendAction();
    }
}
