/*
 * Builds the request for action code 9005. It carries no body fields and calls useEncrypt with
 * byte 4. Instances come only from newInstance.
 */
package com.elsavia.playduobao.redpacket.action;

import com.elsavia.playduobao.abs.AbsAction;

public class GetNewRedPacketListAction extends AbsAction {

    public static GetNewRedPacketListAction newInstance(){
        return new GetNewRedPacketListAction();
    }

    private GetNewRedPacketListAction(){
        super(9005);

        useEncrypt((byte) 4);
    }

}
