package com.elsavia.playduobao.personal.respone;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class SystemListRespone extends AbsResponse {

    /**
     * Notice list from the "notices" key. It has no initialiser, so it is null until parsed.
     */
    @JsonField(name = "notices")
    public List<NoticeRespone> list;
}
