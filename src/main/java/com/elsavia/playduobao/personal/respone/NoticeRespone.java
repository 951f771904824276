package com.elsavia.playduobao.personal.respone;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.playduobao.abs.AbsResponse;

/**
 * One notice entry. addTime is a long here but an int in JoinRespone.
 */
public class NoticeRespone extends AbsResponse {
    @JsonField(name = "id")
    public int id;
    @JsonField(name = "title")
    public String title;
    @JsonField(name = "content")
    public String content;
    @JsonField(name = "addTime")
    public long addTime;
    @JsonField(name = "status")
    public int status;
    @JsonField(name = "url")
    public String url;

}
