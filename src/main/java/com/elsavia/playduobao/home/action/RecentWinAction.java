/*
 * Recent-winners request with no extra fields, created only through newInstance.
 */
package com.elsavia.playduobao.home.action;

import com.elsavia.playduobao.abs.AbsAction;

public class RecentWinAction extends AbsAction {

    public static RecentWinAction newInstance() {
        return new RecentWinAction();
    }

    private RecentWinAction() {
        super(2013);
    }
}
