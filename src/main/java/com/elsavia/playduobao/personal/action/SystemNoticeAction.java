/*
 * Builds command 9000 for one page of 20 notices; unlike the other actions here it sets no
 * encryption mode, and its constructor is public as well as the factory.
 */
package com.elsavia.playduobao.personal.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class SystemNoticeAction extends AbsAction{

    @JsonKey(name = "pageSize")
    public int pageSize = 20;

    @JsonKey(name = "page")
    public int page = 0;

    public SystemNoticeAction(int page) {
        super(9000);
        this.page = page;
    }

    public static SystemNoticeAction newInstance(int page) {
        return new SystemNoticeAction(page);
    }
}
