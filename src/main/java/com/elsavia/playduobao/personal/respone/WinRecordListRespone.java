/*
 * Response holding WinRespone entries under the userOrders key.
 */
package com.elsavia.playduobao.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class WinRecordListRespone extends AbsResponse {

    @JsonKey(name = "userOrders")
    public List<WinRespone> list;
}
