/*
 * Builds the request that deletes one saved delivery address. Only the address id is carried,
 * under code 1009 with useEncrypt(4), as in the other address actions.
 */
package com.elsavia.playduobao.address.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

/**
 * description 删除物流地址
 */
public class DeleteAddressAction extends AbsAction {

    @JsonKey(name = "id")
    public int id;

    public static DeleteAddressAction newInstance(int id) {
        return new DeleteAddressAction(id);
    }

    private DeleteAddressAction(int id) {
        super(1009);
        useEncrypt((byte) 4);
        this.id = id;
    }
}
