/*
 * Holds one participation record in public fields. The AbsEntity methods are empty, so no response
 * fills these fields and getResponse always returns null.
 */
package com.elsavia.playduobao.product.entity;

import com.elsavia.playduobao.abs.AbsEntity;
import com.elsavia.playduobao.abs.AbsResponse;

import java.lang.reflect.Array;

public class AttendRecordEntity implements AbsEntity {
    public int oid;
    public int uid;
    public int joins;
    public Array microtime;
    public String nickname;
    public String avatar;
    public int ip;
    public String ipAddress;
    public int irid;
    public float buyTimestamp;
    public long productId;
    public long periodId;

    @Override
    public void setResponse(AbsResponse response) {

    }

    @Override
    public AbsResponse getResponse() {
        return null;
    }

    @Override
    public void onParse(AbsResponse response) {

    }
}
