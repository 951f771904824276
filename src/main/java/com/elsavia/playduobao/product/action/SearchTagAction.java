/*
 * Has no fields of its own; it only passes the fixed code 9002 to AbsAction.
 */
package com.elsavia.playduobao.product.action;

import com.elsavia.playduobao.abs.AbsAction;

public class SearchTagAction extends AbsAction {

    public static SearchTagAction newInstance() {
        return new SearchTagAction();
    }

    public SearchTagAction() {
        super(9002);
    }
}
