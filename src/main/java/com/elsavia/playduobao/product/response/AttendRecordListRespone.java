/*
 * Wraps a list of participation records read from the JSON key records, each one an
 * AttendRecordResponse.
 */
package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class AttendRecordListRespone extends AbsResponse {
    @JsonKey(name = "records")
    public List<AttendRecordResponse> list;
}
