/*
 * Carries a period id and a user id as JSON-keyed fields, passes code 2007 to AbsAction and calls
 * useEncrypt with the byte 4 before the fields are set.
 */
package com.elsavia.playduobao.product.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class PersonalJoinCodeAction extends AbsAction {

    @JsonKey(name = "periodId")
    public long periodId;
    @JsonKey(name = "uid")
    public int uid;

    public static PersonalJoinCodeAction newInstance(long periodId, int uid) {
        return new PersonalJoinCodeAction(periodId, uid);
    }

    public PersonalJoinCodeAction(long periodId, int uid) {
        super(2007);
        useEncrypt((byte) 4);
        this.periodId = periodId;
        this.uid = uid;
    }
}
