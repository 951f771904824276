/*
 * Builds the request for the version-update check: action code 1001, the update endpoint, and
 * encryption mode 1 passed to useEncrypt.
 */
package com.elsavia.playduobao.update.action;

import com.elsavia.playduobao.abs.AbsAction;

/**
 * 更新版本
 */
public class UpdateAction extends AbsAction {
    public static UpdateAction newInstance() {
        return new UpdateAction();
    }

    private UpdateAction() {
        super(1001);
        mRequestUrl = "http://update.app.example/app/index";
        useEncrypt((byte) 1);
    }
}
