/*
 * Builds the request for one show-off post's details, identified by its id. Unlike several actions
 * here, it never calls useEncrypt.
 */
package com.elsavia.playduobao.shareorder.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

/**
 * 获取晒单详情
 */
public class ShareDetailAction extends AbsAction {

    /**
     * Sent under the key id, not shareId.
     */
    @JsonKey(name = "id")
    public int shareId;

    public static ShareDetailAction newInstance(int shareId) {
        return new ShareDetailAction(shareId);
    }

    private ShareDetailAction(int shareId) {
        super(1011);
        this.shareId = shareId;
    }
}
