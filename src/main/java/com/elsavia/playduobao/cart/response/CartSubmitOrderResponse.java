/*
 * Holds a parsed server reply with a default red packet, the red packet list read from key
 * "redPackets" and the user info read from key "user".
 */
package com.elsavia.playduobao.cart.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.personal.respone.UserInfoResponse;
import com.elsavia.playduobao.redpacket.response.RedPacketResponse;

import java.util.List;

public class CartSubmitOrderResponse extends AbsResponse {

    @JsonKey(name = "defaultRedPacket")
    public RedPacketResponse defaultRedPacket;

    @JsonKey(name = "redPackets")
    public List<RedPacketResponse> redPacketList;

    @JsonKey(name = "user")
    public UserInfoResponse userInfoResponse;
}
