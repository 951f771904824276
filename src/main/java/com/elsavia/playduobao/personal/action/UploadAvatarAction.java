package com.elsavia.playduobao.personal.action;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsAction;

/**
 * Overrides mRequestUrl so this request targets the passport host, as UserBindInfoAction also
 * does.
 */
public class UploadAvatarAction extends AbsAction {

    @a(a = "image")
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
