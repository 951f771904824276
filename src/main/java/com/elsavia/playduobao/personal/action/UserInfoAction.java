/*
 * Builds command 1012 with encryption mode 1; the no-argument factory leaves infoUid at 0, while
 * the other factory sends the given account id as infoUid.
 */
package com.elsavia.playduobao.personal.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class UserInfoAction extends AbsAction{

    @JsonKey(name = "infoUid")
    public int infoUid = 0;

    public static UserInfoAction newInstance(){
        return new UserInfoAction();
    }

    public static UserInfoAction newInstance(int accountId){
        return new UserInfoAction(accountId);
    }

    private UserInfoAction(){
        super(1012);
        this.useEncrypt((byte) 1);
    }

    private UserInfoAction(int accountId){
        super(1012);
        this.useEncrypt((byte) 1);
        this.infoUid = accountId;
    }
}
