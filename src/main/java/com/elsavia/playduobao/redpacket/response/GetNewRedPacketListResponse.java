/*
 * Response that binds the JSON array under the key reds to a list of RedPacketResponse items.
 */
package com.elsavia.playduobao.redpacket.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class GetNewRedPacketListResponse extends AbsResponse {

    @JsonKey(name = "reds")
    public List<RedPacketResponse> redPacketList;

}
