/*
 * Response that binds the JSON array under the key tasks to a list of RedPacketTaskResponse
 * entries.
 */
package com.elsavia.playduobao.redpacket.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class RedPacketTaskListResponse extends AbsResponse {

    @JsonKey(name = "tasks")
    public List<RedPacketTaskResponse> tasksList;

}
