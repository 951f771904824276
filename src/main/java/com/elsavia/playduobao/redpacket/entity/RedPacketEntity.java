/*
 * Holds one RedPacketResponse for the AbsEntity contract; onParse only stores it through
 * setResponse, so getResponse returns null until either call has run.
 */
package com.elsavia.playduobao.redpacket.entity;

import com.elsavia.playduobao.abs.AbsEntity;
import com.elsavia.playduobao.redpacket.response.RedPacketResponse;

public class RedPacketEntity implements AbsEntity<RedPacketResponse> {

    private RedPacketResponse mResponse;

    @Override
    public void setResponse(RedPacketResponse response) {
        mResponse = response;
    }

    @Override
    public RedPacketResponse getResponse() {
        return mResponse;
    }

    @Override
    public void onParse(RedPacketResponse response) {
        setResponse(response);
    }
}
