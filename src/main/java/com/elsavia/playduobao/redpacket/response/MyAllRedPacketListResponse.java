/*
 * Response with a list of RedPacketResponse read from redPackets and an int count read from
 * validCount.
 */
package com.elsavia.playduobao.redpacket.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class MyAllRedPacketListResponse extends AbsResponse {

    /**
     * The Java field is spelled vaildCount, but it is filled from the JSON key validCount.
     */
    @JsonKey(name = "validCount")
    public int vaildCount;

    @JsonKey(name = "redPackets")
    public List<RedPacketResponse> redPacketList;
}
