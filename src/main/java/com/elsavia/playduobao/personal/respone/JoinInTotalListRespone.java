/*
 * Response holding a list of JoinRespone entries under the indianaPeriods key.
 */
package com.elsavia.playduobao.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class JoinInTotalListRespone extends AbsResponse {

    @JsonKey(name = "indianaPeriods")
    public List<JoinRespone> list;

}
