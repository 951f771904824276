/*
 * One notice entry with id, title, content, status and url; SystemListRespone holds a list of
 * these.
 */
package com.elsavia.playduobao.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class NoticeRespone extends AbsResponse {
    @JsonKey(name = "id")
    public int id;
    @JsonKey(name = "title")
    public String title;
    @JsonKey(name = "content")
    public String content;
    /**
     * A long here, unlike the int addTime in JoinRespone.
     */
    @JsonKey(name = "addTime")
    public long addTime;
    @JsonKey(name = "status")
    public int status;
    @JsonKey(name = "url")
    public String url;

}
