/*
 * Builds command 60010, which sends an image string with encryption mode 4 and points mRequestUrl
 * at the passport host instead of keeping the inherited value.
 */
package com.elsavia.playduobao.personal.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class UploadAvatarAction extends AbsAction {

    @JsonKey(name = "image")
    public String image;

    public static UploadAvatarAction newInstance(String image){
        return new UploadAvatarAction(image);
    }

    private UploadAvatarAction(String image) {
        super(60010);
        this.mRequestUrl = "http://api.passport.example/app/index";
        this.useEncrypt((byte) 4);
        this.image = image;
    }
}
