/*
 * Carries a page number and a period id, plus a page size, as JSON-keyed public fields, and passes
 * the fixed code 2005 to AbsAction.
 */
package com.elsavia.playduobao.product.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class AttendRecordAction extends AbsAction {

    @JsonKey(name = "page")
    public int page;
    @JsonKey(name = "periodId")
    public long periodId;
    @JsonKey(name = "pageSize")
    public int pageSize = 20;

    public static AttendRecordAction newInstance(int page, long periodId) {
        return new AttendRecordAction(page, periodId);
    }

    public AttendRecordAction(int page, long periodId) {
        super(2005);
        this.page = page;
        this.periodId = periodId;
    }
}
