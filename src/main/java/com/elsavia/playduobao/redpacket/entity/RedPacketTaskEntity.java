/*
 * Wraps a RedPacketTaskResponse behind the AbsEntity contract: onParse stores the given response
 * through setResponse, and getResponse returns whatever was last stored, or null before any call.
 */
package com.elsavia.playduobao.redpacket.entity;

import com.elsavia.playduobao.abs.AbsEntity;
import com.elsavia.playduobao.redpacket.response.RedPacketTaskResponse;

public class RedPacketTaskEntity implements AbsEntity<RedPacketTaskResponse> {

    private RedPacketTaskResponse mResponse;

    @Override
    public void setResponse(RedPacketTaskResponse response) {
        mResponse = response;
    }

    @Override
    public RedPacketTaskResponse getResponse() {
        return mResponse;
    }

    @Override
    public void onParse(RedPacketTaskResponse response) {
        setResponse(response);
    }
}
