package com.elsavia.playduobao.login.action;

import com.elsavia.playduobao.abs.AbsAction;

/**
 * Second login step on the app host. It carries no fields: the token just stored goes out in the
 * request itself.
 */
public class DirtyLoginAction extends AbsAction {

    public static DirtyLoginAction newInstance() {
        return new DirtyLoginAction();
    }

    private DirtyLoginAction() {
        super(1025);
        useEncrypt((byte) 4);
    }
}
