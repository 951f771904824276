/*
 * Request for signing out: it passes 60002 to AbsAction and sets a fixed request URL.
 */
package com.elsavia.playduobao.settings.action;

import com.elsavia.playduobao.abs.AbsAction;

public class LoginOutAction extends AbsAction {

    public static LoginOutAction newInstance() {
        return new LoginOutAction();
    }

    public LoginOutAction() {
        super(60002);
        mRequestUrl = "http://api.passport.example/app/index";
    }
}
