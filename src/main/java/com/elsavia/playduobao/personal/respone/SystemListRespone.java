/*
 * Response holding the list of NoticeRespone entries found under the notices key.
 */
package com.elsavia.playduobao.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class SystemListRespone extends AbsResponse {

    @JsonKey(name = "notices")
    public List<NoticeRespone> list;
}
