/*
 * Builds an award info request for the 9004 action code with encryption mode 4 set; instances come
 * only from newInstance.
 */
package com.elsavia.playduobao.award.action;

import com.elsavia.playduobao.abs.AbsAction;

public class AwardGetInfoAction extends AbsAction {

    public static AwardGetInfoAction newInstance() {
        return new AwardGetInfoAction();
    }

    private AwardGetInfoAction() {
        super(9004);
        this.useEncrypt((byte)4);
    }
}
