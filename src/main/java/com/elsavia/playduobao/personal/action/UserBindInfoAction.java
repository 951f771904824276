/*
 * Builds command 60008, a request with no parameters that goes to the passport host through
 * mRequestUrl with encryption mode 4.
 */
package com.elsavia.playduobao.personal.action;

import com.elsavia.playduobao.abs.AbsAction;

public class UserBindInfoAction extends AbsAction {

    public static UserBindInfoAction newInstance(){
        return new UserBindInfoAction();
    }

    public UserBindInfoAction() {
        super(60008);
        this.mRequestUrl = "http://api.passport.example/app/index";
        this.useEncrypt((byte) 4);
    }
}
