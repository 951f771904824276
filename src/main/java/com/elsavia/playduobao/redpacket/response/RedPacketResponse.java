/*
 * Each public field is bound to a JSON key by @JsonKey, and the same type is the item type of the
 * red packet list responses.
 */
package com.elsavia.playduobao.redpacket.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

/**
 * 红包相关API返回的通用数据格式
 */
public class RedPacketResponse extends AbsResponse {
    @JsonKey(name = "rid")
    public int rid;

    @JsonKey(name = "oid")
    public int oid;

    @JsonKey(name = "uid")
    public int uid;

    @JsonKey(name = "name")
    public String name;

    @JsonKey(name = "nickname")
    public String nickname;

    @JsonKey(name = "alias")
    public String alias;

    @JsonKey(name = "coin")
    public int coin;

    @JsonKey(name = "status")
    public int status;

    @JsonKey(name = "receiveType")
    public int receiveType;

    @JsonKey(name = "startTime")
    public long startTime;

    /**
     * Filled from the JSON key expireTime, so code that reads endTime gets the expiry value.
     */
    @JsonKey(name = "expireTime")
    public long endTime;

    @JsonKey(name = "usetype")
    public int usetype;

    @JsonKey(name = "useTime")
    public int useTime;

    @JsonKey(name = "redId")
    public int redId;

    @JsonKey(name = "categoryId")
    public int categoryId;

    /**
     * Filled from the useRange key, so description holds the usage range text and not a field
     * named description.
     */
    @JsonKey(name = "useRange")
    public String description;
}
