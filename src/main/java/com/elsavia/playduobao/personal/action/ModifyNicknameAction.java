/*
 * Builds command 1013, which sends the given nickname under the key "nickname" with encryption
 * mode 4; the constructor is private, so callers go through newInstance.
 */
package com.elsavia.playduobao.personal.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class ModifyNicknameAction extends AbsAction{
    @JsonKey(name = "nickname")
    public String nickname;

    public static ModifyNicknameAction newInstance(String nickname){
        return new ModifyNicknameAction(nickname);
    }

    private ModifyNicknameAction(String nickname) {
        super(1013);
        this.useEncrypt((byte) 4);
        this.nickname = nickname;
    }
}
