/*
 * Describes the home banner request: a fixed endpoint, encryption enabled, and a pid field
 * serialized under its JsonKey name.
 */
package com.elsavia.playduobao.home.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class BannerAction extends AbsAction {

    @JsonKey(name = "pid")
    public int pid = 39;

    private BannerAction() {
        super(1001);
        mRequestUrl = "http://api.example/app/index";
        useEncrypt((byte) 1);
    }

    public static BannerAction newInstance() {
        return new BannerAction();
    }
}
