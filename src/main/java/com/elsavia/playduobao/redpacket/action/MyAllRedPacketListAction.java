/*
 * Builds the paged request for action code 1023 and calls useEncrypt with byte 4. It sends page
 * and pageSize under their JsonKey names.
 */
package com.elsavia.playduobao.redpacket.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class MyAllRedPacketListAction extends AbsAction {

    public static MyAllRedPacketListAction newInstance(int page){
        return new MyAllRedPacketListAction(page);
    }


    private MyAllRedPacketListAction(int page){
        super(1023);
        this.page = page;

        useEncrypt((byte) 4);
    }


    /**
     * Fixed at 20; MyAllRedPacketListAdapter treats any page shorter than 20 as the last one.
     */
    @JsonKey(name = "pageSize")
    public int pageSize = 20;
    @JsonKey(name = "page")
    public int page;

}
