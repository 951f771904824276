package com.elsavia.playduobao.shareorder.action;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsAction;

/**
 * 上传晒单图片
 */
public class UploadImageAction extends AbsAction {

    @a(a = "productId")
    public long productId;

    @a(a = "periodId")
    public long periodId;

    @a(a = "name")
    public String name;

    @a(a = "image")
    public String image;

    public static UploadImageAction newInstance(long productId, long periodId, String name, String image) {
        return new UploadImageAction(productId, periodId, name, image);
    }

    /**
     * name and image are stored as given; nothing here checks them for null or empty values.
     */
    private UploadImageAction(long productId, long periodId, String name, String image) {
        super(1021);
        // Same useEncrypt argument as CommitShowOffAction.
        useEncrypt((byte) 4);
        this.productId = productId;
        this.periodId = periodId;
        this.name = name;
        this.image = image;
    }
}
