/*
 * Builds an AbsAction subclass through a static factory; the constructor passes a fixed value to
 * the superclass.
 */
package com.elsavia.playduobao.ad;

import com.elsavia.playduobao.abs.AbsAction;

public class LoadRecommendAction  extends AbsAction {


    public static LoadRecommendAction newInstance(int appId) {
        return new LoadRecommendAction(appId);
    }

    private LoadRecommendAction(int appId) {
        super(1);
    }
}
